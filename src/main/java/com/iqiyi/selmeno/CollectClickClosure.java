/*
 * Lets the login aspect run the collect action. state holds the holder and join point from
 * handleCollectClick, and run passes them to clickCollect and returns null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CollectClickClosure extends AroundClosure {

    public CollectClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {

        Object[] objs = this.state;
        FeedViewHolder2.clickCollect((FeedViewHolder2) objs[0], (JoinPoint) objs[1]);

        return null;
    }
}
