/*
 * Title text for a feed item: fantasy title, display name and summary.
 */
package venus;

public class TitleEntity extends BaseEntity {
    public String fantasyTitle;
    public String displayName; //display title
    public String summary;
}
