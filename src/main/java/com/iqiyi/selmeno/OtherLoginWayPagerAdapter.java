/*
 * Pages the alternative login methods. Each page position is used as the key into a SparseArray of
 * WayItem lists, and instantiateItem inflates one layout whose four fixed slots it fills. Each
 * slot gets the item's icon and title, plus a tag holding way.type and the shared OtherWayView
 * click listener. A corner badge marks the way matching the last login code, and a recommendation
 * badge marks type 15. Page views are built fresh each time and removed again in destroyItem.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import java.util.List;

public class OtherLoginWayPagerAdapter extends PagerAdapter {
    /**
     * Keys are page positions. Because getCount uses size() and pages are fetched with
     * get(position), the keys are expected to run from 0 to size()-1.
     */
    private SparseArray<List<OtherWayView.WayItem>> wayGroups;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The same OtherWayView is attached to every slot icon; each icon's tag carries way.type.
     */
    private OtherWayView clickListener;

    public OtherLoginWayPagerAdapter(Context context, SparseArray<List<OtherWayView.WayItem>> wayGroups, OtherWayView clickListener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.wayGroups = wayGroups;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return wayGroups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is its inflated root view, so the view and the object are compared
        // directly.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching to the container; the view is added explicitly once it is
        // filled.
        View v = layoutInflater.inflate(R.layout.psdk_other_login_way_item, container, false);
        List<OtherWayView.WayItem> wayList = wayGroups.get(position);
        // i is the item's index in the page list and picks the slot: 0, 1 and 2 get their own
        // slots, and every later index goes to the fourth slot. With five items, items 3 and 4
        // both write the fourth slot and the last one's icon and title remain.
        int i = 0;
        for (final OtherWayView.WayItem way : wayList) {
            // New layout params and a new badge ImageView are made for each item, but they are
            // used only when a badge is shown.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView iconImage = new ImageView(context);
            switch (i) {
                case 0:
                    ImageView imgOne = (ImageView) v.findViewById(R.id.img_one);
                    TextView tvOne = (TextView) v.findViewById(R.id.tv_one);
                    // A badge is added when the way matches the last login or is recommended. The
                    // last-login corner wins when both apply. The badge aligns with the slot
                    // icon's left edge plus a 60-pixel left margin.
                    if (isWayAvailable(way) || isRecommendedWay(way)) {
                        AccountItemLayout rlOne = (AccountItemLayout) v.findViewById(R.id.rl_one);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_one);
                        layoutParams.leftMargin = 60;
                        iconImage.setLayoutParams(layoutParams);
                        if (isWayAvailable(way)) {
                            iconImage.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            iconImage.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rlOne.addView(iconImage);
                    }
                    imgOne.setImageResource(way.iconRes);
                    tvOne.setText(way.titleRes);
                    imgOne.setTag(way.type);
                    imgOne.setOnClickListener(clickListener);
                    break;
                case 1:
                    ImageView imgTwo = (ImageView) v.findViewById(R.id.img_two);
                    TextView tvTwo = (TextView) v.findViewById(R.id.tv_two);
                    if (isWayAvailable(way) || isRecommendedWay(way)) {
                        AccountItemLayout rlTwo = (AccountItemLayout) v.findViewById(R.id.rl_two);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_two);
                        layoutParams.leftMargin = 60;
                        iconImage.setLayoutParams(layoutParams);
                        if (isWayAvailable(way)) {
                            iconImage.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            iconImage.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rlTwo.addView(iconImage);
                    }
                    imgTwo.setImageResource(way.iconRes);
                    tvTwo.setText(way.titleRes);
                    imgTwo.setTag(way.type);
                    imgTwo.setOnClickListener(clickListener);
                    break;
                case 2:
                    ImageView imgThree = (ImageView) v.findViewById(R.id.img_three);
                    TextView tvThree = (TextView) v.findViewById(R.id.tv_three);
                    if (isWayAvailable(way) || isRecommendedWay(way)) {
                        AccountItemLayout rlThree = (AccountItemLayout) v.findViewById(R.id.rl_three);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_three);
                        layoutParams.leftMargin = 60;
                        iconImage.setLayoutParams(layoutParams);
                        if (isWayAvailable(way)) {
                            iconImage.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            iconImage.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rlThree.addView(iconImage);
                    }
                    imgThree.setImageResource(way.iconRes);
                    tvThree.setText(way.titleRes);
                    imgThree.setTag(way.type);
                    imgThree.setOnClickListener(clickListener);
                    break;
                default:
                    ImageView imgFour = (ImageView) v.findViewById(R.id.img_four);
                    TextView tvFour = (TextView) v.findViewById(R.id.tv_four);
                    if (isWayAvailable(way) || isRecommendedWay(way)) {
                        AccountItemLayout rlFour = (AccountItemLayout) v.findViewById(R.id.rl_four);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_four);
                        layoutParams.leftMargin = 60;
                        iconImage.setLayoutParams(layoutParams);
                        if (isWayAvailable(way)) {
                            iconImage.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            iconImage.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rlFour.addView(iconImage);
                    }
                    imgFour.setImageResource(way.iconRes);
                    tvFour.setText(way.titleRes);
                    imgFour.setTag(way.type);
                    imgFour.setOnClickListener(clickListener);
                    break;
            }
            i++;
        }
        // The theme is applied after all slots are filled, so it reaches the added badges too.
        ThemeHelper.applyTheme(v);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Reverses the addView done in instantiateItem.
        container.removeView((View) object);
    }

    /**
     * Compares the stored last-login-way code with the one code paired with each type. For
     * example, type 1 is true only when the code is 4; types not listed, such as 2 or 6, are
     * false.
     */
    private boolean isWayAvailable(OtherWayView.WayItem way) {
        switch (way.type) {
            case 0:
                if (LoginPreferences.getLastLoginWayCode() == 29) {
                    return true;
                }
                break;
            case 1:
                if (LoginPreferences.getLastLoginWayCode() == 4) {
                    return true;
                }
                break;
            case 3:
                if (LoginPreferences.getLastLoginWayCode() == 2) {
                    return true;
                }
                break;
            case 4:
                if (LoginPreferences.getLastLoginWayCode() == 30) {
                    return true;
                }
                break;
            case 5:
                if (LoginPreferences.getLastLoginWayCode() == 1) {
                    return true;
                }
                break;
            case 7:
                if (LoginPreferences.getLastLoginWayCode() == 28) {
                    return true;
                }
                break;
            case 8:
                if (LoginPreferences.getLastLoginWayCode() == 32) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Only type 15 is marked as recommended.
     */
    private boolean isRecommendedWay(OtherWayView.WayItem way) {
        if (way.type == 15) {
            return true;
        }
        return false;
    }
}
