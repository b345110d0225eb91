/*
 * Checks that a module call's result reaches the client's CallbackAidl.Stub intact whichever way
 * it is carried. The host side sends a success response carrying a Bundle as its parcelable, then
 * a failure response carrying only a String as its serializable, both through
 * CallbackAidl.Stub.Proxy2. The test then reads the responses back in the order the client
 * received them.
 */
package org.velreren.video.module.icommunication.ipc.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.icommunication.ipc.IPCResponse;

import java.util.ArrayList;
import java.util.List;

/** HostService answers a module call with a Parcelable or a Serializable result through CallbackAidl. */
@RunWith(RobolectricTestRunner.class)
public class CallbackAidlTest {

    @Test
    public void aResponseCrossesTheBinderAsParcelableOrSerializable() throws Exception {
        // Both callbacks append to this one list, so index 0 must be the success and index 1 the
        // failure, matching the order of the host calls below.
        final List<IPCResponse> received = new ArrayList<>();
        // This is the receiving end. It only records what arrives, so any change to a response
        // happens on the way through Proxy2.
        CallbackAidl.Stub client = new CallbackAidl.Stub() {
            @Override
            public void onSuccess(IPCResponse response) {
                received.add(response);
            }

            @Override
            public void onFailure(IPCResponse error) {
                received.add(error);
            }
        };
        // The calling side the host gets for a client binder in another process.
        CallbackAidl host = new CallbackAidl.Stub.Proxy2(client);

        Bundle bundle = new Bundle();
        bundle.putString("uid", "42");
        IPCResponse<Bundle, String> success = new IPCResponse<>();
        success.setParcelable(bundle);
        host.onSuccess(success);
        // The failure sets no parcelable, which is why hasParcelable must be false for it at index
        // 1.
        IPCResponse<Bundle, String> failure = new IPCResponse<>();
        failure.setSerializable("unknow error!");
        host.onFailure(failure);

        assertTrue(received.get(0).hasParcelable());
        // received holds raw IPCResponse, so the Bundle has to be cast back before its "uid" entry
        // can be read.
        assertEquals("42", ((Bundle) received.get(0).getParcelable()).getString("uid"));
        assertFalse(received.get(1).hasParcelable());
        assertEquals("unknow error!", received.get(1).getSerializable());
    }
}
