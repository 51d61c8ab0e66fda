/*
 * Handles the edit screen's cancel button: it hides the soft keyboard when an input method manager
 * exists, then finishes the activity and discards the edits.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;

// 取消按钮的点击监听器
class ContactEditCancelListener implements View.OnClickListener {
    final Contact_api_edit activity;

    ContactEditCancelListener(Contact_api_edit contactEditActivity) {
        this.activity = contactEditActivity;
    }

    @Override
    public void onClick(View view) {
        // 隐藏软键盘
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.numberEdit.getWindowToken(), 0);
        }
        activity.finish(); // 完成并关闭当前 Activity
    }
}
