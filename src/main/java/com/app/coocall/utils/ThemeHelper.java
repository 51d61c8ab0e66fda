package com.app.coocall.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.coocall.widgets.DialerCallBar;

/**
 * The dialer's theme: the app's drawables, dimensions and colours named after the part they
 * dress. A part the theme has no resource for keeps the look of its layout.
 */
public class ThemeHelper {
	private final Resources resources;
	private final String packageName;

	private ThemeHelper(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	public static ThemeHelper from(Context context) {
		return new ThemeHelper(context);
	}

	private int find(String name, String type) {
		return resources.getIdentifier(name, type, packageName);
	}

	public void applyBackground(View view, String name) {
		int id = find(name, "drawable");
		if (id != 0) {
			view.setBackgroundResource(id);
		}
	}

	public void applyMargin(View view, String name) {
		int id = find(name, "dimen");
		if (id != 0 && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			int margin = resources.getDimensionPixelSize(id);
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(margin, margin, margin, margin);
			view.requestLayout();
		}
	}

	public void applyIcon(ImageView view, String name) {
		int id = find(name, "drawable");
		if (id != 0) {
			view.setImageResource(id);
		}
	}

	public void applyTextColor(TextView view, String name) {
		int id = find(name, "color");
		if (id != 0) {
			view.setTextColor(resources.getColor(id));
		}
	}

	/** The call bar's own background. */
	public static void applyCallBar(DialerCallBar callBar) {
		from(callBar.getContext()).applyBackground(callBar, "dialer_callbar_background");
	}
}
