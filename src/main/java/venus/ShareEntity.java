/*
 * Share payload: title, cover, type, description and target url, all strings.
 */
package venus;

public class ShareEntity extends BaseEntity {
    public String title;
    public String cover;
    public String type;
    public String desc;
    public String url;
}
