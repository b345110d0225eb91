package com.iqiyi.selmeno;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The passport setup the start (AppInitializer) does, with the test's request executor. */
final class PassportTestStart {

    private PassportTestStart() {
    }

    static Context init(RequestExecutor2 executor) {
        Context context = RuntimeEnvironment.getApplication();
        // The start hands the application to the device-id code first.
        QyContext.appContext = context;
        ServiceContainer.Builder builder = new ServiceContainer.Builder()
                .setConfig(new PassportConfig())
                .setUserProvider(new UserInfoProvider(context))
                .setAppHost(new PassportClient())
                .setPassportHost(new UtilityBridge())
                .setUiConfig(new UiStyleConfig());
        if (executor != null) {
            builder.setRequestExecutor(executor);
        }
        PassportManager2.init(context, builder.build());
        return context;
    }

    /** Records each request instead of sending it. */
    static Context initRecording(final List<HttpRequest> sent) {
        return init(new RequestExecutor2() {
            @Override
            public <T> void sendRequest(HttpRequest request) {
                sent.add(request);
            }
        });
    }

    /** The first TextView under view that shows text, or null. */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A logged-in user as the login keeps it: its id and auth cookie; a test adds what else it needs. */
    static UserInfo signedIn(String userId, String cookie) {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(userId);
        response.cookie_qencry = cookie;
        user.setLoginResponse(response);
        return user;
    }

    /** Answers the latest recorded request to path with json, as its server would. */
    @SuppressWarnings("unchecked")
    static HttpRequest answer(List<HttpRequest> sent, String path, String json) throws Exception {
        HttpRequest request = null;
        for (HttpRequest r : sent) {
            if (r.getUrl().contains(path)) {
                request = r;
            }
        }
        request.getListener().onSuccess(request.getParser().parse(new JSONObject(json)));
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** Waits until the passport task queue has run what was queued before. */
    static void awaitQueue() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        TaskQueueExecutor.enqueue(new QueuedTask(null) {
            @Override
            protected void doWork() {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
    }
}
