/*
 * Sends one GET to the recording server off the UI thread and reacts to its text reply.
 * onPreExecute puts a wait dialog over the player that the user cannot cancel. doInBackground
 * calls sendRequest, and onPostExecute passes the body to handleResponse. On a reply of OK,
 * handleResponse closes the player screen. The response field is written on the background thread
 * and read only through the value returned to onPostExecute.
 */
package com.app.coocall.ui.more;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.app.coocall.R;
import com.app.coocall.ui.calllog.CallLogsActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class MonitorRequestTask extends AsyncTask
{
    final AudioPlayer_callrecordlist player;
    private ProgressDialog progressDialog;
    String action;
    String response;
    
    public MonitorRequestTask(AudioPlayer_callrecordlist audioplayer_callrecordlist, String s)
    {
        player = audioplayer_callrecordlist;
        action = s;
    }

    /**
     * Returns the whole body with its line breaks removed, or null when the request threw or the
     * status was not 200.
     */
    protected String sendRequest(String... as)
    {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(as[0]);
        StringBuilder stringbuilder = new StringBuilder();
        HttpResponse httpresponse = null;
        try
        {
            // A ClientProtocolException or IOException is only logged and leaves httpresponse
            // null, so the request then takes the failure branch below.
            httpresponse = httpclient.execute(httpget);
            Log.v("Response Code IS:", "" + httpresponse.getStatusLine().getStatusCode());
        }
        catch(ClientProtocolException clientprotocolexception)
        {
            clientprotocolexception.printStackTrace();
        }
        catch(IOException ioexception1)
        {
            ioexception1.printStackTrace();
        }
        // Any status other than 200 counts as failure, including other 2xx codes and redirects.
        if(httpresponse != null && httpresponse.getStatusLine().getStatusCode() == 200)
        {
            Log.d("SUCCESS", "HTTP POST succeeded");
            HttpEntity httpentity = httpresponse.getEntity();
            InputStream inputstream = null;
            try
            {
                inputstream = httpentity.getContent();
            }
            catch(IllegalStateException illegalstateexception)
            {
                illegalstateexception.printStackTrace();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
            try
            {
                String s;
                // readLine strips line endings and the lines are joined without separators, so a
                // reply of OK followed by a newline becomes OK and still matches in
                // handleResponse.
                while((s = bufferedreader.readLine()) != null) 
                    stringbuilder.append(s);
            }
            catch(IOException ioexception2)
            {
                ioexception2.printStackTrace();
            }
            Log.v("HTTP RESPONSE IS Getcalls: ", "" + stringbuilder);
            response = stringbuilder.toString();
        } else
        {
            Log.e("FAIL", "HTTP POST status code is not 200");
            response = null;
        }
        return response;
    }

    /**
     * Closes the player only when the body equals OK, ignoring case. Any other body, or null,
     * leaves the screen open and only removes the wait dialog.
     */
    protected void handleResponse(String s)
    {
        if(s != null && s.equalsIgnoreCase("OK"))
            if(player.mediaPlayer != null)
            {
                // A live MediaPlayer is stopped and released before finishing. The static
                // CallLogsActivity.recordingsChanged flag is set only on this path, not when
                // mediaPlayer is already null.
                player.mediaPlayer.stop();
                player.mediaPlayer.release();
                player.mediaPlayer = null;
                CallLogsActivity.recordingsChanged = true;
                player.finish();
            } else
            {
                player.finish();
            }
        // The dialog is dismissed on every outcome, whether the request failed or succeeded.
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    protected Object doInBackground(Object aobj[])
    {
        return sendRequest((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        handleResponse((String)obj);
    }

    protected void onPreExecute()
    {
        // Back presses and touches outside cannot cancel this dialog, so it stays up until
        // handleResponse dismisses it.
        progressDialog = ProgressDialog.show(player, null, "" + player.resources.getString(R.string.please_wait), false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }
}
