/*
 * Shows one feed item as a card with title, cover picture and formatted like count, and reports
 * taps on the whole card to an optional FeedCallback. bind fills the views from a FeedEntity and
 * skips a null entity entirely. onClick builds a join point from the static part prepared at class
 * load, packs holder, view and join point into a ProductionClickInvoker and passes it to
 * ViewClickAspect.aroundClick. notifyItemClick is the body that closure runs: it hands the adapter
 * position to the listener and, in finally, tells the aspect the click ended.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.userzone.R;

import venus.FeedEntity;

public class ProductionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Set once by the static initializer; every onClick builds its join point from this shared
     * description.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    TextView flowerCountView;
    ImageView deleteView;
    TextView titleView;
    SimpleDraweeView pictureView;

    int spacing = SizeUtils.dp2px(8);

    FeedCallback listener;

    static {
        initStaticParts();
    }

    // Describes onClick for the click aspect.
    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("ProductionViewHolder.java", ProductionViewHolder.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.userzone.view.ProductionViewHolder", "android.view.View", "v", "",
                "void"), 53);
    }

    public ProductionViewHolder(View itemView) {
        super(itemView);
        // The whole item view is the click target, so a tap anywhere on the card goes through
        // onClick.
        itemView.setOnClickListener(this);
        flowerCountView = (TextView) itemView.findViewById(R.id.product_flower);
        deleteView = (ImageView) itemView.findViewById(R.id.product_delete);
        titleView = (TextView) itemView.findViewById(R.id.product_title);
        pictureView = (SimpleDraweeView) itemView.findViewById(R.id.production_picture);

    }

    public void bind(FeedEntity feedEntity) {
        if (feedEntity != null) {

            // Without base the title is left as it was, which on a recycled holder is the previous
            // item's title.
            if (feedEntity.base != null) {
                titleView.setText(feedEntity.base.displayName);
            }


            pictureView.setImageURI(feedEntity._getCoverImage());
            // The like count is formatted by CountFormatter with an empty second argument before
            // display.
            String flowerCount = CountFormatter.formatCount(feedEntity.likeCount, "");
            flowerCountView.setText(flowerCount);

        }
    }

    public void setListener(FeedCallback listener){
        this.listener = listener;
    }

    static final void notifyItemClick(ProductionViewHolder holder, View v, JoinPoint joinPoint) {
        try {
            // The listener is optional; without one a click only reaches afterClick.
            if(holder.listener!=null){
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter has
                // pending updates.
                holder.listener.onFeedError(holder.getAdapterPosition());
            }
        } finally {
            // In finally so the aspect hears about the end of the click even if the listener
            // throws.
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    // The click body runs through the click aspect's around advice.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        // Linking ties the closure to the join point so the advice can proceed into
        // notifyItemClick through ProductionClickInvoker.run.
        aspect.aroundClick(new ProductionClickInvoker(state).linkClosureAndJoinPoint(69648));
    }
}
