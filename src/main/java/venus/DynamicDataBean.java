/*
 * Response wrapper putting a DynamicBean under data; toString delegates to it.
 */
package venus;

public class DynamicDataBean extends BaseDataBean {
    public DynamicBean data;

    @Override
    public String toString() {
        return "DynamicDataBean{" +
                "data=" + data +
                '}';
    }
}
