/*
 * Shows a contact's photo read from its content URI, keeping the default image when there is no
 * photo.
 */
package com.app.coocall.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.app.coocall.models.ContactInfo;

import java.io.InputStream;

/**
 * Shows a contact's photo, or the default image when the contact has none.
 */
public class ImageLoader {

	public static void loadContactPhoto(Context context, ImageView view, ContactInfo contact, int defaultRes) {
		// The default is set first, so it remains whenever the photo cannot be shown.
		view.setImageResource(defaultRes);
		if (contact.photoUri == null) {
			return;
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(contact.photoUri);
			if (in != null) {
				view.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			}
		} catch (Exception e) {
			AppLog.debug("ImageLoader", "No photo at " + contact.photoUri);
		}
	}
}
