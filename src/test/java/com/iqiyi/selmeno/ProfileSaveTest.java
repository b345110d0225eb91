/*
 * setUp installs AnsweringExecutor, so every request is answered inside sendRequest with the JSON
 * last stored in server.answer. Each update call therefore runs its callback before it returns,
 * and replies fills in call order. The answer has to be set before the call it belongs to.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Saving the profile (gender, birthday, nickname pages) goes to update_info and the pages
 * get "success", "P00181#message", "P00600" for a taken nickname, or the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSaveTest {

    /** Answers every request with the JSON body the test sets, through the request's own parser. */
    static class AnsweringExecutor implements RequestExecutor2 {
        /**
         * This is read when the request is sent, not when it is built.
         */
        JSONObject answer;
        /**
         * The most recent request is kept so the test can check the URL it went to.
         */
        HttpRequest last;

        @Override
        @SuppressWarnings("unchecked")
        public <T> void sendRequest(HttpRequest request) {
            last = request;
            // The request's own parser turns the JSON into its result type, and its listener gets
            // that result; unchecked is suppressed because the parser is untyped here.
            request.getListener().onSuccess(request.getParser().parse(answer));
        }
    }

    private final AnsweringExecutor server = new AnsweringExecutor();
    private final List<String> replies = new ArrayList<>();
    /**
     * Both outcomes go into one list, so reply indexes follow call order and a failure shows up as
     * "failure".
     */
    private final ResponseCallback<String> pageCallback = new ResponseCallback<String>() {
        @Override
        public void onSuccess(String reply) {
            replies.add(reply);
        }

        @Override
        public void onFailure(Object error) {
            replies.add("failure");
        }
    };

    @Before
    public void setUp() {
        PassportTestStart.init(server);
    }

    @Test
    public void savingAnswersWithTheMappedServerReply() throws Exception {
        server.answer = new JSONObject("{\"code\":\"A00000\"}");
        // A00000 is expected to reach the page as "success".
        UserInfoRequests.updateUserInfo("", "", "1", "", "", "", "", "", "", "", "", pageCallback);
        assertTrue(server.last.getUrl(), server.last.getUrl().contains("update_info"));

        // P00181 with msg "busy" is expected to reach the page as the code and message joined by
        // '#': "P00181#busy".
        server.answer = new JSONObject("{\"code\":\"P00181\",\"msg\":\"busy\"}");
        UserInfoRequests.updateUserInfo("", "", "", "2000-01-01", "", "", "", "", "", "", "", pageCallback);

        server.answer = new JSONObject("{\"code\":\"P00600\",\"msg\":\"taken\"}");
        // The same P00600 answer goes through both methods: updatePersonalInfo is expected to give
        // the bare code "P00600", and updateUserInfo the server's message "taken".
        UserInfoRequests.updatePersonalInfo("nick", "", "", "", "", "", "", "", "", "", "", pageCallback);
        UserInfoRequests.updateUserInfo("nick", "", "", "", "", "", "", "", "", "", "", pageCallback);

        assertEquals("success", replies.get(0));
        assertEquals("P00181#busy", replies.get(1));
        assertEquals("P00600", replies.get(2));
        assertEquals("taken", replies.get(3));
    }
}
