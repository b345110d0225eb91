/*
 * Shows the signed-in user's favorites by reusing WorkFragment's grid, paging and result handling;
 * only the request, the empty-state texts and the block name differ.
 */
package com.iqiyi.selmeno;

import com.iqiyi.datasource.network.reqapi.FeedApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;

public class FavoriteFragment extends WorkFragment {
    @Override
    public void loadData(boolean loadMore) {
        // As in WorkFragment, the type 0 overlay appears only for a first-page load started with
        // loadMore true, not for refresh or load-more.
        if (page == 1 && loadMore) {
            showError(0);
        }
        // Always asks for the signed-in user's favorites, 20 per page, tagged with the current
        // task id.
        NetworkApi.getService(FeedApi.class).getRxFavoritesEntity(PassportUtil.getUserId(), page, 20).subscribe(new ResultSubscriber(getRxTaskID()));
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    @Override
    public void showError(int type) {
        super.showError(type);
        if(type == 3) {
            if (getErrorOverlay().tipsView != null) {
                getErrorOverlay().tipsView.setText("您还没有收藏的内容，快去逛逛吧");
            }
            if (getErrorOverlay().directButton != null) {
                getErrorOverlay().directButton.setText("去逛逛");
            }
        }
    }

    @Override
    public String getBlockName() {
        return  "collect_list";
    }
}
