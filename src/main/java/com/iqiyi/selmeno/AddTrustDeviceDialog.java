/*
 * Bottom-anchored dialog that lists candidate devices, lets the user select some and submits them
 * as trusted devices. onCreateView inflates and styles the window, onResume rebuilds the views and
 * adapter and fills them from the DeviceManagerState candidates, and the adapter reports toggles
 * through setDeviceSelected, which enables the add button while the selection is non-empty.
 * Submitting joins the ids and names with commas and calls addTrustDevice under the host's loading
 * bar. On success the devices whose ids the server returns are dropped, the rest are appended to
 * the cached trust list and removed from the candidates, and the dialog closes; on failure a
 * String message closes it and shows a dialog, while any other failure only shows a network toast.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddTrustDeviceDialog extends DialogFragment implements View.OnClickListener{
    private DialogInterface.OnDismissListener dismissListener;
    private ImageView closeButton;
    private ThemeTextView addDeviceButton;
    private Dialog dialog;
    private PullRefreshRecyclerView deviceListView;
    private TrustDeviceAdapter deviceAdapter;
    private List<OnlineDeviceInfo.Device> selectedDevices;
    private PageActivity hostActivity;
    private View rootView;
    /**
     * Written only by measureWindowHeight.
     */
    private int windowHeight = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(org.velreren.android.video.ui.account.R.layout.psdk_add_trust_device, container);
        dialog = getDialog();
        // Title removal is requested during view creation, since window features must be requested
        // before content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Bottom gravity with match_parent width makes a full-width bottom panel, and the
        // transparent background lets the layout's own background show.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The host activity must be a PageActivity, or this cast throws.
        hostActivity = (PageActivity)getActivity();
        PingbackSender2.sendAct(getPingbackPage());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Views and adapter are rebuilt on every resume, so the list is refilled from the current
        // candidate cache each time.
        initViews();
        refreshDeviceList();
    }

    private void refreshDeviceList() {
        OnlineDeviceInfo deviceInfo = DeviceManagerState.getInstance().getAddTrustCandidates();
        // With no candidate info or an empty list, the fresh adapter stays empty.
        if(deviceInfo==null || deviceInfo.deviceList.size()==0) {
            return ;
        } else {
            deviceAdapter.setDevices(deviceInfo.deviceList);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is called with a null dialog on every stop, not only on dismiss, so it must
        // accept null.
        if(dismissListener!=null) {
            dismissListener.onDismiss(null);
        }
    }

    private void initViews() {
        addDeviceButton = (ThemeTextView) rootView.findViewById(org.velreren.android.video.ui.account.R.id.btn_add_device);
        closeButton = (ImageView) rootView.findViewById(org.velreren.android.video.ui.account.R.id.img_close);
        deviceListView = (PullRefreshRecyclerView) rootView.findViewById(org.velreren.android.video.ui.account.R.id.ptr_device_list);
        deviceListView.setLayoutManager(new LinearLayoutManager(hostActivity));
        deviceAdapter = new TrustDeviceAdapter(hostActivity, this);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setPullRefreshEnable(false);
        deviceListView.setPullLoadEnable(false);

        addDeviceButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == org.velreren.android.video.ui.account.R.id.btn_add_device) {
            PingbackSender2.sendActPageSeat("dev_addtr", getPingbackPage());
            submitTrustDevices();
        } else if (viewId == org.velreren.android.video.ui.account.R.id.img_close) {
            PingbackSender2.sendActPageSeat("dev_addcls", getPingbackPage());
            dialog.dismiss();
        }
    }

    /**
     * Adds or removes by the Device's equals, then enables the button only while at least one
     * device is selected; e.g. select A, select B, deselect A leaves size 1 and the button
     * enabled.
     */
    public void setDeviceSelected(OnlineDeviceInfo.Device device, boolean isSelected) {
        if(selectedDevices==null){
            selectedDevices = new ArrayList<OnlineDeviceInfo.Device>();
        }

        if(isSelected) {
            selectedDevices.add(device);
        }else {
            selectedDevices.remove(device);
        }

        if(selectedDevices.size()>0){
            addDeviceButton.setEnabled(true);
            addDeviceButton.setClickable(true);
        }else {
            addDeviceButton.setEnabled(false);
            addDeviceButton.setClickable(false);
        }
    }

    private void submitTrustDevices(){
        StringBuilder deviceIdBuilder = new StringBuilder();
        StringBuilder deviceNameBuilder = new StringBuilder();
        for(OnlineDeviceInfo.Device device : selectedDevices){
            // Each selected device is stamped with the current time in seconds, cast to int.
            device.addTime = (int)(System.currentTimeMillis()/1000);
            deviceIdBuilder.append(device.deviceId).append(",");
            deviceNameBuilder.append(device.deviceName).append(",");

        }
        // Removes the trailing comma, e.g. "a,b," becomes "a,b".
        deviceIdBuilder.deleteCharAt(deviceIdBuilder.length()-1);
        deviceNameBuilder.deleteCharAt(deviceNameBuilder.length()-1);

        hostActivity.showLoginLoadingBar(getString(org.velreren.android.video.ui.account.R.string.psdk_loading_wait));
        MdeviceRequests.addTrustDevice(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleDeviceIds((JSONArray) object);
            }

            // Ids in the response are devices the server did not process; each is removed from the
            // selection before the rest count as trusted. E.g. selected a, b, c with response
            // ["b"] appends a and c.
            public void handleDeviceIds(JSONArray response) {
                hostActivity.dismissLoadingBar();
                // 删除服务端返回不处理的设备
                if(response!=null && response.length()!=0) {
                    String deviceId = "";
                    for(int i=0; i<response.length(); ++i) {
                        try {
                            deviceId = response.getString(i);

                        }catch (JSONException e) {
                            SdkLogger.log("AddTrustDeviceDialog-->", e.getMessage());
                        }
                        Iterator<OnlineDeviceInfo.Device> iterator = selectedDevices.iterator();
                        while(iterator.hasNext()) {
                            if(deviceId.equals(iterator.next().deviceId)) {
                                iterator.remove();
                            }
                        }
                    }
                }

                // 更新信任设备列表
                OnlineDeviceInfo trustDeviceInfo = DeviceManagerState.getInstance().getTrustDeviceInfo();
                // With no cached trust list nothing is appended, yet the state is still set with
                // the same object, which may be null.
                if(trustDeviceInfo!=null && trustDeviceInfo.deviceList!=null) {
                    trustDeviceInfo.deviceList.addAll(selectedDevices);
                }
                DeviceManagerState.getInstance().setTrustDeviceInfo(trustDeviceInfo);

                // 从待加入信任列表中删除加入的设备
                removeDevicesFromCache(selectedDevices);

                dialog.dismiss();
            }


            @Override
            public void onFailure(Object object) {
                hostActivity.dismissLoadingBar();
                // A String failure is a message shown in a simple dialog after this one closes;
                // the dialog stays open for other failures.
                if(object instanceof String) {
                    dialog.dismiss();
                    DialogHelper.showSimpleDialog((Activity)hostActivity, (String)object, (DialogInterface.OnDismissListener) null);
                }else {
                    PassportManager2.getNetwork().showToast(hostActivity, org.velreren.android.video.ui.account.R.string.psdk_tips_network_fail_and_try);
                }
            }
        },  deviceIdBuilder.toString(), deviceNameBuilder.toString());
    }

    private void removeDevicesFromCache(List<OnlineDeviceInfo.Device> trustedDevices) {
        if(trustedDevices==null || trustedDevices.size()==0){
            return ;
        }
        OnlineDeviceInfo untrustedDeviceInfo = DeviceManagerState.getInstance().getAddTrustCandidates();
        if(untrustedDeviceInfo!=null && untrustedDeviceInfo.deviceList.size()!=0){
            // Removal uses each Device's equals against the trusted list.
            untrustedDeviceInfo.deviceList.removeAll(trustedDevices);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public int measureWindowHeight(){
        // Reads the decor view's laid-out height, which is 0 before the first layout.
        windowHeight = dialog.getWindow().getDecorView().getHeight();
        return windowHeight;
    }

    private String getPingbackPage(){
        return "dev_addtr";
    }
}
