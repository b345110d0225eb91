/*
 * Response whose cards list wraps FeedEntity items, each under a data field.
 */
package venus;

import java.util.List;

public class CardBean extends BaseDataBean {
    public List<CardDataBean> cards;
}
