package com.iqiyi.selmeno;

/**
 * A message with no Intent has no page to open: it is dropped, and only the route callbacks hear
 * of it.
 */
public class DismissHandler extends DisplayHandler {

    @Override
    public boolean canHandle(PushMessage2 message) {
        return message != null && message.getIntent() == null;
    }

    @Override
    public void handle(PushMessage2 message) {
        notifyRoute(message);
    }
}
