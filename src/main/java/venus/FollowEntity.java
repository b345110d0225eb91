/*
 * Response carrying one boolean result beside the inherited error and status.
 */
package venus;

public class FollowEntity extends BaseDataBean {
    public boolean result;
}
