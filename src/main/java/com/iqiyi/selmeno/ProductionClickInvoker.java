/*
 * Closure passed to the click aspect's around advice; run unpacks the holder, view and join point
 * stored in state and forwards them to ProductionViewHolder.notifyItemClick, returning null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class ProductionClickInvoker extends AroundClosure {
    public ProductionClickInvoker(Object[] data) {
        super(data);
    }

    public Object run(Object[] data) {
        Object[] objArray = this.state;
        ProductionViewHolder.notifyItemClick((ProductionViewHolder) objArray[0], (View) objArray[1], (JoinPoint) objArray[2]);
        return null;
    }
}
