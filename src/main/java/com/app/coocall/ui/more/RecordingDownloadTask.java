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
    File file;
    String fileName;
    
    public RecordingDownloadTask(AudioPlayer_callrecordlist audioplayer_callrecordlist, File file1, String s)
    {
        player = audioplayer_callrecordlist;
        file = file1;
        fileName = s;
    }

    protected String downloadFile(String... as)
    {
        String s;
        OutputStream outputstream = null;
        try
        {
            File file1 = new File(file, fileName);
            if(!file1.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator))
                throw new IOException("File name outside download folder");
            URL url = new URL(as[0]);
            URLConnection urlconnection = url.openConnection();
            urlconnection.connect();
            int j = urlconnection.getContentLength();
            // Only the path is logged; the query carries the user's credentials
            Log.v("ANDRO_SONg URL: ", (new StringBuilder()).append("Lenght of file: ").append(url.getPath()).toString());
            Log.v("ANDRO_ASYNC", (new StringBuilder()).append("Lenght of file: ").append(j).toString());
            InputStream inputstream = new BufferedInputStream(url.openStream());
            outputstream = new FileOutputStream(file1);
            byte abyte0[] = new byte[1024];
            int i = 0;
            long l = 0L;
            do
            {
                int k;
                if((k = inputstream.read(abyte0)) == -1)
                    break;
                l += k;
                i = (int)((100L * l) / (long)j);
                String as1[] = new String[1];
                as1[0] = (new StringBuilder()).append("").append(i).toString();
                publishProgress(as1);
                outputstream.write(abyte0, 0, k);
            } while(true);
            outputstream.flush();
            outputstream.close();
            inputstream.close();
            s = null;
        }
        catch(Exception exception)
        {
            // a partial file would later be taken for a finished download
            if(outputstream != null)
                new File(file, fileName).delete();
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
        player.downloadDialog.setProgress(Integer.parseInt(as[0]));
    }

    protected Object doInBackground(Object aobj[])
    {
        return downloadFile((String[])(String[])aobj);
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
        onDownloadProgress((String[])(String[])aobj);
    }
}
