/*
 * Click listener for edit-style rows. onClick packs itself, the clicked view and a join point into
 * a closure and hands it to ViewClickAspect. In the shown code, handleClick's only caller is that
 * closure's run, and handleClick reports the row position to the adapter's listener. The static
 * part is built once when the class loads, and every click reuses it.
 */
package com.iqiyi.news.plugin.debug.adapters;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

import com.iqiyi.selmeno.ViewClickAspect;
class FlowTypeAdapter$EditViewHolder$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final FlowTypeAdapter adapter;
    final FlowTypeAdapter.EditViewHolder viewHolder;

    static {
        initStaticParts();
    }

    // 点击切面使用的 onClick 静态连接点
    private static void initStaticParts() {
        Factory factory = new Factory("FlowTypeAdapter.java", FlowTypeAdapter$EditViewHolder$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.plugin.debug.adapters.FlowTypeAdapter$EditViewHolder$1",
                        "android.view.View", "v", "", "void"), 137);
    }

    FlowTypeAdapter$EditViewHolder$1(FlowTypeAdapter.EditViewHolder editViewHolder, FlowTypeAdapter flowTypeAdapter) {
        this.viewHolder = editViewHolder;
        this.adapter = flowTypeAdapter;
    }

    static final void handleClick(FlowTypeAdapter$EditViewHolder$1 this_, View view, JoinPoint joinPoint) {
        try {
            if (this_.adapter.mTypeClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the holder is
                // not bound to a position, and that value is passed on unchanged.
                this_.adapter.mTypeClickListener.onFlowTypeItemClick(this_.viewHolder.getAdapterPosition());
            }
        } finally {
            // This sits in finally so the aspect is told of the click even when no listener is set
            // or the listener throws.
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, view);
        ViewClickAspect aspectOf = ViewClickAspect.getInstance();
        Object[] objArr = new Object[]{this, view, makeJP};
        // The array order must match the casts in
        // FlowTypeAdapter$EditViewHolder$1$AjcClosure1.run.
        aspectOf.guardDebounceClick(new FlowTypeAdapter$EditViewHolder$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }
}
