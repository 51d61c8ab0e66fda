/*
 * Validates the add-contact form and, if it passes, starts AddContactTask. The checks run in
 * order: required fields non-empty after trimming, no inner space in the number, network available
 * according to Splash, and the number not already stored as "numberView" in the cached
 * PhoneBookApi.contacts list. Each failed check shows a toast and stops. The keyboard is hidden on
 * every path except the duplicate-number return.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.ui.Splash;
import com.app.coocall.ui.api.PhoneBookApi;

import java.util.HashMap;

// 保存按钮的点击监听器
class ContactAddSaveListener implements View.OnClickListener {
    final Contact_add contactAddActivity;

    ContactAddSaveListener(Contact_add contactAddActivity) {
        this.contactAddActivity = contactAddActivity;
    }

    @Override
    public void onClick(View view) {
        // 检查输入框是否为空
        if ((contactAddActivity.firstNameEdit.getText().toString().trim().length() != 0) &&
                (contactAddActivity.lastNameEdit.getText().toString().trim().length() != 0) &&
                (contactAddActivity.numberEdit.getText().toString().trim().length() != 0) &&
                (contactAddActivity.lastNameEdit.getText().toString().trim().length() != 0)) {
            // 检查号码中是否包含空格
            if (contactAddActivity.numberEdit.getText().toString().trim().contains(" ")) {
                Toast.makeText(contactAddActivity.getApplicationContext(),
                        "Enter the Number without spaces", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // 检查网络连接
                    if (!Splash.isNetworkAvailable(contactAddActivity.getApplicationContext())) {
                        Toast.makeText(contactAddActivity.getApplicationContext(),
                                "Please make sure your Network Connection is ON", Toast.LENGTH_LONG).show();
                    } else {
                        // 检查联系人是否已存在
                        if (PhoneBookApi.contacts.size() != 0) {
                            HashMap<String, String> existingEntry;
                            for (int i = 0; i < PhoneBookApi.contacts.size(); i++) {
                                existingEntry = PhoneBookApi.contacts.get(i);
                                // The match is exact string equality, so "1001" and "+1001" are
                                // not duplicates. An entry without "numberView" throws
                                // NullPointerException, which the catch below absorbs, and then no
                                // task starts.
                                if (existingEntry.get("numberView").equals(contactAddActivity.numberEdit.getText().toString().trim())) {
                                    Toast.makeText(contactAddActivity.getApplicationContext(),
                                            "Contact Number already exist", Toast.LENGTH_LONG).show();
                                    return; // 退出，不添加
                                }
                            }
                        }
                        // 执行添加联系人任务
                        new AddContactTask(contactAddActivity).execute();
                    }
                } catch (Exception ex) {
                    // 忽略异常
                }
            }
        } else {
            Toast.makeText(contactAddActivity.getApplicationContext(),
                    "Please Enter mandatory Fields", Toast.LENGTH_LONG).show();
        }

        if (contactAddActivity.inputMethodManager != null) {
            // 隐藏软键盘
            contactAddActivity.inputMethodManager.hideSoftInputFromWindow(contactAddActivity.numberEdit.getWindowToken(), 0);
        }
    }
}
