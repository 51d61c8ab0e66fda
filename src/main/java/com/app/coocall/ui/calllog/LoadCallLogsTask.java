package com.app.coocall.ui.calllog;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.api.CallLogApi;

import java.util.ArrayList;

/**
 * Reloads call logs from the start without checking isLoading, then installs a fresh adapter.
 */
class LoadCallLogsTask extends AsyncTask<Void, Void, Void> {

    private ProgressDialog progressDialog;
    final CallLogListFragment fragment;
    /** This load's rows, copied from callLogs in the background and handed to the adapter. */
    private ArrayList rows;

    LoadCallLogsTask(CallLogListFragment fragment) {
        this.fragment = fragment;
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(fragment);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    protected Void doInBackground(final Void... params) {
        try {
            // isLoading is reset on both the success and the exception path, so later fetches are
            // not blocked.
            fragment.isLoading = true;
            fragment.prefs.getString("API_un", "");
            // The account is cleared, offset reset and callLogs emptied before the fetch, so the
            // list holds only this result.
            fragment.account.clear();
            fragment.offset = 0;
            CallLogApi.callLogs.clear();
            CallLogApi.fetchCallLogs(fragment.prefs.getString("ip", ""), fragment.account.username, fragment.account.passwordMd5);
            fragment.isLoading = false;
        } catch (Exception e2) {
            fragment.isLoading = false;
            System.out.println("Exception in Reading the CallLogs");
        }
        rows = new ArrayList(CallLogApi.callLogs);
        return null;
    }

    protected void onPostExecute(final Void result) {
        try {
            progressDialog.dismiss();
        } catch (Exception ex) {

        }
        try {
            if (rows.size() != 0) {
                // The adapter gets this load's own copy, so a later task that clears and fills
                // callLogs does not change the rows it shows. The nameViewKey value is bound to
                // the date view.
                final CallLogAdapter adapter = new CallLogAdapter(fragment, rows,
                        R.layout.call_log_list_item_new, new String[]{"numberView", CallLogApi.nameViewKey, CallLogApi.notesKey, CallLogApi.durationKey}, new int[]{R.id.number, R.id.date, R.id.notes, R.id.duration});
                fragment.setListAdapter(adapter);
            } else {
                // An empty list shows this message whether the fetch returned nothing or threw.
                Toast.makeText(fragment.getApplicationContext(), "Error Parsing CallLogs", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e2) {
        }
    }
}
