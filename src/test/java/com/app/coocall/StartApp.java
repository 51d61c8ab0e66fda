/*
 * Drives the app from its launcher screen through each activity it starts, as a device would: it
 * starts the PBX server and SIP service with no account stored, builds each requested activity
 * with Robolectric, lets it run for a second, records it, then waits for the next start request.
 * The loop ends when a screen asks for no activity within about 8 s. Recording walks the visible
 * views for their texts and draws the window, plus any showing dialog of that activity, into a PNG
 * numbered in launch order.
 */
package com.app.coocall;


import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app (README "Start"), doing the host's part: the PBX stand-in, the SIP service, the
 * launcher activity and each activity the app asks for. Each shown screen's class and visible texts
 * are printed and drawn to target/screens/. On the login screen it types the PBX's first seed user,
 * as a user would, and presses the login button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
		shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Manager.class})
public class StartApp {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		// A null user stores no settings or account row, so the app starts as on first launch.
		TestHost.start(null, null);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int n = 1; intent != null; n++) {
			Activity activity = launch(intent);
			TestHost.settle(1000);
			show(activity, n);
			if (activity.getClass().getSimpleName().equals("UserInfoActivity")) {
				login(activity);
			}
			intent = TestHost.nextStarted(activity);
		}
	}

	@SuppressWarnings("unchecked")
	private Activity launch(Intent intent) throws Exception {
		// An implicit intent is resolved through the package manager to the activity that handles
		// it, since building the activity needs its class name.
		if (intent.getComponent() == null) {
			intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start, postCreate, resume and becoming visible
		// before it is drawn.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void show(Activity activity, int n) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		// With the configured 360 by 640 dp screen at xhdpi (2 px per dp), a full-screen decor
		// view is 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		// A dialog the screen shows is drawn over it, dimming it
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null ? null : dialog.getContext();
		// A dialog's context may be a wrapper around the activity, so the chain is unwound until
		// it reaches this activity or a context that wraps nothing; a dialog owned by another
		// screen is therefore not drawn here.
		while (owner instanceof ContextWrapper && owner != activity) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		if (owner == activity && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			collect(window, texts);
			// Alpha 0x99 is 153 of 255, so about 60% black is laid over the screen before the
			// dialog is drawn on top.
			canvas.drawColor(0x99000000);
			// Centres the dialog: a 600 px wide window on a 720 px screen is shifted 60 px right.
			canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		System.out.println("Screen " + n + ": " + activity.getClass().getName() + " " + texts);
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
		// are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty view falls back to its hint; a missing hint becomes the string "null",
			// which is then dropped, as is a text that reads "null".
			String shown = text.getText().length() > 0 ? text.getText().toString() : "" + text.getHint();
			if (!shown.equals("null")) {
				texts.add(shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Types the PBX's first seed user into the login fields (IP, user name, password) and presses login. */
	private void login(Activity activity) throws Exception {
		String host = null, user = null, password = null;
		for (String line : Files.readAllLines(Paths.get("stubs/pbx/seed.txt"))) {
			// The pipe is escaped because split takes a regular expression, where a bare | would
			// match between every character; a line "user|101|secret101" gives user 101 and
			// password secret101, and only the first domain and first user lines are used.
			String[] f = line.split("\\|");
			if (f[0].equals("domain") && host == null) {
				host = f[1];
			} else if (f[0].equals("user") && user == null) {
				user = f[1];
				password = f[2];
			}
		}
		((EditText) activity.findViewById(R.id.brandpin)).setText(host);
		((EditText) activity.findViewById(R.id.screen_identity_editText_impi)).setText(user);
		((EditText) activity.findViewById(R.id.screen_identity_editText_password)).setText(password);
		Button button = (Button) activity.findViewById(R.id.screen_btnsubmit);
		System.out.println("Typed " + host + " / " + user + " / " + password + " and pressed " + button.getText());
		// The click's effect is picked up by the main loop, whose nextStarted call fetches
		// whatever activity the login asks for.
		button.performClick();
	}
}
