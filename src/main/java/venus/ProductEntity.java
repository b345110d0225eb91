/*
 * One page of feed entries together with its pagination data.
 */
package venus;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ProductEntity extends BaseEntity {
    public PaginationEntity pagination;
    public List<FeedEntity> list;
}
