/*
 * Validates the edit-contact form and starts UpdateContactTask. The last name and number must be
 * non-empty after trimming, and the number must have no inner space. No cached
 * PhoneBookApi.contacts entry other than the contact's original number (activity.number) may
 * already hold the new number. Each failure shows a toast. Unlike the add path, there is no
 * network check and no exception catch.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.ui.api.PhoneBookApi;

import java.util.HashMap;

// 保存按钮的点击监听器
class ContactEditSaveListener implements View.OnClickListener {
    final Contact_api_edit activity;

    ContactEditSaveListener(Contact_api_edit contactEditActivity) {
        this.activity = contactEditActivity;
    }

    @Override
    public void onClick(View view) {
        // 检查输入框是否为空
        if (activity.lastNameEdit.getText().toString().trim().length() != 0 &&
                activity.numberEdit.getText().toString().trim().length() != 0) {

            // 检查号码中是否包含空格
            if (activity.numberEdit.getText().toString().trim().contains(" ")) {
                Toast.makeText(activity.getApplicationContext(),
                        "Enter the Number without spaces", Toast.LENGTH_LONG).show();
            } else {
                // 检查联系人是否已存在
                if (PhoneBookApi.contacts.size() != 0) {
                    HashMap<String, String> existingEntry;
                    for (int i = 0; i < PhoneBookApi.contacts.size(); i++) {
                        existingEntry = PhoneBookApi.contacts.get(i);
                        // Example: editing contact 1001 and keeping 1001 passes, but changing it
                        // to 1002 when another entry has 1002 is rejected. A missing "numberView"
                        // throws out of onClick here.
                        if (existingEntry.get("numberView").equals(activity.numberEdit.getText().toString().trim())
                                && !existingEntry.get("numberView").equals(activity.number)) { // 联系人自己的号码不算重复
                            Toast.makeText(activity.getApplicationContext(),
                                    "Contact Number already exist", Toast.LENGTH_LONG).show();
                            return; // 如果号码已存在，则不更新
                        }
                    }
                }
                // 执行更新联系人任务
                new UpdateContactTask(activity).execute();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "Enter All Fields", Toast.LENGTH_LONG).show();
        }

        // 隐藏软键盘
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.numberEdit.getWindowToken(), 0);
        }
    }
}
