/*
 * Shows a device list in a RecyclerView: either online devices (mode 0) or trusted devices (any
 * other mode). A single footer row follows the devices. In mode 0 each row shows location and
 * platform and offers an offline action. In the other mode each row shows add time and device type
 * and offers a delete action, and the footer offers adding a trusted device. Each action sends
 * pingbacks, asks for confirmation, then calls MdeviceRequests. On success the device leaves the
 * shared list and the adapter refreshes. Error P00159 instead leads, through DeviceManagerState
 * and a state number, to the phone verification page.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import org.velreren.android.video.ui.account.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    /**
     * 0 selects the online-device layout and the page-tip footer. Every other value selects the
     * trusted-device layout and the add-trust footer, as checked in onBindViewHolder and
     * bindFooter.
     */
    private int mode = 0;

    /**
     * Starts as an empty list. updateDevices replaces it with the caller's list object, so the
     * removals in logoutDevice and deleteDevice change that same list.
     */
    private List<OnlineDeviceInfo.Device> devices;
    /**
     * The constructor casts the given Context, so it must be a PageActivity or a
     * ClassCastException is thrown.
     */
    private PageActivity activity;

    /**
     * Sent as the second pingback value when an offline action is tapped.
     */
    private String pageTag;
    /**
     * Used only after a successful delete, and may be null.
     */
    private ProtectDeviceFragment2 listener;

    public DeviceListAdapter(Context context, int mode, String pageTag, ProtectDeviceFragment2 listener) {
        activity = (PageActivity)context;
        devices = new ArrayList<>();
        this.mode = mode;
        this.pageTag = pageTag;
        this.listener = listener;
    }

    /**
     * A null list is stored but no notify is sent, so rows already on screen stay until the next
     * layout pass.
     */
    public void updateDevices(List<OnlineDeviceInfo.Device> devices) {
        this.devices = devices;
        if (this.devices != null) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for the footer position. The footer layout is built in
        // code, while rows are inflated with attachToRoot false so that RecyclerView attaches them
        // itself.
        if (viewType == 1) {
            AccountListLayout layout = new AccountListLayout(activity);
            return new DeviceViewHolder(layout, true);
        } else {
            View layout = LayoutInflater.from(activity).inflate(R.layout.psdk_online_device_item, parent, false);
            return new DeviceViewHolder(layout, false);
        }
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // The position just past the last device is the footer. With 3 devices, positions 0–2 are
        // rows and position 3 is the footer.
        if (position == devices.size()) {
            bindFooter(holder.headerLayout);
            return;
        }
        final OnlineDeviceInfo.Device device = devices.get(position);
        // device.picType must not be null, since a switch on a null String throws NullPointerException.
        // "2" and "3" pick the phone and pad icons, and any other value gets the pc icon.
        switch (device.picType) {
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
        String whatisThisName = device.deviceName;
        // Falls back to device.deviceType when device.deviceName is null or empty.
        final String name = TextUtils.isEmpty(whatisThisName) ? device.deviceType : whatisThisName;
        holder.nameView.setText(name);
        // Calling equals on the literal lets a null isPlaying hide the playing mark.
        if ("1".equals(device.isPlaying)) {
            holder.playingView.setVisibility(View.VISIBLE);
        } else {
            holder.playingView.setVisibility(View.GONE);
        }
        // In both modes, position 0 is labelled as the primary device in grey and gets no action.
        // Its listener is cleared because recycled holders may still carry one from another
        // position.
        if (mode == 0) {
            // The location and the platform are joined by two spaces.
            holder.platformView.setText(String.format("%s  %s", device.location, device.platform));
            if (position == 0) {
                holder.offlineView.setText(R.string.psdk_account_primarydevice_benji);
                holder.offlineView.setTextColor(Color.parseColor("#999999"));
                holder.offlineView.setOnClickListener(null);
            } else {
                holder.offlineView.setText(R.string.psdk_offline);
                holder.offlineView.setTextColor(Color.parseColor("#e32024"));
                // The listener captures the device bound at this position, so confirming acts on
                // that device even if the list changes later.
                holder.offlineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String block = "dev_logout";
                        String r = pageTag;
                        PingbackSender2.sendActPageSeat(block, r);
                        String rseat = "dev_offline";
                        PingbackSender2.sendAct(rseat);

                        DialogHelper.createConfirmDialog(activity,
                                activity.getString(R.string.psdk_offline_device),
                                activity.getString(R.string.psdk_offline_device_tip),
                                activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The cancel and confirm pingbacks reuse rseat
                                        // "dev_offline" as their second value.
                                        PingbackSender2.sendActPageSeat("dev_logcncl", rseat);
                                    }
                                },
                                activity.getString(R.string.psdk_offline_device), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PingbackSender2.sendActPageSeat("dev_logoutok", rseat);
                                        logoutDevice(device);
                                    }
                                });
                    }
                });
            }
        } else {
            // The second text is the time the device was trusted followed by device.deviceType.
            String mail = DisplayUtils.formatTime(device.addTime);
            holder.platformView.setText(String.format("%s  %s", mail, device.deviceType));
            // Red is set first for the delete text, and position 0 then overrides it with grey.
            holder.offlineView.setTextColor(Color.parseColor("#eb3f25"));
            if (position == 0) {
                holder.offlineView.setText(R.string.psdk_account_primarydevice_benji);
                holder.offlineView.setTextColor(Color.parseColor("#999999"));
                holder.offlineView.setOnClickListener(null);
            } else {
                holder.offlineView.setText(R.string.psdk_delete);
                // This follows the same pattern as the offline action, but confirming leads to
                // deleteDevice and uses the "prot_" pingback names.
                holder.offlineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String block = "prot_deldev";
                        String rsrc = "prot_ok";
                        PingbackSender2.sendActPageSeat(block, rsrc);
                        String rseat = "prot_confdel";
                        PingbackSender2.sendAct(rseat);

                        DialogHelper.createTwoButtonDialog((Activity) activity,
                                (CharSequence) activity.getString(R.string.psdk_delete_device_tip),
                                activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PingbackSender2.sendActPageSeat("prot_delcncl", rseat);
                                    }
                                },
                                activity.getString(R.string.psdk_delete_device), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PingbackSender2.sendActPageSeat("prot_delok", rseat);
                                        deleteDevice(device);
                                    }
                                });
                    }
                });
            }
        }
    }

    // One extra footer row follows the device rows
    @Override
    public int getItemCount() {
        // A null or empty list gives 0 items, so no footer appears. With 4 devices the count is 5.
        return devices == null || devices.size() <= 0 ? 0 : devices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This matches the footer test in onBindViewHolder, and the 1 returned here is what
        // onCreateViewHolder checks.
        if (position == devices.size()) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Shows the loading bar, then asks the server to kick the device, passing four empty strings.
     * Every callback path dismisses the bar first. On success the device is removed by equals and
     * updateDevices re-notifies the list.
     */
    private void logoutDevice(final OnlineDeviceInfo.Device device) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        MdeviceRequests.kickDevice(new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                activity.dismissLoadingBar();
                devices.remove(device);
                updateDevices(devices);
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_offline_device_success);
            }

            @Override
            public void onLoginError(String errorCode, String errorMessage) {
                activity.dismissLoadingBar();
                // P00159 leads to a dialog about SMS verification. Continuing stores the device
                // with state 2 in DeviceManagerState and opens the phone verification page with
                // the user's phone. deleteDevice uses state 3 instead.
                if ("P00159".equals(errorCode)) {
                    String rseat = "dev_offverif";
                    PingbackSender2.sendAct(rseat);


                    DialogHelper.createConfirmDialog(activity,
                            activity.getString(R.string.psdk_offline_device),
                            activity.getString(R.string.psdk_offline_device_sms_verify),
                            activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("dev_verifcncl", rseat);
                                }
                            },
                            activity.getString(R.string.psdk_please_verify_phone),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("dev_offverifgo", rseat);
                                    DeviceManagerState.getInstance().setSelectedDevice(device);
                                    DeviceManagerState.getInstance().setState(2);
                                    Bundle data = new Bundle();
                                    String phone = LoginUserUtils.getPhone();
                                    data.putString("phoneNumber", phone);
                                    activity.openPage(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal(), data);
                                }
                            });
                } else {
                    // Every other error code gets only a failure toast.
                    PassportManager2.getNetwork().showToast(activity, R.string.psdk_offline_device_fail);
                }
            }

            @Override
            public void onLoginFailure() {
                activity.dismissLoadingBar();
                // onLoginFailure is reached without an error code and shows the network-failure
                // toast.
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        }, device, "", "", "", "");
    }

    /**
     * Mirrors logoutDevice but calls deleteTrustDevice. On success it also updates
     * DeviceManagerState and asks the listener, if any, to re-request online devices with false.
     */
    private void deleteDevice(final OnlineDeviceInfo.Device device) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        MdeviceRequests.deleteTrustDevice(new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                activity.dismissLoadingBar();
                // Writes the shortened list back as the stored trust info's f. DeviceManagerState
                // must already hold trust info, or info.deviceList throws.
                devices.remove(device);
                OnlineDeviceInfo info = DeviceManagerState.getInstance().getTrustDeviceInfo();
                info.deviceList = devices;
                DeviceManagerState.getInstance().setTrustDeviceInfo(info);
                updateDevices(devices);
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_delete_device_success);
                if (listener != null) {
                    listener.requestOnlineDevices(false);
                }
            }

            @Override
            public void onLoginError(String errorCode, String errorMessage) {
                activity.dismissLoadingBar();
                // The same P00159 verification path as in logoutDevice, but it records state 3 and
                // uses the "prot_" pingbacks.
                if ("P00159".equals(errorCode)) {
                    String rseat = "prot_delverif";
                    PingbackSender2.sendAct(rseat);
                    DialogHelper.createConfirmDialog(activity,
                            activity.getString(R.string.psdk_delete_device),
                            activity.getString(R.string.psdk_offline_device_sms_verify),
                            activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("prot_verifcncl", rseat);
                                }
                            },
                            activity.getString(R.string.psdk_please_verify_phone),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("prot_delverifgo", rseat);
                                    DeviceManagerState.getInstance().setSelectedDevice(device);
                                    DeviceManagerState.getInstance().setState(3);
                                    Bundle data = new Bundle();
                                    String phone = LoginUserUtils.getPhone();
                                    data.putString("phoneNumber", phone);
                                    activity.openPage(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal(), data);
                                }
                            });
                } else {
                    PassportManager2.getNetwork().showToast(activity, R.string.psdk_delete_device_fail);
                }
            }

            @Override
            public void onLoginFailure() {
                activity.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        }, device, "", "", "", "");
    }


    /**
     * isHeader is true only for the footer. Footer holders leave the row views null, and row
     * holders leave headerLayout null.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView platformIcon;
        public ThemeTextView nameView;
        public ThemeTextView platformView;
        public ThemeTextView offlineView;
        public ThemeTextView playingView;
        public AccountListLayout headerLayout;

        public DeviceViewHolder(View itemView, boolean isHeader) {
            super(itemView);
            if (!isHeader) {
                platformIcon = (ImageView) itemView.findViewById(R.id.iv_device_platform);
                nameView = (ThemeTextView) itemView.findViewById(R.id.tv_device_name);
                platformView = (ThemeTextView) itemView.findViewById(R.id.tv_device_platform);
                offlineView = (ThemeTextView) itemView.findViewById(R.id.tv_offline);
                playingView = (ThemeTextView) itemView.findViewById(R.id.psdk_tv_playing);
            } else {
                headerLayout = ((AccountListLayout)itemView);
            }
        }
    }

    /**
     * Mode-0 footer. It replaces the layout's children with one grey tip text. The margins are raw
     * pixel values, and setTextSize(float) is in sp.
     */
    private void buildPageTip(AccountListLayout layout) {
        PtrAbstractLayout.PtrLayoutParams params = new PtrAbstractLayout.PtrLayoutParams(
                PtrAbstractLayout.PtrLayoutParams.WRAP_CONTENT,
                PtrAbstractLayout.PtrLayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        ThemeTextView textView = new ThemeTextView(activity);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = 24;
        params1.rightMargin = 30;
        params1.topMargin = 18;
        textView.setLayoutParams(params1);
        textView.setLineSpacing(0f, 1.2f);
        textView.setText(R.string.psdk_device_page_tip);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(12f);

        // Clearing first stops a rebound footer from stacking a second tip view.
        layout.removeAllViewsInLayout();
        layout.addView(textView);
    }



    /**
     * Mode-1 footer. It is hidden only when candidates and candidates.deviceList are both non-null and the
     * list is empty. Null candidates still show it.
     */
    private void buildTrustDeviceFooter(AccountListLayout layout) {
        OnlineDeviceInfo candidates = DeviceManagerState.getInstance().getAddTrustCandidates();
        if (candidates != null && candidates.deviceList != null && candidates.deviceList.size() == 0) {
            layout.setVisibility(View.GONE);
            return;
        } else {
            layout.setVisibility(View.VISIBLE);
        }

        // With no trust info the limit stays 0, so the limit branch below is always taken, since
        // any size is at least 0.
        int maxDevices = 0;
        OnlineDeviceInfo info = DeviceManagerState.getInstance().getTrustDeviceInfo();
        if (info != null) {
            maxDevices = info.maxSafeNum;
        }

        // Clearing stops a rebound footer from holding duplicate texts.
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }

        PtrAbstractLayout.PtrLayoutParams params = new PtrAbstractLayout.PtrLayoutParams(
                PtrAbstractLayout.PtrLayoutParams.MATCH_PARENT,
                PtrAbstractLayout.PtrLayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        ThemeTextView textView = new ThemeTextView(activity);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                120);
        textView.setLayoutParams(params1);
        textView.setBackgroundColor(Color.parseColor("#ffffff"));
        textView.setGravity(Gravity.CENTER_VERTICAL);

        textView.setPadding(30, 0, 0, 0);
        textView.setTextSize(15f);

        // At or above the limit, the text becomes the add label followed by the limit tip in
        // full-width parentheses, and only the tip part is enlarged to 24px. For example, with a
        // 6-character label the tip starts at index 7, after the bracket. The text is made
        // translucent green (alpha 77) and not clickable.
        if (devices == null || devices.size() >= maxDevices) {
            String tipLeft = activity.getString(R.string.psdk_trust_device_limit, maxDevices);
            String tipCombined = activity.getString(R.string.psdk_add_trust_device) + "（" + tipLeft + "）";
            int start = tipCombined.indexOf(tipLeft);
            int end = tipLeft.length() + start;
            SpannableStringBuilder ss = new SpannableStringBuilder(tipCombined);
            ss.setSpan(new AbsoluteSizeSpan(24),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            textView.setTextColor(Color.argb(77, 11, 190, 6));
            textView.setClickable(false);
        } else {
            textView.setText(activity.getString(R.string.psdk_add_trust_device));
            textView.setTextColor(Color.argb(255, 11, 190, 6));
            textView.setClickable(true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String rseat = "dev_protadd";
                    String rsrc = "prot_ok";
                    PingbackSender2.sendActPageSeat(rseat, rsrc);
                    AddTrustDeviceDialog dialog = new AddTrustDeviceDialog();
                    // On dismiss, the rows are reloaded from the trust info stored in
                    // DeviceManagerState, replacing the adapter's list with info.deviceList.
                    // Nothing changes if no info is stored.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            OnlineDeviceInfo info = DeviceManagerState.getInstance().getTrustDeviceInfo();
                            if (info != null) {
                                updateDevices(info.deviceList);
                            }
                        }

                    });
                    dialog.show(activity.getSupportFragmentManager(), "addTrustDevice");
                }
            });
        }

        layout.addView(textView);
    }

    /**
     * Picks the footer by mode: the page tip for 0 and the add-trust footer for any other value.
     */
    private void bindFooter(AccountListLayout layout) {
        if (mode == 0) {
            buildPageTip(layout);
        } else {
            buildTrustDeviceFooter(layout);
        }
    }

}
