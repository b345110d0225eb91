/*
 * Profile response: a guest flag, the owning media account and tabs, each tab with an order and a
 * display flag.
 */
package venus;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ProfileEntity extends BaseDataBean {
    public boolean isGuest;
    public WeMediaEntity weMedia;
    public List<Tab> tabs;

    public static class Tab {
        public boolean display;
        public int order;
        public String name;
    }
}
