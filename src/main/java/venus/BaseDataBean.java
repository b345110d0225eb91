/*
 * Base response bean carrying error and status strings, serializable.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseDataBean implements Serializable {
    public String error;
    public String status;
}
