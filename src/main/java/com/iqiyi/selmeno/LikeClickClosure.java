package com.iqiyi.selmeno;

/**
 * Runs toggleLike with the holder and join point kept in state.
 */
public class LikeClickClosure extends JoinPointClosure{

    public LikeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {

        Object[] objs = this.state;
        FeedViewHolder2.toggleLike((FeedViewHolder2) objs[0], (JoinPoint) objs[1]);
        return null;
    }
}
