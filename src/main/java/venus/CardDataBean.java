/*
 * One item of a card list, holding a single feed entry under data.
 */
package venus;

public class CardDataBean {
    public FeedEntity data;
}
