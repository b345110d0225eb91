package com.iqiyi.selmeno;

/**
 * An Intent received from outside that is no push message (the launch intent that
 * LaunchRouterActivity hands on): the current page opens with its data and extras.
 */
public class ReceiveHandler extends DisplayHandler {

    @Override
    public boolean canHandle(PushMessage2 message) {
        return message instanceof IntentRouteTask && message.getIntent() != null;
    }

    @Override
    public void handle(PushMessage2 message) {
        openPage((IntentRouteTask) message, ViewTypeRegistry.getInstance().getCurrent());
        notifyRoute(message);
    }
}
