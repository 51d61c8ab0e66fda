/*
 * Streams one recording from a URL into a file in the given folder on a background thread and
 * drives the player's progress dialog. onPreExecute shows dialog 0, and each chunk read publishes
 * a percentage that onDownloadProgress writes to downloadDialog. onPostExecute dismisses dialog 0
 * in every case. downloadFile returns null on success and on failure alike, so the result does not
 * tell the two apart.
 */
package com.app.coocall.ui.more;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class RecordingDownloadTask extends AsyncTask
{
    final AudioPlayer_callrecordlist player;
    File folder;
    String fileName;
    
    public RecordingDownloadTask(AudioPlayer_callrecordlist player, File folder, String fileName)
    {
        this.player = player;
        this.folder = folder;
        this.fileName = fileName;
    }

    protected String downloadFile(String... as)
    {
        String s;
        OutputStream outputstream = null;
        try
        {
            File file = new File(folder, fileName);
            // Canonical paths resolve .. and links, so a name such as ../x ends up outside the
            // folder and is refused before any network access. The appended separator stops a
            // sibling folder whose name starts with the same text from passing the check.
            if(!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
                throw new IOException("File name outside download folder");
            URL url = new URL(as[0]);
            // The content length comes from this first connection, while the data is read through
            // a second connection that url.openStream opens below.
            URLConnection urlconnection = url.openConnection();
            urlconnection.connect();
            int lengthOfFile = urlconnection.getContentLength();
            // Only the path is logged; the query carries the user's credentials
            Log.v("ANDRO_SONg URL: ", "Lenght of file: " + url.getPath());
            Log.v("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);
            InputStream inputstream = new BufferedInputStream(url.openStream());
            outputstream = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int progress = 0;
            long total = 0L;
            do
            {
                int count;
                if((count = inputstream.read(data)) == -1)
                    break;
                total += count;
                // With lengthOfFile 2048, the first 1024-byte read gives total 1024 and progress
                // 50. The value is published as a string and parsed back on the UI thread.
                progress = (int)((100L * total) / lengthOfFile);
                String as1[] = new String[1];
                as1[0] = "" + progress;
                publishProgress(as1);
                outputstream.write(data, 0, count);
            } while(true);
            outputstream.flush();
            outputstream.close();
            inputstream.close();
            // Success also yields null, the same value as the failure path.
            s = null;
        }
        catch(Exception exception)
        {
            // a partial file would later be taken for a finished download
            if(outputstream != null)
                new File(folder, fileName).delete();
            return null;
        }
        return s;
    }

    protected void onDownloadComplete(String s)
    {
        player.dismissDialog(0);
    }

    protected void onDownloadProgress(String as[])
    {
        Log.d("ANDRO_ASYNC", as[0]);
        // Integer.parseInt expects the plain number string that downloadFile built.
        player.downloadDialog.setProgress(Integer.parseInt(as[0]));
    }

    protected Object doInBackground(Object aobj[])
    {
        return downloadFile((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        onDownloadComplete((String)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        player.showDialog(0);
    }

    protected void onProgressUpdate(Object aobj[])
    {
        onDownloadProgress((String[])aobj);
    }
}
