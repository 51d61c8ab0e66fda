package com.app.coocall.ui.netsapiens.api;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadVoicemailTask extends AsyncTask<String, String, String> {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;
    File targetDir;
    String fileName;
    
    public DownloadVoicemailTask(AudioPlayer_Voicemail audioPlayer_Voicemail, File targetDir, String fileName) {
    	this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    	this.targetDir = targetDir;
    	this.fileName = fileName;
	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        // show progress dialog
        audioPlayer_Voicemail.showDialog(0);
    }
    
    @Override    
    protected String doInBackground(String... url) {
        int count;
        try {
            URL fileUrl = new URL(url[0]);
            URLConnection connection = fileUrl.openConnection();
            connection.connect();
            // this will be useful so that you can show a typical 0-100%
            // progress bar
            int fileLength = connection.getContentLength();
            Log.d("ANDRO_ASYNC","Lenght of file: " + fileLength);

            // download the file
            InputStream input = new BufferedInputStream(fileUrl.openStream());
         
            // Output stream
            File wavPath = new File(targetDir, fileName+".wav");
            OutputStream output = new FileOutputStream(wavPath);

            byte data[] = new byte[1024];

            long total = 0;

            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                publishProgress("" + (int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            // no part of the file is kept, so that a later click downloads it again
            new File(targetDir, fileName+".wav").delete();
            return "failed";
        }
        return null;
    }

    protected void updateProgress(String... progress) {
        Log.d("ANDRO_ASYNC",progress[0]);
        audioPlayer_Voicemail.progressDialog.setProgress(Integer.parseInt(progress[0]));
    }    

    @Override
    protected void onProgressUpdate(String... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPostExecute(String failure) {
        //dismiss the dialog after the file was downloaded, or say that it was not
    	dismissProgress(failure);
    }

    // Manual progress dialog management
    protected void dismissProgress(String failure) {
    	audioPlayer_Voicemail.dismissDialog(0);
    	if (failure != null) {
    		Toast.makeText(audioPlayer_Voicemail, "Download failed", Toast.LENGTH_LONG).show();
    	}
    }
}
