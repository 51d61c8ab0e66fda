/*
 * Plays one voicemail streamed from the server's voicemail_download CGI action and drives the
 * player screen around a single shared MediaPlayer. onCreate applies the saved language, binds the
 * views, reads the mailbox, date, file name, type and credentials from the launching intent, shows
 * the date as the title and attaches one click listener per button. playVoicemailAt prepares and
 * starts the stream, asks the server to move the message from inbox to old and schedules progress
 * updates on the handler. Completion, pause, back and destroy rewind, pause or release that
 * player.
 */
package com.app.coocall.ui.netsapiens.api;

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
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.coocall.R;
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

public class AudioPlayer_Voicemail extends Activity implements
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	String voicemailUsername;
	String serverIp;
	String passwordMd5;
	String voicemailId;
	/**
	 * Numeric form of the voicemail_id extra, parsed in onCreate.
	 */
	Integer voicemailIdNumber;
	String origMailbox;
	String origDate;
	String voicemailFileName;
	String voicemailType;
	String voiceType;
	String callNumber;
	Button saveButton;
	Button deleteButton;
	Button callbackButton;

	private TextView voicemailNumView;
	private TextView songTitleView;

	Resources resources;
	ImageButton playButton;
	private ImageButton forwardButton;
	private ImageButton backwardButton;
	private ImageButton nextButton;
	private ImageButton previousButton;
	private ImageButton playlistButton;
	ImageButton repeatButton;
	ImageButton shuffleButton;
	SeekBar progressBar;
	TextView currentDurationLabel;
	TextView totalDurationLabel;
	Handler handler = new Handler();
	MediaPlayer mediaPlayer;
	ProgressDialog progressDialog;
	int seekForwardMs = 5000;
	int seekBackwardMs = 5000;
	/**
	 * Playlist index used by the completion handler: repeat replays it and shuffle replaces it
	 * with a random one.
	 */
	int currentIndex = 0;
	boolean shuffleEnabled = false;
	boolean repeatEnabled = false;
	/**
	 * Converts seek bar progress into a player position when a drag ends.
	 */
	MetricFormatter seekCalculator;
	/**
	 * Replaced in onCreate by the static list from VoiceMailApi.
	 */
	ArrayList playlist = new ArrayList();
	boolean autoPlayEnabled = true;
	/**
	 * Set to true when playVoicemailAt starts loading a stream.
	 */
	boolean loading = false;
	private AppPreferences preferences;

	/**
	 * Builds an alert from the shared dialog layout with the given text; OK and cancel get
	 * ConfirmDeleteListener and DeleteDialogCancelListener, each given this activity and the
	 * dialog.
	 */
	final void showDeleteDialog(String text) {
		Dialog dialog = new Dialog(AudioPlayer_Voicemail.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		TextView titleView = (TextView) dialog
				.findViewById(R.id.tv_alert_title);
		Button cancelButton = (Button) dialog
				.findViewById(R.id.btn_alert_cancel);
		Button okButton = (Button) dialog.findViewById(R.id.btn_alert_ok);
		titleView.setText(text);
		okButton.setOnClickListener(new ConfirmDeleteListener(this, dialog));
		cancelButton.setOnClickListener(new DeleteDialogCancelListener(this,
				dialog));

		dialog.show();
	}

	/**
	 * One shared Runnable instance, so removeCallbacks in the seek bar handlers cancels exactly
	 * the pending update.
	 */
	private Runnable progressUpdater = new ProgressUpdater(this);

	/**
	 * Posts a single run of progressUpdater 100 ms later on the UI handler.
	 */
	public void scheduleProgressUpdate() {
		handler.postDelayed(progressUpdater, 100);
	}

	/**
	 * Streams the .wav built from the voiceType and voicemailFileName fields, starts it, marks it
	 * read on the server and starts progress updates; any setup failure is only logged.
	 */
	public void playVoicemailAt(int index) {

		try {

			// reset returns the player to the idle state so a new data source can be set after an
			// earlier track.
			mediaPlayer.reset();
			loading = true;

			String fileLocation = "http://" + serverIp
					+ ":4242/cgi-bin/CoocallSrvCgi?action=voicemail_download"
					+ "&context=default&type=" + voiceType + "&username="
					+ Uri.encode(voicemailUsername) + "&password_md5=" + passwordMd5
					+ "&voicemail_file_name_audio=" + voicemailFileName
					+ ".wav";

			mediaPlayer.setDataSource(fileLocation);
			// prepare blocks the calling thread until the stream is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			// The move from the inbox folder to old runs only after playback started, since any
			// earlier exception skips it.
			String url = "http://"
					+ serverIp
					+ ":4242/cgi-bin/CoocallSrvCgi?action=voicemail_move"
					+ "&context=default&from=inbox&to=old&username="
					+ Uri.encode(voicemailUsername) + "&password_md5=" + passwordMd5
					+ "&voicemail_file_name=" + voicemailFileName;

			// Log the URL without the password hash
			Log.v("Mark as Read URL:",
					url.substring(0, url.indexOf("&password_md5=")));
			new VoicemailRequestTask(this, "MarkRead").execute(url);

			// Changing Button Image to pause image
			playButton.setImageResource(R.drawable.pause_icon_vm);

			// set Progress bar values
			progressBar.setProgress(0);
			// Progress is held as a 0 to 100 value; onStopTrackingTouch converts it back to a
			// position using the total duration.
			progressBar.setMax(100);

			// Updating progress bar
			scheduleProgressUpdate();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays a URL returned by another activity after decoding each &amp; to &, for example
	 * a?x=1&amp;y=2 becomes a?x=1&y=2.
	 */
	public void playUrl(String url) {
		try {

			mediaPlayer.reset();
			url = url.replace("&amp;", "&");

			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();

			// displaying song title

			songTitleView.setText("songTitle");
			// Changing Button Image to pause image
			playButton.setImageResource(R.drawable.pause_icon_vm);

			// set Progress bar values
			progressBar.setProgress(0);
			progressBar.setMax(100);

			// Updating progress bar
			scheduleProgressUpdate();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1000 is handled, reading the URL from the songIndex extra.
		if (resultCode == 1000) {
			playUrl(data.getExtras().getString("songIndex"));
		}
	}

	@Override
	public void onBackPressed() {
		// Releasing frees the native player, and clearing the field makes onDestroy skip a second
		// release.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onBackPressed();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Repeat replays the current index; otherwise shuffle with a non-empty playlist plays a
		// random index, and with neither the player rewinds, the play icon returns and callback is
		// enabled again.
		if (repeatEnabled == false) {
			if (shuffleEnabled && playlist.size() > 0) {
				int min = 0;
				int max = playlist.size() - 1;
				Random random = new Random();
				// nextInt(size) spans 0 to size-1, for example size 4 gives 0 to 3.
				currentIndex = random.nextInt((max - min) + 1) + min;
				playVoicemailAt(currentIndex);
			} else {
				if (mediaPlayer != null) {
					mp.seekTo(0);
				}
				playButton.setImageResource(R.drawable.play_icon_vm);
				callbackButton.setEnabled(true);
			}
		} else {
			playVoicemailAt(currentIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new AppPreferences(this);

		// The saved language, en by default, is applied to the default locale and the resources
		// before setContentView so the layout loads its strings in that language.
		String languageToLoad = preferences.getString("CurrentLanguage", "en");

		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration configuration = new Configuration();
		configuration.locale = locale;
		getBaseContext().getResources().updateConfiguration(configuration,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.player);
		resources = getResources();
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_player_bg);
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
		songTitleView = (TextView) findViewById(R.id.songTitle);
		voicemailNumView = (TextView) findViewById(R.id.voicemail_num);
		currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		saveButton = (Button) findViewById(R.id.btn_save_vm);
		deleteButton = (Button) findViewById(R.id.btn_email_vm);
		callbackButton = (Button) findViewById(R.id.btn_callback_vm);
		new AppPreferences(this);
		LinearLayout button_container = (LinearLayout) findViewById(R.id.ll_play_seekbar);

		relativeLayout.setBackgroundResource(R.drawable.background);
		navLayout.setBackgroundResource(R.drawable.nav_bg);

		mediaPlayer = new MediaPlayer();
		seekCalculator = new MetricFormatter();

		progressBar.setOnSeekBarChangeListener(this);
		mediaPlayer.setOnCompletionListener(this);

		// Assigns a reference, not a copy, so the player and VoiceMailApi see the same list.
		playlist = VoiceMailApi.voiceMailList;

		Intent intent = getIntent();
		voicemailId = intent.getStringExtra("voicemail_id");
		// The intent must carry voicemail_id and voicemail_origdate as decimal strings; parseInt
		// and parseLong throw otherwise, ending onCreate.
		voicemailIdNumber = Integer.parseInt(voicemailId);
		serverIp = intent.getStringExtra("voicemail_ip");
		voicemailUsername = intent.getStringExtra("voicemail_username");
		passwordMd5 = intent.getStringExtra("voicemail_password");
		origMailbox = intent.getStringExtra("voicemail_origmailbox");
		origDate = intent.getStringExtra("voicemail_origdate");
		voicemailFileName = intent.getStringExtra("voicemail_filename");
		voicemailType = intent.getStringExtra("voicemail_type");
		voiceType = intent.getStringExtra("voice_type");
		callNumber = intent.getStringExtra("voice_callnumber");

		voicemailNumView.setText(origMailbox);

		// Date Format
		long unixtimestamp = Long.parseLong(origDate);
		// voicemail_origdate is taken as epoch seconds and multiplied into the milliseconds Date
		// expects, for example 90 becomes 90000.
		long results = unixtimestamp * 1000L;
		Calendar calendar = Calendar.getInstance();
		TimeZone timezone = calendar.getTimeZone();
		// The instant is formatted in the device time zone, parsed back with the same format, then
		// reformatted as 12-hour time with AM or PM; if parsing fails, date keeps the current
		// time.
		SimpleDateFormat requestformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		requestformat.setTimeZone(timezone);
		String localTime = requestformat.format(new Date(results));
		Date date = new Date();
		try {
			date = requestformat.parse(localTime);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm a");
		String stringDate = dateFormat.format(date);
		songTitleView.setText(stringDate);

		// Listeners
		playButton.setOnClickListener(new PlayPauseClickListener(this));
		forwardButton.setOnClickListener(new SeekForwardClickListener(this));
		backwardButton.setOnClickListener(new SeekBackClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		previousButton.setOnClickListener(new PreviousClickListener(this));
		repeatButton.setOnClickListener(new RepeatToggleListener(this));
		shuffleButton.setOnClickListener(new ShuffleToggleListener(this));
		playlistButton.setOnClickListener(new NoOpClickListener(this));
		saveButton.setOnClickListener(new DownloadClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		callbackButton.setOnClickListener(new CallClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Id 0 builds a non-cancelable horizontal download progress dialog, shows it at once and
		// also keeps it in progressDialog.
		switch (id) {
		case 0: // we set this to 0

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(resources
					.getString(R.string.downloadingfile));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.show();
			dialog = progressDialog;
			break;

		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		// Skipped when onBackPressed already released the player.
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
		/* Pause the mediaplayer */
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}

		// Resets the play icon and enables callback so the screen matches a paused player when the
		// activity returns.
		playButton.setImageResource(R.drawable.play_icon_vm);
		callbackButton.setEnabled(true);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Removes the pending progress update so none runs while the thumb is being dragged.
		handler.removeCallbacks(progressUpdater);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(progressUpdater);
		// Combines the thumb position with the total duration to get a player position, seeks
		// there and resumes updates.
		int totalDuration = mediaPlayer.getDuration();
		int currentPosition = seekCalculator.scaleValue(seekBar.getProgress(),
				totalDuration);

		mediaPlayer.seekTo(currentPosition);
		scheduleProgressUpdate();
	}
}
