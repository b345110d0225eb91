/*
 * Last editor step: a Holo-themed date picker with a sign label kept in step with the chosen month
 * and day. Future dates are rejected, and the chosen date is saved as a timestamp string through
 * saveProfile. Once the save completes, the birthday flag is cleared and the activity finishes.
 */
package com.iqiyi.selmeno;

import android.widget.DatePicker;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import java.util.Calendar;

public class MultiEditBirthdayFragment extends BaseEditInfoFragment {


    private TextView astroText;
    private DatePicker datePicker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.psdk_multieditinfo_birthday, null);
        astroText = (TextView) rootView.findViewById(R.id.tv_astro);

        // The picker is inflated through a cloned inflater wrapped in Theme_Holo_Light, so it
        // takes that theme rather than the activity's.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity,
                android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(activity).cloneInContext(contextThemeWrapper);
        View datePickerView = localInflater.inflate(R.layout.psdk_fragment_date, null, false);
        datePicker = (DatePicker) datePickerView.findViewById(R.id.datePicker);
        // Blocking descendant focus keeps the picker's inner fields from taking focus and raising
        // the keyboard.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        // The picker starts on today's date; its change listener refreshes the label from the
        // zero-based month and the day.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        astroText.setText(ImageFileUtils.getAstroSign(activity, month, dayOfMonth));
                    }
                });
        // The embedded calendar view has its own listener, so picking a day there also refreshes
        // the label.
        datePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {
                astroText.setText(ImageFileUtils.getAstroSign(activity, month, dayOfMonth));
            }
        });
        // Sets the label for the starting date before the user changes anything.
        astroText.setText(ImageFileUtils.getAstroSign(activity, datePicker.getMonth(), datePicker.getDayOfMonth()));


        FrameLayout holder = (FrameLayout) rootView.findViewById(R.id.datePicker_holder);
        holder.addView(datePickerView);

        rootView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBirthday();
            }
        });

        rootView.findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving from this step finishes the activity with the success toast without
                // saving a birthday.
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_phone_my_account_reg_success);
                activity.finish();
            }
        });
        return rootView;
    }


    /**
     * Checks against now field by field: a later year fails at once; in the same year a later
     * month fails; in the same year and month a later day fails. An earlier month with a later day
     * passes.
     */
    private void saveBirthday() {
        Calendar now = Calendar.getInstance();
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        int nowYear = now.get(Calendar.YEAR);

        if (year > nowYear) {
            PassportManager2.getNetwork().showToast(activity, "年份不可以设置为未来时间!");
            return;
        }
        if (year == nowYear) {
            int nowMonth = now.get(Calendar.MONTH);
            if (month > nowMonth) {
                PassportManager2.getNetwork().showToast(activity, "月份不可以设置为未来时间!");
                return;
            } else if (month == nowMonth) {
                int nowDay = now.get(Calendar.DAY_OF_MONTH);
                if (day > nowDay) {
                    PassportManager2.getNetwork().showToast(activity, "日期不可以设置为未来时间!");
                    return;
                }
            }
        }

        // Month is zero-based, so it is shifted and padded to two digits
        String birthday = year + "-" + ((month < 9) ? "0" + (month + 1) : "" + (month + 1)) + "-" + day;
        // The month pad turns index 8 into "09" and index 9 into "10", while the day is not
        // padded, so day 5 stays "5". The string is converted to a timestamp and sent as the
        // birthday.
        String timeStamp = String.valueOf(ImageFileUtils.convertDateToTimestamp(birthday));
        saveProfile("", timeStamp, "");
    }

    @Override
    protected void onSaveComplete() {
        // Clears the birthday flag before finishing, making this the final step of the flow.
        LiteSelfInfoHelper.setBirthFlag(false);
        PassportManager2.getNetwork().showToast(activity, R.string.psdk_phone_my_account_reg_success);
        activity.finish();
    }
}
