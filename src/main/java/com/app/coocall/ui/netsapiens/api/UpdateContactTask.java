/*
 * Sends an edited contact to the phone book in the background for the Contact_api_edit screen. It
 * shows a progress dialog, then calls PhoneBookApi.updateContact with the stored "ip" preference,
 * the SIP credentials, the original number activity.number as the key, and the trimmed new name
 * and number. The result is kept in the task's own updateSucceeded field.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.app.coocall.ui.api.PhoneBookApi;

// 更新联系人的异步任务
class UpdateContactTask extends AsyncTask<Void, Void, Void> {
    final Contact_api_edit activity;
    private ProgressDialog progressDialog;
    boolean updateSucceeded = false;

    UpdateContactTask(Contact_api_edit contactEditActivity) {
        this.activity = contactEditActivity;
    }

    @Override
    protected Void doInBackground(Void... args) {
        try {
            // 调用 PhoneBookApi 更新联系人
            updateSucceeded = PhoneBookApi.updateContact(activity.prefs.getString("ip", ""),
                    activity.sipProfile.username, activity.sipProfile.password, activity.number,
                    activity.lastNameEdit.getText().toString().trim(),
                    activity.numberEdit.getText().toString().trim());
        } catch (Exception e) {
            updateSucceeded = false; // 更新失败
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        progressDialog.cancel(); // 关闭进度对话框
        // On failure the dialog just closes, with no toast, and the screen stays open so the user
        // can try again.
        if (updateSucceeded) {
            activity.clearFields();
            Toast.makeText(activity.getApplicationContext(),
                    "Contacts updated Succesfully", Toast.LENGTH_LONG).show();
            activity.finish(); // 更新成功后关闭当前 Activity
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, null, "Please Wait...", false);
    }
}
