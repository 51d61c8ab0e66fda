/*
 * Activity that plays one call recording, streamed either from a server URL built from the
 * launching intent's extras or from a URL returned by another activity. onCreate applies the saved
 * language, binds the views, reads the extras and gives each button its own listener object
 * holding this activity. Playback starts a 100 ms polling loop through progressUpdater. The seek
 * bar stays on a 0 to 100 scale and is converted to a position with MetricFormatter.scaleValue.
 * Pausing only stops the sound; back and destroy stop and release the player and set it to null.
 */
package com.app.coocall.ui.more;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.ui.netsapiens.api.MetricFormatter;
import com.app.coocall.utils.AppPreferences;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class AudioPlayer_callrecordlist extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		SeekBar.OnSeekBarChangeListener {
	TextView totalTimeLabel, currentTimeLabel;
	MetricFormatter progressConverter;
	Button saveButton, emailButton, callbackButton;
	String serverIp, username, passwordMd5, fromNumber, toNumber, date,
			callDuration, arrayName, recordId, fileName;
	private ProgressDialog loadingDialog;
	ProgressDialog downloadDialog;
	private TextView fromToLabel;
	/**
	 * Numeric form of recordId, parsed in onCreate.
	 */
	Integer recordNumber;
	private TextView headerText;
	ImageButton playButton, repeatButton, shuffleButton;
	private ImageButton forwardButton, backwardButton, nextButton,
			previousButton, playlistButton;
	MediaPlayer mediaPlayer;
	SeekBar progressBar;
	private TextView songTitle;
	/**
	 * Handler on the thread that creates the activity; all progress polling is posted to it.
	 */
	Handler handler = new Handler();
	int forwardMs = 5000;
	int backwardMs = 5000;
	int currentIndex = 0;
	boolean shuffleEnabled = false;
	boolean repeatEnabled = false;
	/**
	 * Raw list that receives only fileName in onCreate, so shuffle picks from a single entry.
	 */
	ArrayList playlist = new ArrayList();
	/**
	 * Set when playback starts through playFromServer; playFromUrl leaves it unchanged.
	 */
	boolean streaming = false;
	/**
	 * A single shared instance, so removeCallbacks on it cancels any pending progress update.
	 */
	private Runnable progressUpdater = new AudioProgressUpdater(this);
	private AppPreferences prefs;
	Resources resources;

	/**
	 * Shows a dialog with no title from the dialog layout, with the message as its title text.
	 * Both buttons get listeners that hold this activity and the dialog.
	 */
	final void showAlert(String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		TextView dialogTitle = (TextView) dialog
				.findViewById(R.id.tv_alert_title);
		Button okayButton = (Button) dialog.findViewById(R.id.btn_alert_ok);
		Button cancel = (Button) dialog.findViewById(R.id.btn_alert_cancel);
		dialogTitle.setText(message);
		okayButton.setOnClickListener(new DeleteConfirmListener(this, dialog));
		cancel.setOnClickListener(new DeleteCancelListener(this, dialog));
		dialog.show();
	}

	public void scheduleProgressUpdate() {
		// Runs progressUpdater once after 100 ms; calling this while a run is pending queues a
		// second run.
		handler.postDelayed(progressUpdater, 100);
	}

	/**
	 * The URL is built from fields set in onCreate, and only the username is URL-encoded.
	 */
	public void playFromServer(int index) {
		try {
			// reset returns the player to its idle state, which setDataSource requires once the
			// player has been used.
			mediaPlayer.reset();
			streaming = true;
			String recordingUrl = "http://" + serverIp
					+ ":4242/cgi-bin/CoocallSrvCgi?action=monitor_download"
					+ "&type=" + arrayName + "&username=" + Uri.encode(username)
					+ "&password_md5=" + passwordMd5 + "&file_name_audio="
					+ fileName;
			mediaPlayer.setDataSource(recordingUrl);
			// prepare is synchronous, so this call blocks until the stream is ready or fails. A
			// failure is only printed and leaves the play icon and progress as they were.
			mediaPlayer.prepare();
			mediaPlayer.start();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			playButton.setImageResource(R.drawable.pause_icon_vm);
			// Progress runs from 0 to 100 and is mapped to milliseconds only when the user seeks.
			progressBar.setProgress(0);
			progressBar.setMax(100);
			scheduleProgressUpdate();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void playFromUrl(String rawUrl) {
		try {
			mediaPlayer.reset();
			// Turns HTML-escaped ampersands in the query back into plain ampersands before the
			// player opens the URL.
			String recordingUrl = rawUrl.replace("&amp;", "&");
			mediaPlayer.setDataSource(recordingUrl);
			mediaPlayer.prepare();
			mediaPlayer.start();
			songTitle.setText("songTitle");
			playButton.setImageResource(R.drawable.pause_icon_vm);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			scheduleProgressUpdate();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1000 is acted on; its songIndex extra carries the URL to play.
		if (resultCode == 1000) {
			Bundle extras = data.getExtras();
			playFromUrl(extras.getString("songIndex"));
		}
	}

	@Override
	public void onBackPressed() {
		// Because the player is released and nulled here, later callbacks such as onPause see null
		// and skip it.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onBackPressed();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Repeat takes priority over shuffle. With neither set, the player rewinds to the start
		// and the UI returns to the paused state.
		if (repeatEnabled) {
			playFromServer(currentIndex);
		} else if (shuffleEnabled) {
			Random random = new Random();
			// nextInt(size) yields 0 to size - 1; with the single entry added in onCreate it is
			// always 0.
			currentIndex = random.nextInt((playlist.size() - 1) - 0 + 1) + 0;
			playFromServer(currentIndex);
		} else {
			if (mediaPlayer != null) {
				mp.seekTo(0);
			}
			playButton.setImageResource(R.drawable.play_icon_vm);
			callbackButton.setEnabled(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = new AppPreferences(this);
		// The locale is applied before setContentView so that strings inflated by the layout use
		// the saved language, which defaults to en.
		String language = prefs.getString("CurrentLanguage", "en");
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.player);

		headerText = (TextView) findViewById(R.id.tvtv);
		resources = getResources();
		RelativeLayout playerLayout = (RelativeLayout) findViewById(R.id.rl_player_bg);
		LinearLayout navLayout = (LinearLayout) findViewById(R.id.ll_nav_player);

		new AppPreferences(getApplicationContext());
		playButton = (ImageButton) findViewById(R.id.btnPlay);
		forwardButton = (ImageButton) findViewById(R.id.btnForward);
		backwardButton = (ImageButton) findViewById(R.id.btnBackward);
		nextButton = (ImageButton) findViewById(R.id.btnNext);
		previousButton = (ImageButton) findViewById(R.id.btnPrevious);
		playlistButton = (ImageButton) findViewById(R.id.btnPlaylist);
		repeatButton = (ImageButton) findViewById(R.id.btnRepeat);
		shuffleButton = (ImageButton) findViewById(R.id.btnShuffle);
		progressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songTitle = (TextView) findViewById(R.id.songTitle);
		fromToLabel = (TextView) findViewById(R.id.voicemail_num);
		currentTimeLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		totalTimeLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		saveButton = (Button) findViewById(R.id.btn_save_vm);
		emailButton = (Button) findViewById(R.id.btn_email_vm);
		callbackButton = (Button) findViewById(R.id.btn_callback_vm);

		headerText.setText(resources.getString(R.string.voicerecordedplayer));

		new AppPreferences(this);
		LinearLayout bottom = (LinearLayout) findViewById(R.id.ll_play_seekbar);
		playerLayout.setBackgroundResource(R.drawable.background);
		navLayout.setBackgroundResource(R.drawable.nav_bg);

		mediaPlayer = new MediaPlayer();
		progressConverter = new MetricFormatter();
		progressBar.setOnSeekBarChangeListener(this);
		mediaPlayer.setOnCompletionListener(this);
		Intent intent = this.getIntent();
		recordId = intent.getStringExtra("recorded_id");
		// Integer.parseInt throws NumberFormatException when recorded_id is missing or not a
		// number, which ends onCreate.
		recordNumber = Integer.parseInt(recordId);
		serverIp = intent.getStringExtra("recorded_ip");
		username = intent.getStringExtra("recorded_username");
		passwordMd5 = intent.getStringExtra("recorded_password");
		fromNumber = intent.getStringExtra("recorded_from");
		callDuration = intent.getStringExtra("recorded_duration");
		date = intent.getStringExtra("recorded_date");
		fileName = intent.getStringExtra("recorded_filename");
		playlist.add(fileName);
		arrayName = intent.getStringExtra("array_name");
		toNumber = intent.getStringExtra("recorded_to");
		fromToLabel.setText("From: " + fromNumber + " " + "To: " + toNumber);

		// The recording date arrives in seconds since the epoch; one that is not shows no date
		long itemNumber = RecordingListAdapter.isNumeric(date) ? Long.parseLong(date) : 0;
		// For example, a date of 60 becomes 60000 ms. A non-numeric date becomes 0, and the title
		// is left blank below.
		long dateInMillis = itemNumber * 1000;

		TimeZone tz = Calendar.getInstance().getTimeZone();

		// The instant is formatted and parsed back with the same pattern and zone, giving the same
		// time to the second, and is then shown in 12-hour form with AM or PM.
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df2.setTimeZone(tz);
		String dateString2 = df2.format(new Date(dateInMillis));

		Date newDate = new Date();
		try {
			newDate = df2.parse(dateString2);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String dateString3 = new SimpleDateFormat("yyyy-MM-dd hh:mm a")
				.format(newDate);

		songTitle.setText(RecordingListAdapter.isNumeric(date) ? dateString3 : "");

		playButton.setOnClickListener(new PlayPauseClickListener(this));
		forwardButton.setOnClickListener(new SeekForwardClickListener(this));
		backwardButton.setOnClickListener(new SeekBackwardClickListener(this));
		nextButton.setOnClickListener(new NextTrackClickListener(this));
		previousButton.setOnClickListener(new PreviousTrackClickListener(this));
		repeatButton.setOnClickListener(new RepeatToggleClickListener(this));
		shuffleButton.setOnClickListener(new ShuffleToggleClickListener(this));
		playlistButton.setOnClickListener(new NoOpClickListener(this));
		saveButton.setOnClickListener(new RecordingDownloadClickListener(this));
		emailButton.setOnClickListener(new RecordingDeleteClickListener(this));
		callbackButton.setOnClickListener(new RecordingCallClickListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			// Dialog id 0 is a non-cancelable horizontal progress dialog, kept in downloadDialog
			// so that progress can be set on it. Other ids give null.
			downloadDialog = new ProgressDialog(this);
			downloadDialog.setMessage(resources
					.getString(R.string.downloadingfile));
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadDialog.setCancelable(false);
			downloadDialog.show();
			dialog = downloadDialog;
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses without releasing, so playback can resume from the same position.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
		playButton.setImageResource(R.drawable.play_icon_vm);
		callbackButton.setEnabled(true);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Shows a non-cancelable loading dialog, which playFromServer dismisses after starting if
		// the dialog exists.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Please Wait Song is loading...");
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	/**
	 * Progress changes, including the updater's own, are not handled here; seeking happens when
	 * the touch ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops polling so that updates do not move the thumb while the user drags it.
		handler.removeCallbacks(progressUpdater);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(progressUpdater);
		// getDuration returns milliseconds. The 0 to 100 progress is scaled against it, and
		// polling restarts after the seek.
		int duration = mediaPlayer.getDuration();
		int newPosition = progressConverter.scaleValue(seekBar.getProgress(),
				duration);
		mediaPlayer.seekTo(newPosition);
		scheduleProgressUpdate();
	}
}
