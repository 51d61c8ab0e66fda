/*
 * Reloads call logs for CallLogListFragment on a background thread while a modal progress dialog
 * shows. doInBackground resets the fragment's account data and offset, clears the shared
 * CallLogApi.callLogs, calls fetchCallLogs, and copies the list into rows. onPostExecute binds
 * rows through a new CallLogAdapter. If rows is empty, it shows the empty view and an alert chosen
 * by Result. The fragment's isLoading flag stops a second fetch from starting while one runs.
 */
package com.app.coocall.ui.calllog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.app.coocall.R;
import com.app.coocall.ui.api.CallLogApi;

import java.util.ArrayList;

class FetchCallLogsTask extends AsyncTask<Void, Void, Void> {

    private ProgressDialog progressDialog;
    final CallLogListFragment fragment;
    /**
     * Holds the fetchCallLogs return value. It stays 0 when the fetch is skipped or throws, and 0
     * is later read as "no logs".
     */
    int Result;
    /** The rows callLogs holds after the fetch, copied in the background and handed to the adapter. */
    private ArrayList rows;

    FetchCallLogsTask(CallLogListFragment fragment) {
        this.Result = 0;
        this.fragment = fragment;
    }

    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(fragment, null, "Please Wait...", false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    protected Void doInBackground(final Void... params) {
        // If a load is running, nothing is fetched, and onPostExecute shows a copy of whatever
        // callLogs holds.
        if (!fragment.isLoading) {
            try {
                fragment.isLoading = true;
                fragment.prefs.getString("API_un", "");
                fragment.account.clear();
                fragment.offset = 0;
                CallLogApi.callLogs.clear();
                Result = CallLogApi.fetchCallLogs(fragment.prefs.getString("ip", ""), fragment.account.username, fragment.account.passwordMd5);
                // isLoading is cleared on both the success and the exception path, so a later task
                // is not blocked.
                fragment.isLoading = false;
            } catch (Exception e2) {
                fragment.isLoading = false;
                System.out.println("Exception in Reading the CallLogs");
            }
        }
        // The copy is taken even when the fetch was skipped, so onPostExecute never sees a null
        // rows.
        rows = new ArrayList(CallLogApi.callLogs);
        return null;
    }

    protected void onPostExecute(final Void result) {
        try {
            // Any exception from dismissing the progress dialog is ignored.
            progressDialog.dismiss();
        } catch (Exception ex) {
        }
        try {
            if (rows.size() != 0) {
                final CallLogAdapter adapter = new CallLogAdapter(fragment.getApplicationContext(), rows,
                        R.layout.call_log_list_item_new, new String[]{"numberView", CallLogApi.nameViewKey, CallLogApi.notesKey, CallLogApi.durationKey}, new int[]{R.id.number, R.id.date, R.id.notes, R.id.duration});
                fragment.setListAdapter(adapter);
            } else {
                fragment.setListAdapter(null);
                fragment.emptyView.setVisibility(View.VISIBLE);
                // An empty list with Result 0 shows "No Call Logs"; any other Result shows the
                // failure alert. A skipped fetch also leaves Result at 0.
                if (Result == 0) {
                    new AlertDialog.Builder(fragment).setMessage("No Call Logs").setPositiveButton(R.string.ok, new FetchNoLogsDialogListener(this)).setCancelable(false).show();
                } else {
                    new AlertDialog.Builder(fragment).setTitle(R.string.warning).setMessage("Failed to get Call Logs, Please try again").setPositiveButton(R.string.ok, new FetchFailedDialogListener(this)).setCancelable(false).show();
                }
            }
        } catch (Exception e2) {
        }
    }

}
