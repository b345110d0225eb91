/*
 * Response carrying one boolean result beside the inherited error and status.
 */
package venus;

public class FavoriteEntity extends BaseDataBean {
    public boolean result;
}
