/*
 * A bottom bar with a delete button and a select-all button that reports clicks to a
 * DeleteListener. Both buttons carry a string tag, "0" or "1", which updateButtons sets from the
 * selected and total counts. The click handler reads that tag to choose which listener method to
 * call. Clicks enter through onClick, which wraps the call in an AspectJ join point and closure
 * and hands it to ViewClickAspect. The click work itself is in handleClick, which
 * OnClickInvocation.run calls.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.velreren.widget.R;

public class BottomDeleteView extends LinearLayout implements View.OnClickListener {
    /**
     * Static join point for onClick, built once in the static initializer and reused for every
     * click.
     */
    private static JoinPoint.StaticPart joinPoint;
    private Button deleteButton = null;
    private Button selectAllButton = null;
    private DeleteListener listener = null;

    public BottomDeleteView(Context context) {
        super(context);
        initViews(context);
        bindClickListeners();
    }

    public BottomDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindClickListeners();
    }

    private void initViews(Context context) {
        // Inflates into this layout; a null result leaves both buttons null, and then
        // updateButtons and bindClickListeners do nothing.
        View view = ViewUtils2.inflate(context, R.layout.main_phone_del_menu, this);
        if (view != null) {
            this.deleteButton = (Button) view.findViewById(R.id.phone_menu_item_delete);
            this.selectAllButton = (Button) view.findViewById(R.id.phone_menu_item_select_all);
            // Both tags start at "0", so before any updateButtons call a select-all click calls
            // onSelectAll and a delete click calls onDelete.
            this.selectAllButton.setTag("0");
            this.deleteButton.setTag("0");
        }
    }

    /**
     * Sets labels, colours and tags from the caller's counts; for example, 3 of 3 selected with
     * showCount true gives the delete text formatted with "3", the selected colour, the
     * unselect-all label and tag "1" on both buttons.
     */
    public void updateButtons(int selectedCount, int totalCount, boolean showCount) {
        if (this.deleteButton != null && this.selectAllButton != null) {
            if (selectedCount > 0) {
                if (showCount) {
                    this.deleteButton.setText(String.format(this.getContext().getString(R.string.phone_bottom_delete_text_num), new Object[]{"" + selectedCount}));
                } else {
                    this.deleteButton.setText(this.getContext().getString(R.string.phone_bottom_delete_text_no_num));
                }

                this.deleteButton.setTextColor(this.getContext().getResources().getColor(R.color.phone_bottom_del_select_text_color));
            } else {
                this.deleteButton.setText(R.string.phone_bottom_delete_text_no_num);
                this.deleteButton.setTextColor(this.getContext().getResources().getColor(R.color.phone_bottom_del_unselect_text_color));
            }

            // Tag "1" marks the state where every item is selected.
            if (selectedCount == totalCount && selectedCount > 0) {
                this.selectAllButton.setText(R.string.phone_bottom_unselect_all_text);
                this.selectAllButton.setTag("1");
                this.deleteButton.setTag("1");
            } else {
                this.selectAllButton.setText(R.string.phone_bottom_select_all_text);
                this.selectAllButton.setTag("0");
                this.deleteButton.setTag("0");
            }
        }
    }

    public void setOnDelClickListener(DeleteListener listener) {
        this.listener = listener;
    }

    private void bindClickListeners() {
        if (this.deleteButton != null && this.selectAllButton != null) {
            this.deleteButton.setOnClickListener(this);
            this.selectAllButton.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // The state order of this view, clicked view and join point must match the casts in
        // OnClickInvocation.run.
        OnClickInvocation invocation = new OnClickInvocation(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)});
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        // The constant is passed as given; handleClick runs when the closure's run is invoked.
        aspect.guardDebounceClick(invocation.linkClosureAndJoinPoint(69648));
    }

    static {
        // Runs at class load, so joinPoint is set before any onClick.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("BottomDeleteView.java", BottomDeleteView.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.velreren.basecore.widget.BottomDeleteView", "android.view.View", "v", "", "void"), 94);
    }

    // Actual click handling, invoked through the click aspect from onClick.
    static final void handleClick(BottomDeleteView deleteView, View v, JoinPoint joinPoint) {
        try {
            int i = v.getId();
            if (i == R.id.phone_menu_item_delete) {
                // Returning here still runs the finally block, so onViewClick is called even with
                // no listener.
                if (deleteView.listener == null) {
                    return;
                }
                // Tag "1" routes to onSelectionDelete and "0" to onDelete; any other tag calls
                // nothing.
                if ("1".equals(v.getTag())) {
                    deleteView.listener.onSelectionDelete();
                } else if ("0".equals(v.getTag())) {
                    deleteView.listener.onDelete();
                }
            } else if (i == R.id.phone_menu_item_select_all && deleteView.listener != null) {
                if ("1".equals(v.getTag())) {
                    // Toggles the select-all tag and label before notifying the listener; the
                    // delete button's tag keeps whatever updateButtons last set.
                    v.setTag("0");
                    deleteView.selectAllButton.setText(R.string.phone_bottom_select_all_text);
                    deleteView.listener.onUnselectAll();
                } else if ("0".equals(v.getTag())) {
                    v.setTag("1");
                    deleteView.selectAllButton.setText(R.string.phone_bottom_unselect_all_text);
                    deleteView.listener.onSelectAll();
                }
            }
        } finally {
            // Sits in finally so the aspect is notified even when a listener callback throws.
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }
    }

    public interface DeleteListener {
        void onSelectAll();

        void onUnselectAll();

        void onDelete();

        void onSelectionDelete();
    }
}
