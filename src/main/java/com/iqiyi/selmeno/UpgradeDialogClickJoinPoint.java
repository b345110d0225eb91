/*
 * Closure the click aspect runs around UpgradeDialog's click: it keeps the dialog, view and join
 * point in its state array and replays them into UpgradeDialog.handleClick.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class UpgradeDialogClickJoinPoint extends AroundClosure
{
    public UpgradeDialogClickJoinPoint( Object[] state )
    {
        super( state );
    }

    @Override
    public  Object  run( Object[] args )
    {
        Object[]    state = this.state;
        // The args passed by the aspect are ignored; everything comes from the state captured in
        // onClick.
        UpgradeDialog.handleClick((UpgradeDialog) state[ 0 ], (View) state[ 1 ], (JoinPoint) state[ 2 ]);
        return null;
    }
}
