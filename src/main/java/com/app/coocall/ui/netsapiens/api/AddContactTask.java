/*
 * Adds one phone-book contact for the Contact_add screen off the UI thread. onPreExecute shows a
 * blocking progress dialog, doInBackground sends the trimmed last-name and number fields with the
 * stored "ip" preference and the SIP profile credentials to PhoneBookApi.addContact, and
 * onPostExecute closes the dialog and then either clears and closes the screen or shows an error
 * toast. The outcome travels through the activity's addSucceeded field, not through the task's
 * return value.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.app.coocall.ui.api.PhoneBookApi;

// 添加联系人的异步任务
class AddContactTask extends AsyncTask<Void, Void, Void> {
    final Contact_add activity;
    private ProgressDialog progressDialog; // 进度对话框

    AddContactTask(Contact_add contactAddActivity) {
        this.activity = contactAddActivity;
    }

    @Override
    protected Void doInBackground(Void... args) {
        String contactName = activity.lastNameEdit.getText().toString().trim();
        String contactNumber = activity.numberEdit.getText().toString().trim();
        try {
            // 调用 PhoneBookApi 添加联系人
            activity.addSucceeded = PhoneBookApi.addContact(activity.prefs.getString("ip", ""), activity.sipProfile.username,
                    activity.sipProfile.password, contactName, contactNumber);
        } catch (Exception e) {
            // Any exception, including a network failure, leads to the error toast in
            // onPostExecute and does not end the background thread.
            activity.addSucceeded = false; // 添加失败
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // progressDialog is assigned in onPreExecute, which AsyncTask runs before doInBackground,
        // so it is already set here.
        progressDialog.cancel(); // 关闭进度对话框

        if (activity.addSucceeded) {
            activity.clearFields();
            Toast.makeText(activity.getApplicationContext(),
                    "Contacts Added Succesfully", Toast.LENGTH_LONG).show();
            activity.finish(); // 添加成功后关闭当前 Activity
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    "Contact your Service Provider", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, null, "Please Wait...", false);
    }
}
