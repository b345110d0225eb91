package venus;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Base of the feed and user entities that fastjson fills from the API; Serializable so pages can
 * hand them on in intents.
 */
@Keep
public class BaseEntity implements Serializable {
}
