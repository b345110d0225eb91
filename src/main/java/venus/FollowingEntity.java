/*
 * Paged response: a pagination block plus the media accounts on this page.
 */
package venus;

import java.util.List;

public class FollowingEntity extends BaseDataBean {
    public PaginationEntity pagination;
    public List<WeMediaEntity> list;
}
