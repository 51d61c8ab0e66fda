/*
 * Handles the add screen's cancel button: it hides the soft keyboard when an input method manager
 * exists, then finishes the activity without saving anything.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;

// 取消按钮的点击监听器
class ContactAddCancelListener implements View.OnClickListener {
    final Contact_add activity;

    ContactAddCancelListener(Contact_add contactAddActivity) {
        this.activity = contactAddActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.inputMethodManager != null) {
            // 隐藏软键盘
            activity.inputMethodManager.hideSoftInputFromWindow(activity.numberEdit.getWindowToken(), 0);
        }
        activity.finish(); // 完成并关闭当前 Activity
    }
}
