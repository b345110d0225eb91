/*
 * Sends block show pingbacks for the completely visible items of a RecyclerView that uses a
 * LinearLayoutManager. The first track call on a view tags it with the root record and adds a
 * child-attach listener and a scroll listener. Later calls only check the visible items at once.
 * Listener events go through scheduleCheck, which runs a check one second after the last event.
 * checkVisibleItems filters edge items by overlap before handing each item to searchAndSendBlock.
 * Two view tags hold the per-view state.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.SoftReference;

public class RecyclerViewTracker extends BaseViewTracker<RecyclerView> {
    /**
     * FLAG_HAS_SCROLL_LISTENER holds the RootViewRecord that owns the listeners.
     * FLAG_LISTENER_SWITCH is non-null once the attach listener has started checks.
     */
    private static final int FLAG_HAS_SCROLL_LISTENER = com.iqiyi.qiyipingback.R.id.flag_has_append_scroll_listener;
    private static final int FLAG_LISTENER_SWITCH = com.iqiyi.qiyipingback.R.id.flag_recycler_listener_switch;

    public RecyclerViewTracker(ViewTrackerManager manager) {
        super(manager);
    }

    @Override
    public void track(final RecyclerView recyclerView, final ViewTrackerManager.RootViewRecord con) {
        super.track(recyclerView, con);
        long start = System.currentTimeMillis();
        if (recyclerView == null) {
            return;
        }

        // GridLayoutManager extends LinearLayoutManager and passes. checkVisibleItems relies on
        // this test for its cast.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        final RecyclerView.OnChildAttachStateChangeListener listener;

        // Listeners are added once per RecyclerView while they stay registered. Later track calls
        // only re-check the visible items immediately.
        if (recyclerView.getTag(FLAG_HAS_SCROLL_LISTENER) != null) {
            if (PingbackLog.enabled) {
                PingbackLog.debug(tag, "already set scroll listener");
            }
            checkVisibleItems(recyclerView);
        } else {
            // Storing the record rather than a flag lets clearScrollListenerFlag clear the tag
            // only for the record that set it.
            recyclerView.setTag(FLAG_HAS_SCROLL_LISTENER, con);

            // The first child attach after setup schedules a check and sets the switch tag; from
            // then on, checks come from scroll idle. Once the record's collected flag is false,
            // the listener removes itself and clears the switch and the has-listener tag.
            listener = new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (!con.collected) {
                        if (PingbackLog.enabled) {
                            PingbackLog.debug(tag, "task is not running");
                        }
                        recyclerView.removeOnChildAttachStateChangeListener(this);
                        setListenerTag(recyclerView, null);
                        clearScrollListenerFlag(recyclerView, con);
                        return;
                    }

                    if (!isListenerAttached(recyclerView)) {
                        if (PingbackLog.enabled) {
                            PingbackLog.debug(tag, "use OnAttachedFromWindow");
                        }
                        scheduleCheck(recyclerView);
                        setListenerTag(recyclerView, true);
                    }

                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    super.onScrollStateChanged(view, newState);
                    if (!con.collected) {
                        if (PingbackLog.enabled) {
                            PingbackLog.debug(tag, "task is not running");
                        }
                        view.removeOnScrollListener(this);
                        clearScrollListenerFlag(view, con);
                        return;
                    }
                    // Schedules on idle only after the attach listener has set the switch, so
                    // scrolling before the first child attach schedules nothing.
                    if (isListenerAttached(view) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (PingbackLog.enabled) {
                            PingbackLog.debug(tag, "use OnScrollListener");
                        }
                        scheduleCheck(view);
                    }
                }
            });
            recyclerView.addOnChildAttachStateChangeListener(listener);
        }
        if (PingbackLog.enabled) {
            PingbackLog.debug(tag, "track timecost: " + (System.currentTimeMillis() - start));
        }
    }


    // 延迟一秒再检查可见条目
    private final int messageWhat = 1;
    /**
     * Removing pending messages first collapses bursts: an attach at 0 ms and a scroll idle at 400
     * ms yield one check at 1400 ms. The handler is shared by every RecyclerView this tracker
     * watches, so scheduling for one view cancels a pending check for another.
     */
    private void scheduleCheck(RecyclerView recyclerView) {
        handler.removeMessages(1);
        Message msg ;
        msg = Message.obtain();
        msg.what = messageWhat;
        // The SoftReference lets the view be reclaimed while the message waits. A cleared
        // reference makes the check return at once.
        msg.obj = new SoftReference<RecyclerView>(recyclerView);
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs this tracker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == messageWhat) {
                SoftReference<RecyclerView> holder = (SoftReference<RecyclerView>) msg.obj;
                RecyclerView recyclerView = holder.get();
                checkVisibleItems(recyclerView);
            }
        }
    };

    private void checkVisibleItems(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if(PingbackLog.enabled) {
            PingbackLog.debug(tag, "check then Send Show " + recyclerView);
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Only completely visible positions count, so partly visible edge items are left out.
        // NO_POSITION is -1, so the next test skips the check when nothing is fully visible, and
        // the adapter bound rejects positions beyond the item count. First 3 and last 6 with 10
        // items checks positions 3 to 6.
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int lastPosition = adapter.getItemCount() - 1;
        if(firstVisiblePosition >= 0 && lastVisiblePosition >= 0 && firstVisiblePosition <= lastPosition && lastVisiblePosition <= lastPosition) {
            for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
                if (viewHolder == null || viewHolder.itemView == null) {
                    continue;
                }

                boolean toSend = true;
                // Edge items must also pass ViewVisibility.isOverlapping, with 33 for the first
                // and 67 for the last. With a single item both tests apply and either can block
                // it.
                if (position == firstVisiblePosition && !ViewVisibility.isOverlapping(viewHolder.itemView, recyclerView, 33)) {
                    toSend = false;
                    if (PingbackLog.enabled) {
                        PingbackLog.debug(tag, "is first" + position);
                    }
                }

                if (position == lastVisiblePosition && !ViewVisibility.isOverlapping(viewHolder.itemView, recyclerView, 67)) {
                    toSend = false;
                    if (PingbackLog.enabled) {
                        PingbackLog.debug(tag, "is last " + position);
                    }
                }
                if (toSend) {
                    if (PingbackLog.enabled) {
                        PingbackLog.debug(tag, "send block pingback " + position + "  itemView " + viewHolder.itemView);
                    }
                    // searchAndSendBlock offers each view that ViewUtils3.traverse visits inside
                    // the item to sendShowPingback.
                    searchAndSendBlock(viewHolder.itemView);
                }
            }
        }
    }

    private boolean isListenerAttached(RecyclerView recyclerView) {
        return recyclerView.getTag(FLAG_LISTENER_SWITCH) != null;
    }

    /**
     * Compares by identity, so a listener from one record never clears a flag that holds another
     * record.
     */
    private void clearScrollListenerFlag(RecyclerView recyclerView, Object record) {
        if (recyclerView.getTag(FLAG_HAS_SCROLL_LISTENER) == record) {
            recyclerView.setTag(FLAG_HAS_SCROLL_LISTENER, null);
        }
    }

    /**
     * Null clears the switch; any non-null value sets it.
     */
    private void setListenerTag(RecyclerView recyclerView, Object tag) {
        if (recyclerView != null) {
            recyclerView.setTag(FLAG_LISTENER_SWITCH, tag);
        }
    }
}
