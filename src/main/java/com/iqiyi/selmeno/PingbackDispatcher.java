/*
 * Routes actions to a consumer. post wraps an action in a Message for ActionHandler. On its
 * Looper, that handler fills a trigger action with the latest page action's params, calls send,
 * then records the action in ActionStack. send drops an action when neither a consumer nor a
 * factory is set, or when the filter rejects it. Otherwise it prefers a consumer built by the
 * factory from the action's params over the fixed one, and it logs exceptions rather than throwing
 * them.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Message;

import java.util.Stack;

public class PingbackDispatcher extends BasePingbackSender2 {
    public static final String TAG = "yh";

    PingBackFilter paramChecker;

    private ActionStack actionStack = new ActionStack();

    /**
     * ActionHandler uses the no-argument Handler constructor, which binds to the Looper of the
     * thread that builds the dispatcher. That thread must have a Looper, and all action handling
     * runs on it.
     */
    Handler handler  = new ActionHandler(actionStack, this);

    public PingbackDispatcher(PingBackConsumerFactory senderFactory, PingBackConsumer sender, ParamKeyConfig keyConfig, PingBackFilter checker) {
        super(senderFactory, sender);
        // A null checker falls back to a DefaultPingBackFilter built from the key config.
        this.paramChecker = checker == null ? new DefaultPingBackFilter(keyConfig) : checker;
    }

    @Override
    public void send(Action action) {
        if (sender == null && senderFactory == null) {
            if (PingbackLog.enabled) {
                PingbackLog.error(TAG, "set a valided sender or SenderFactory first!!");
            }
            return;
        }
        if (action == null) {
            return;
        }

        try {
            if (!paramChecker.validate(action)) {
                if (PingbackLog.enabled) {
                    PingbackLog.warn(TAG, "GlobalParamChecker: invalided pingback data:" + paramChecker.getReason() + ",ignore");
                }
                return;
            }
            if (PingbackLog.enabled) {
                PingbackLog.debug(TAG, "SendPingback:" + action);
            }
            // When both are set, the factory wins and the fixed sender is ignored.
            if (senderFactory != null) {
                senderFactory.createConsumer(action.paramBuilder).accept(action);
            } else if (sender != null) {
                sender.accept(action);
            }
        } catch (Exception e) {
            if (PingbackLog.enabled) {
                PingbackLog.error(TAG, "send action failed:" + e.getMessage());
            }
        }
    }

    public void post(Action action) {
        if (action == null) {
            if (PingbackLog.enabled) {
                PingbackLog.debug(TAG, "null action,ignore");
            }
            return;
        }
        Message msg = Message.obtain();
        msg.obj = action;
        // Returns at once. Messages on one Handler are handled in send order, so actions keep
        // their posting order.
        handler.sendMessage(msg);
    }

    public void dispatch(Action action) {
        post(action);
    }

    class ActionStack {
        private Stack<Action> actions = new LimitedStack<Action>(50);
        public void push(Action action) {
            if (PingbackLog.enabled) {
                PingbackLog.debug(TAG, "Add Action: " + action);
            }
            actions.push(action);
        }

        /**
         * Scans from the newest action back. A ParamTriggerAction met before any PageAction ends
         * the search with null. [PageA, Show, Show] gives PageA, while [PageA, Trigger] gives
         * null, so only the first trigger after a page inherits its params.
         */
        public Action findPageAction() {
            if(actions.size() == 0) {
                return null;
            }
            try {
                for (int i = actions.size() - 1; i >= 0; i--) {
                    Action action = actions.get(i);
                    if (action instanceof ParamTriggerAction) {
                        return null;
                    } else if (action instanceof PageAction) {
                        return action;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    static class ActionHandler extends Handler {
        private ActionStack actionStack;
        private BasePingbackSender2 dispatcher;
        public ActionHandler(ActionStack actionStack, BasePingbackSender2 sender) {
            this.actionStack = actionStack;
            this.dispatcher = sender;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.obj == null || !(msg.obj instanceof Action)) {
                if(PingbackLog.enabled) {
                    PingbackLog.error(TAG, "Action Handler argument error: action is null");
                }
                return;
            }
            if (!(msg.obj instanceof  Action)) {
                PingbackLog.debug(TAG, "unknown action:" + msg.obj);
                return;
            }

            Action action = (Action) msg.obj;

            if (action instanceof PageAction) {

            } else if (action instanceof ShowAction) {
                PingbackLog.debug(PingbackDispatcher.TAG, "ShowAction: " + action.paramBuilder);
            } else if (action instanceof ParamTriggerAction) {
                ParamTriggerAction trigger = (ParamTriggerAction) action;
                Action parent = actionStack.findPageAction();
                trigger.setTriggerParamBuilder(parent == null ? null : parent.paramBuilder);

            } else if (action instanceof UseTimeAction) {
                UseTimeAction useTimeAction = (UseTimeAction) action;
            }

            // send runs before push, so findPageAction for the current trigger never sees the
            // trigger itself. The action is recorded even if send rejected it.
            dispatcher.send(action);

            actionStack.push(action);
        }

    }
}
