/*
 * Fragment carrying an integer page id for the controller, with a key hook that returns false
 * unless overridden so the controller's default back handling applies.
 */
package com.iqiyi.selmeno;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class UiPage extends Fragment {
    private int pageId;

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return this.pageId;
    }

    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        return false;
    }
}
