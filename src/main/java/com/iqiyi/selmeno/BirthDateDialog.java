/*
 * Shows a date picker for the user's birthday and saves the choice through UserInfoRequests.
 * onCreateDialog wires the views: the calendar listener enables Save only when the selection
 * differs from the date captured in today. Save runs validateBirthDate, which rejects future dates
 * and stores the choice as a timestamp string in birthDate, then sends the update request. On a
 * "success" response the handler writes birthDate into a copy of the cached user info, and
 * onBirthSaved clears the birth flag and finishes the host activity.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

import java.util.Calendar;

/**
 * 生日设置弹窗
 */
public class BirthDateDialog extends BaseLiteDialogFragment
{
    private View dialogView;
    private TextView titleText;
    private TextView saveButton;
    private ImageView closeButton;
    private DatePicker datePicker;
    private Calendar today;
    private String birthDate;

    public static void openBirthDialog(FragmentActivity

            context)
    {
        new BirthDateDialog().show(context.getSupportFragmentManager(), "LiteBirthUI");
    }

    protected View createContentView()
    {
        // The layout is inflated through a Holo Light theme wrapper, so the DatePicker and its
        // calendar view take that theme's styling rather than the activity's.
        ContextThemeWrapper theme = new ContextThemeWrapper(liteActivity, android.R.style.Theme_Holo_Light);
        return LayoutInflater.from(liteActivity).cloneInContext(theme).inflate(R.layout.psdk_half_info_birth, null);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialogView = createContentView();

        titleText = (TextView) dialogView.findViewById(R.id.psdk_half_info_title);
        closeButton = (ImageView) dialogView.findViewById(R.id.psdk_half_info_close);

        datePicker = (DatePicker) dialogView.findViewById(R.id.psdk_half_info_datepicker);
        saveButton = (TextView) dialogView.findViewById(R.id.psdk_half_info_save);

        titleText.setText(R.string.psdk_half_info_select_birth_title);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                liteActivity.finish();
            }
        });

        // Blocking descendant focus stops the picker's inner fields from taking focus, so the date
        // can't be typed into them.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        today = Calendar.getInstance();
        // Starts the picker at the current date. today is kept as a field because the change
        // listener below compares each selection against it.
        datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Listens on the picker's embedded calendar view, so Save's enabled state reacts to
        // selections made there.
        datePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth)
            {
                //当前选择的日期与系统日期一致,不能点击"保存"
                if (year == today.get(Calendar.YEAR)
                    && month == today.get(Calendar.MONTH)
                    && dayOfMonth == today.get(Calendar.DAY_OF_MONTH)) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateBirthDate both checks the date and, on success, fills birthDate. The
                // request must come after it so that it sends the newly picked value.
                if (!validateBirthDate())
                {
                    return;
                }

                showLoading();
                // birthDate is the only non-empty argument passed here; the callback receives
                // either a response string or a failure.
                UserInfoRequests.updateUserInfo("", "", "", birthDate, "", "", "", "", "", "", "", new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                       handleResponse((String) object);
                    }

                    public void handleResponse(String response) {
                        // The response arrives asynchronously. If the fragment has been detached
                        // by then, the handler returns before touching views or liteActivity and
                        // leaves the loading bar as it is.
                        if (!isAdded()) {
                            return;
                        }

                        hideLoading();

                        // Only the exact string "success" counts as saved. The cached user info is
                        // changed on a copy and written back with setUserInfo, so later readers of
                        // PassportManager2 see the new birthday.
                        if (!TextUtils.isEmpty(response) && response.equals("success")) {
                            UserInfo user = PassportManager2.getUserInfoCopy();
                            user.getLoginResponse().birthday = birthDate;
                            PassportManager2.setUserInfo(user);

                            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_half_info_save_success);
                            onBirthSaved();

                        } else if (response != null && response.startsWith("P00181")) {
                            // The dialog shows everything after the first '#', so "P00181#text"
                            // displays "text". With no '#', indexOf gives -1 and the whole
                            // response is shown.
                            int index = response.indexOf("#");
                            DialogHelper.showDismissableDialog(liteActivity, response.substring(index + 1), null);
                        } else {
                            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_half_info_save_failed);
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();

                        PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                });
            }
        });
        return createDialog(dialogView);
    }

    private boolean validateBirthDate()
    {
        // Compares the picker's fields with now from most to least significant. A later year fails
        // at once, and month and day are checked only when the higher fields are equal. For
        // example, with now in month index 4, month index 5 of the same year fails, while any
        // month of an earlier year passes.
        int year = datePicker.getYear();
        int month = datePicker.getMonth();//系统默认从0开始
        int day = datePicker.getDayOfMonth();

        Calendar now = Calendar.getInstance();
        if (year > now.get(Calendar.YEAR))
        {
            //年份不可超过今年
            PassportManager2.getNetwork().showToast(liteActivity, liteActivity.getString(R.string.psdk_half_info_year_cant_set_future));
            return false;
        } else if (year == now.get(Calendar.YEAR))
        {
            if (month > now.get(Calendar.MONTH))
            {
                //月份不可超过当前月
                PassportManager2.getNetwork().showToast(liteActivity, liteActivity.getString(R.string.psdk_half_info_month_cant_set_future));
                return false;
            } else if (month == now.get(Calendar.MONTH))
            {
                if (day > now.get(Calendar.DATE))
                {
                    //日期不可超过当天日期
                    PassportManager2.getNetwork().showToast(liteActivity, liteActivity.getString(R.string.psdk_half_info_day_cant_set_future));
                    return false;
                }
            }
        }

        // Converts the zero-based picker month to a calendar month, then pads single digits:
        // picker month 2 becomes 3 and then "03".
        month = month < 9 ? month + 1 : month + 1;
        String birth = month < 10 ? ("0" + month) : ("" + month);

        // The day is appended as it is. For example, year 1990, picker month 2 and day 15 give
        // "1990-03-15", which ImageFileUtils turns into the timestamp kept as a string in
        // birthDate.
        String date = year + "-" + birth + "-" + day;
        birthDate = String.valueOf(ImageFileUtils.convertDateToTimestamp(date));
        return true;
    }

    private void onBirthSaved()
    {
        // Called only from the success branch of the save response. It clears the birth flag
        // through LiteSelfInfoHelper and then finishes the host activity.
        LiteSelfInfoHelper.setBirthFlag(false);
        finishActivity();
    }

    @Override
    public void showLoading()
    {
        // Uses the host activity's loading bar with the "saving" text. Each response path that
        // passes the isAdded check calls hideLoading.
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void hideLoading()
    {
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void onCloseRequested()
    {
        // A close request finishes the whole host activity, as the close icon does through
        // liteActivity.finish.
        finishActivity();
    }
}
