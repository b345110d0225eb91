/*
 * Registers a module named "hosttest" with PassportManager, binds HostService in-process and calls
 * its ModuleManagerAidl with requests built through IPCRequest's parcel constructor.
 * getDataFromModule returns the module's result wrapped in an IPCResponse. sendDataToModule hands
 * the module a ResultCallback whose success value reaches the client's CallbackAidl stub. An
 * unregistered name gets a response with neither a parcelable nor a serializable.
 */
package org.velreren.video.module.icommunication.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.iqiyi.selmeno.PassportManager;
import com.iqiyi.selmeno.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl;
import org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl;

import java.util.ArrayList;
import java.util.List;

/** A module call from another process reaches the module registered under its name. */
@RunWith(RobolectricTestRunner.class)
public class HostServiceTest {

    /**
     * Writes, in order, the module name, the callback binder, the bean's class name and the bean;
     * that order has to match what IPCRequest's CREATOR reads. A null callback goes in as a null
     * binder, and rewinding makes the read start at the name.
     */
    private static IPCRequest request(String module, IBinder callback, ModuleBean bean) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(module);
        parcel.writeStrongBinder(callback);
        parcel.writeString(bean.getClass().getName());
        parcel.writeParcelable(bean, 0);
        parcel.setDataPosition(0);
        IPCRequest request = IPCRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return request;
    }

    @Test
    public void boundHostServiceRunsModuleCallsAndAnswersThroughTheCallback() throws Exception {
        PassportManager.getInstance().register("hosttest", new PassportManager.Module() {
            @Override
            public Object getDataFromModule(ModuleBean bean) {
                // The result is a Bundle, so the response carries it as a parcelable holding the
                // bean's action under "action".
                Bundle data = new Bundle();
                data.putInt("action", bean.getAction());
                return data;
            }

            @Override
            public void sendDataToModule(ModuleBean bean) {
            }

            @Override
            public void sendDataToModule(ModuleBean bean, ResultCallback<Object> callback) {
                callback.onSuccess("done " + bean.getAction());
            }
        });
        final List<IPCResponse> answers = new ArrayList<>();
        // Runs in the test process; every success response is collected, and only the first is
        // checked.
        CallbackAidl.Stub client = new CallbackAidl.Stub() {
            @Override
            public void onSuccess(IPCResponse response) {
                answers.add(response);
            }

            @Override
            public void onFailure(IPCResponse error) {
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostService.class);
        assertFalse(RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0).isEmpty());
        ModuleManagerAidl host = (ModuleManagerAidl) Robolectric.buildService(HostService.class, intent).create().get().onBind(intent);

        FingerPrintExBean bean = new FingerPrintExBean(7);
        IPCResponse data = host.getDataFromModule(request("hosttest", null, bean));
        assertTrue(data.hasParcelable());
        assertEquals(bean.getAction(), ((Bundle) data.getParcelable()).getInt("action"));

        host.sendDataToModule(request("hosttest", client, bean));
        // The module's String answer arrives as the serializable of the response passed to
        // onSuccess, and it is already there when the list is read.
        assertEquals("done " + bean.getAction(), answers.get(0).getSerializable());

        // A module nobody registered answers with an empty response.
        IPCResponse none = host.getDataFromModule(request("absent", null, bean));
        assertNull(none.getParcelable());
        assertNull(none.getSerializable());
    }
}
