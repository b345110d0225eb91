/*
 * Groups four link targets (dislike, info, like and relate), each a BaseEntity subclass holding a
 * single href string.
 */
package venus;

public class LinksBean extends BaseEntity {
    public DislikeBean dislike;
    public InfoBean info;
    public LikeBean like;
    public RelateBean relate;

    /**
     * The four nested classes share one shape and differ only by type, one per JSON key.
     */
    public static class DislikeBean extends BaseEntity {
        public String href;
    }

    public static class LikeBean extends BaseEntity {
        public String href;
    }

    public static class RelateBean extends BaseEntity {
        public String href;
    }

    public static class InfoBean extends BaseEntity {
        public String href;
    }
}
