/*
 * Shows a dialog anchored to the bottom edge with a list of problem strings and an exit control.
 * The adapter is built over the same items list that setItems clears and refills, so a call to
 * setItems updates the shown list in place. Item clicks go to the listener given through
 * setOnItemClickListener.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ProblemsDialog {
    private Dialog dialog;
    private ListView listView;
    private ArrayList<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public ProblemsDialog(final Activity activity) {
        View rootView = View.inflate(activity, R.layout.psdk_dialog_problems, null);
        // The exit control dismisses through the dialog field, which is assigned later in this
        // constructor but before any click can happen.
        rootView.findViewById(R.id.phone_my_account_region_choice_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listView = (ListView) rootView.findViewById(R.id.lv_problems);
        // Resource 0 is passed because getView is overridden: it inflates its own item layout and
        // reuses convertView when the list supplies one.
        adapter = new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.psdk_dialog_problems_item, null);
                }
                String item = items.get(position);
                TextView problemView = (TextView) convertView.findViewById(R.id.tv_problem);
                problemView.setText(item);
                return convertView;
            }
        };
        listView.setAdapter(adapter);

        dialog = new Dialog(activity, R.style.psdk_passport_bottom_dialog);
        dialog.setContentView(rootView);
        WindowManager.LayoutParams dinf = dialog.getWindow().getAttributes();
        // Anchors the dialog to the bottom edge at full width by changing the attributes object
        // directly.
        dinf.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dinf.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItems(String... text) {
        items.clear();
        // Each call replaces the previous items, and a call with no arguments empties the list.
        items.addAll(Arrays.asList(text));
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
