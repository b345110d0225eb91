/*
 * Lets the click aspect run a folder click later: run casts state slots 0, 1 and 2 to listener,
 * view and join point, matching the order FolderClickListener.onClick stores them.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class FolderClickClosure extends AroundClosure {
    public FolderClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FolderClickListener.handleClick((FolderClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;

    }
}
