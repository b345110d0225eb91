/*
 * Paging state: whether a further page exists and the total count.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class PaginationEntity implements Serializable {
    public boolean hasNext;
    public int total;
}
