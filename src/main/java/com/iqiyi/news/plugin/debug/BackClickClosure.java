package com.iqiyi.news.plugin.debug;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

public class BackClickClosure extends JoinPointClosure {

    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] is the activity and state[1] the join point, in the order onBackClick builds
        // them.
        Object[] state = this.state;
        DebugPluginActivity.performBackClick((DebugPluginActivity)state[0],(JoinPoint) state[1]);
        return null;
    }
}
