/*
 * Lists online devices so the user can pick some to add as trusted, and reports each pick to an
 * AddTrustDeviceDialog. The selection lives in selectedDevices and selectedCount. Each row's check
 * icon shows it through its enabled state, which is restored from the set on every bind. A new
 * pick is allowed only while picks plus already trusted devices stay below the limit from
 * DeviceManagerState; otherwise a toast states the limit.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import org.velreren.android.video.ui.account.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *在线设备列表
*/
public class TrustDeviceAdapter extends RecyclerView.Adapter {

    private PageActivity activity;
    private List<OnlineDeviceInfo.Device> devices;
    private AddTrustDeviceDialog listener;
    /**
     * Changes in step with selectedDevices, and only inside toggleDeviceSelection.
     */
    private int selectedCount = 0;
    private Set<OnlineDeviceInfo.Device> selectedDevices = new HashSet<>();

    public TrustDeviceAdapter(Context context, AddTrustDeviceDialog listener) {
        // The context must be a PageActivity, or this cast throws ClassCastException.
        this.activity = (PageActivity) context;
        this.listener = listener;
    }

    @Override
    public TrustDeviceAdapter.TrustDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.psdk_add_trust_device_item, parent, false);
        return new TrustDeviceViewHolder(itemView);
    }

    public void setDevices(List<OnlineDeviceInfo.Device> devices) {
        // A null list is ignored and the previous one kept; an empty list is accepted and shows no
        // rows.
        if (devices != null) {
            this.devices = devices;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDevice((TrustDeviceViewHolder) holder, position);
    }

    public void bindDevice(TrustDeviceViewHolder holder, int position) {
        final OnlineDeviceInfo.Device device = devices.get(position);
        // The platform must be non-null, since a string switch throws NullPointerException on
        // null; "2" gets the phone icon, "3" the pad icon, and any other value the PC icon.
        switch (device.platform) {
            case "2":
                holder.platformIcon.setImageResource(R.drawable.psdk_online_device_phone);
                break;
            case "3":
                holder.platformIcon.setImageResource(R.drawable.psdk_online_device_pad);
                break;
            default:
                holder.platformIcon.setImageResource(R.drawable.psdk_online_device_pc);
                break;
        }
        String name = device.deviceName;
        // Null or empty names fall back to the device type.
        if (TextUtils.isEmpty(name)) {
            name = device.deviceType;
        }
        final TrustDeviceViewHolder viewHolder = holder;
        holder.nameView.setText(name);
        // Set from membership on every bind, so a recycled row never keeps another device's check
        // state.
        holder.checkStatus.setEnabled(selectedDevices.contains(device));
        holder.platformView.setText(device.platform + "  " + device.location);
        // The listener is replaced on each bind, so a reused row toggles the device it now shows.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDeviceSelection(viewHolder.checkStatus, device);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return devices != null && devices.size() > 0 ? devices.size() : 0;
    }

    public class TrustDeviceViewHolder extends RecyclerView.ViewHolder {
        private AccountItemLayout itemRoot;
        private ImageView checkStatus;
        private ImageView platformIcon;
        private ThemeTextView nameView;
        private ThemeTextView platformView;

        public TrustDeviceViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.rl_item_root);
            checkStatus = itemView.findViewById(R.id.img_check_status);
            // The enabled state of checkStatus shows whether the device is checked, and it starts
            // unchecked.
            checkStatus.setEnabled(false);
            platformIcon = itemView.findViewById(R.id.iv_device_platform);
            nameView = itemView.findViewById(R.id.tv_device_name);
            platformView = itemView.findViewById(R.id.tv_device_platform);
        }
    }

    /**
     * 设置勾选状态
     */
    private void toggleDeviceSelection(ImageView checkStatus, OnlineDeviceInfo.Device device) {
        // Unchecking needs no limit check.
        if (selectedDevices.contains(device)) {
            checkStatus.setEnabled(false);
            selectedDevices.remove(device);
            selectedCount -= 1;
            listener.setDeviceSelected(device, false);
        } else {
            OnlineDeviceInfo info = DeviceManagerState.getInstance().getTrustDeviceInfo();
            // Without trust device info the tap is ignored.
            if (info == null || info.deviceList == null) {
                return;
            }
            //已选数量加已有信任设备数未达上限时才可勾选
            if (selectedCount + info.deviceList.size() < info.maxSafeNum) {
                checkStatus.setEnabled(true);
                selectedDevices.add(device);
                selectedCount += 1;
                listener.setDeviceSelected(device, true);
            } else {
                int height = listener.measureWindowHeight();
                String msg = String.format(activity.getString(R.string.psdk_trust_device_limit), info.maxSafeNum);
                // The toast gets half of the window height measured by the dialog as its third
                // argument.
                PassportManager2.getNetwork().showToastWithDuration(activity, msg, height / 2);
            }
        }
    }
}
