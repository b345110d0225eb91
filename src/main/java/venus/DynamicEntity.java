package venus;

import android.support.annotation.Keep;

/**
 * One dynamic module the init API lists: its id, version, download url and checksum (scrc).
 */
@Keep
public class DynamicEntity extends BaseEntity {
    public String id;
    public int version;
    public String url;
    public String scrc;
}
