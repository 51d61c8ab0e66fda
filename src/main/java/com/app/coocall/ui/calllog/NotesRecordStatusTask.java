/*
 * Runs the record-status check for the notes screen off the UI thread, then shows or hides the
 * activity's record indicator. The background step opens the activity's database helper and writes
 * the activity's shared recordStatus field. The UI step reads that field, so it must run after the
 * background step, which AsyncTask guarantees.
 */
package com.app.coocall.ui.calllog;

import android.os.AsyncTask;
import android.view.View;

import com.app.coocall.config.AppConstants;

class NotesRecordStatusTask extends AsyncTask<Void, Void, Void> {
    final CallLogDetailNotes activity;

    NotesRecordStatusTask(CallLogDetailNotes callLogDetailNotes) {
        this.activity = callLogDetailNotes;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void... params) {
        return readRecordStatus(params);

    }

    @Override
    protected void onPostExecute(Void result) {
        updateRecordIndicator(result);

    }
    protected Void readRecordStatus(Void... params) {
        try {
            activity.prefs.getPreference("API_un", "");
            activity.dbHelper.open();
            activity.prefs.getPreference("APItarget",
                    AppConstants.apiTargetDefault);
            activity.recordStatus = "null";
        } catch (Exception e) {
            System.out
                    .println("Exception in Reading the CallLog Record Status");
        }
        return null;
    }

    /**
     * The indicator is visible only for a status other than "null" and "not_recorded". For
     * example, "recorded" shows it and "null" hides it.
     */
    protected void updateRecordIndicator(Void result) {
        if (!activity.recordStatus.equals("null")
                && !activity.recordStatus.equals("not_recorded")) {
            activity.recordIndicator
                    .setVisibility(View.VISIBLE);
        } else {
            activity.recordIndicator
                    .setVisibility(View.INVISIBLE);
        }
    }

}
