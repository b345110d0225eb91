/*
 * Middle editor step. Tapping either row marks it as chosen and saves the gender at once through
 * saveProfile, with no separate confirm. After the save completes, the gender flag is cleared and
 * the birthday step is pushed onto the back stack.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.android.video.ui.account.R;

public class MultiEditGenderFragment extends BaseEditInfoFragment {

    private View boyChoice;
    private View girlChoice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.psdk_multieditinfo_gender, null);
        View boyLayout = rootView.findViewById(R.id.rl_boy);
        View girlLayout = rootView.findViewById(R.id.rl_girl);
        boyChoice = rootView.findViewById(R.id.boy_choice);
        girlChoice = rootView.findViewById(R.id.girl_choice);

        boyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBoy();
            }
        });
        girlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGirl();
            }
        });


        rootView.findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving from here finishes the whole activity with the success toast; the
                // birthday step is skipped.
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_phone_my_account_reg_success);
                activity.finish();
            }
        });
        return rootView;
    }

    /**
     * Every tap sends a save request, so tapping the same row twice sends two.
     */
    private void selectBoy() {
        boyChoice.setVisibility(View.VISIBLE);
        girlChoice.setVisibility(View.GONE);
        saveProfile("", "", "1");
    }

    private void selectGirl() {
        girlChoice.setVisibility(View.VISIBLE);
        boyChoice.setVisibility(View.GONE);
        saveProfile("", "", "0");
    }

    @Override
    protected void onSaveComplete() {
        LiteSelfInfoHelper.setGenderFlag(false);
        // Added to the back stack, so the default back handling on the birthday step returns to
        // this one.
        activity.showFragment(new MultiEditBirthdayFragment(), "MultiEditInfoBirthdayUI", true);
    }
}
