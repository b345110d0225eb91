package android.support.design.internal;

import android.support.v7.view.menu.MenuItemImpl;
import android.view.View;

import com.iqiyi.selmeno.aau;
import com.iqiyi.selmeno.bbm;
import com.iqiyi.selmeno.bbn;
import com.iqiyi.selmeno.bby;

class NavigationMenuPresenter$1 implements View.OnClickListener {
    private static bbn joinPointStaticPart;
    final NavigationMenuPresenter presenter;

    static {
        preClinit();
    }

    NavigationMenuPresenter$1(NavigationMenuPresenter this$0) {
        this.presenter = this$0;
    }

    private static void preClinit() {
        bby bby = new bby("NavigationMenuPresenter.java", NavigationMenuPresenter$1.class);
        // Built once at class load, so every click reuses the same onClick signature record.
        joinPointStaticPart = bby.a("method-execution", bby.a("1", "onClick", "android.support.design.internal.NavigationMenuPresenter$1", "android.view.View", "v", "", "void"), 339);
    }

    // Original click body; the join point is always released afterwards.
    static final void onClickAroundBody(NavigationMenuPresenter$1 navigationMenuPresenter$1, View v, bbm joinPoint) {
        try {
            // Any view other than a NavigationMenuItemView throws ClassCastException here.
            NavigationMenuItemView itemView = (NavigationMenuItemView) v;
            // Updates stay suspended during the item action so the menu view is refreshed once,
            // below.
            navigationMenuPresenter$1.presenter.setUpdateSuspended(true);
            MenuItemImpl item = itemView.getItemData();
            boolean result = navigationMenuPresenter$1.presenter.mMenu.performItemAction(item, navigationMenuPresenter$1.presenter, 0);
            // The item may be null; only a checkable item whose action reported success becomes
            // checked.
            if (item != null && item.isCheckable() && result) {
                navigationMenuPresenter$1.presenter.mAdapter.setCheckedItem(item);
            }
            navigationMenuPresenter$1.presenter.setUpdateSuspended(false);
            navigationMenuPresenter$1.presenter.updateMenuView(false);
        } finally {
            aau.a().a(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        bbm joinPoint = bby.a(joinPointStaticPart, this, this, v);
        aau a = aau.a();
        a.b(new NavigationMenuPresenter$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
