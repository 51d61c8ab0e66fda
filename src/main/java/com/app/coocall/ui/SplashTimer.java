/*
 * Background thread that holds the splash screen and then routes the user by Splash.sipProfile.id
 * and Splash.serverStatus. With a profile id it waits about 2 seconds, starts splash's timer and
 * syncs, and opens SipHome on status 5; with an id of -1 it waits about 4 seconds. The finally
 * block then sends -1 users to UserInfoActivity. For each error status it dismisses the progress
 * dialog, cancels the timer, calls emptyHook and posts a dialog task to the UI thread.
 */
package com.app.coocall.ui;

import android.content.Intent;

class SplashTimer extends Thread
{
    final Splash splash;
	
	SplashTimer(final Splash splash)
    {
        this.splash = splash;
    }
	
	 /**
	  * Counts milliseconds slept so far in 100 ms steps, so the 2000 ms wait takes 20 sleeps and
	  * the 4000 ms wait takes 40.
	  */
	 int waitedMs = 0;

    @Override
    public void run()
    {
        try
        {
            if(Splash.sipProfile.id != -1L)
            {
                do
                {
                    if(waitedMs >= 2000)
                        break;
                    sleep(100L);
                    waitedMs += 100;
                } while(true);
                splash.startTimer();
                splash.syncAccount();
                // serverStatus is read right after syncAccount returns; status 5 cancels the timer
                // and opens SipHome unless splash.leaving is set.
                if(Splash.serverStatus == 5)
                {
                    splash.timer.cancel();
                    if(!splash.leaving)
                    {
                        splash.emptyHook();
                        splash.startActivity(new Intent(splash, SipHome.class));
                        splash.finish();
                    }
                }
            } else
            {
                do
                {
                    if(waitedMs >= 4000)
                        break;
                    sleep(100L);
                    waitedMs += 100;
                } while(true);
            }
        }
        catch(Exception ignored)
        {
        } finally
        {
            // Whatever happened while waiting, route the user by the server status
            if(Splash.sipProfile.id == -1L)
            {
                splash.startActivity(new Intent(splash, UserInfoActivity.class));
                splash.finish();
            }
            if(Splash.serverStatus == 15)
            {
                splash.progressDialog.dismiss();
                splash.timer.cancel();
                splash.emptyHook();
                splash.activity.runOnUiThread(new ApiErrorDialogTask(this));
            } else
            if(Splash.serverStatus == 2)
            {
                splash.progressDialog.dismiss();
                splash.timer.cancel();
                splash.emptyHook();
                splash.activity.runOnUiThread(new InactiveIpDialogTask(this));
            } else
            if(Splash.serverStatus == 3)
            {
                splash.progressDialog.dismiss();
                splash.timer.cancel();
                splash.emptyHook();
                splash.activity.runOnUiThread(new WrongIpDialogTask(this));
            } else
            if(Splash.serverStatus == 4)
            {
                splash.progressDialog.dismiss();
                splash.timer.cancel();
                splash.emptyHook();
                splash.activity.runOnUiThread(new SupportConfigDialogTask(this));
            } else
            if(Splash.serverStatus == 6)
            {
                splash.progressDialog.dismiss();
                splash.timer.cancel();
                splash.emptyHook();
                splash.activity.runOnUiThread(new NetworkErrorDialogTask(this));
            }else
            {
                splash.progressDialog.dismiss();
                // This branch also handles status 5, whose timer the try block has already
                // cancelled, so any exception from cancel is dropped here.
                try { splash.timer.cancel(); } catch (Exception ignored) {}
                splash.emptyHook();
                // Status 5 ends here without a dialog; every other status not listed above shows
                // the network-error-period dialog.
                if(Splash.serverStatus != 5) splash.activity.runOnUiThread(new NetworkErrorPeriodDialogTask(this));
            }
        }
    }
	
}
