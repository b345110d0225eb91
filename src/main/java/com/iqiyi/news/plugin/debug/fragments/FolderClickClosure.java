package com.iqiyi.news.plugin.debug.fragments;

import android.view.View;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

/**
 * Carries [listener, view, join point] so the aspect can run the click later.
 */
public class FolderClickClosure extends JoinPointClosure {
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
