/*
 * Shows a full-screen popup holding a date picker, inflated under the Holo Light theme and set to
 * the given year, month and day, between cancel and confirm buttons. Confirming passes the
 * picker's current year, month and day to the supplied listener and then closes the popup.
 * Cancelling, or tapping the root layout, only closes it. The popup's content comes from one
 * layout, and the picker is inflated from a second layout and added into a container inside it.
 */
package com.iqiyi.selmeno;

import android.widget.DatePicker;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import java.util.Calendar;

/**
 * 出生日期Popupwindow，时间采用滚动效果
 */
public class DatePickerPopup extends PopupWindow {
    public DatePickerPopup(Activity context, final DatePickerDialog.OnDateSetListener listener, int year, int month,
            int day) {
        super(context.getLayoutInflater().inflate(R.layout.psdk_date_modify_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout llPicker = (LinearLayout) getContentView().findViewById(R.id.ll_picker);
        TextView tvCancel = (TextView) getContentView().findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView)getContentView().findViewById(R.id.tv_sexy_ok);

        Calendar.getInstance();
        // Inflating the picker layout through an inflater cloned with this theme wrapper gives the
        // DatePicker the Holo Light look, whatever the activity's own theme is.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
        View view = LayoutInflater.from(context).cloneInContext(ctw).inflate(R.layout.psdk_fragment_date, null, false);

        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Blocking descendant focus keeps the picker's inner text fields from taking focus, so the
        // date is changed by scrolling rather than by typing.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The month is zero-based, as DatePicker expects, so January is 0.
        datePicker.updateDate(year, month, day);
        llPicker.addView(view);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the picker at click time, so the listener gets whatever
                // the user scrolled to, with the month still zero-based.
                listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dismiss();
            }
        });
        getContentView().findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
