/*
 * Turns the monitor_list JSON reply into a list of call records sorted newest first. Entries from
 * the one_touch and recording arrays are read the same way, tagged with the array's name and kept
 * only when both from and to look numeric. On a JSON error it returns the list built so far, or
 * null when the reply itself could not be parsed.
 */
package com.app.coocall.ui.more;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordingListParser {
	ArrayList recordings;
	ArrayList filteredRecordings;
	Comparator dateComparator = new RecordingDateComparator(this);

	public static boolean isNumeric(String str) {
		// Every part of the pattern is optional, so an empty string matches; 12, +49 and -3.5
		// match, while 1.2.3 or alice do not.
		return str.matches("[+-]?\\d*(\\.\\d+)?"); // match a number with
													// optional sign and
													// decimal.
	}

	public ArrayList parseRecordings(String recording_items) {
		JSONObject root;
		try {
			root = new JSONObject(recording_items);
			recordings = new ArrayList<CallRecord>();
			filteredRecordings = new ArrayList<CallRecord>();

			// getJSONArray throws when the key is absent, so a reply without one_touch returns an
			// empty list without reading recording.
			JSONArray one_touch = root.getJSONArray("one_touch");
			if (one_touch != null && one_touch.length() > 0) {
				for (int i = 0; i < one_touch.length(); i++) {
					CallRecord recording = new CallRecord();
					JSONObject jsonObject = one_touch.getJSONObject(i);
					recording.setCaller(jsonObject.getString("from"));
					recording.setCallee(jsonObject.getString("to"));
					recording.setFileName(jsonObject.getString("file_type"));
					recording.setDuration(jsonObject.getString("duration"));
					recording.setTimestamp(jsonObject.getString("time"));
					recording.setRecordingId(jsonObject
							.getString("file_name_audio"));
					recording.setType("one_touch");
					// Records whose from or to hold anything but an optionally signed number, such
					// as alice, are skipped.
					if (RecordingListParser.isNumeric(jsonObject
							.getString("from"))
							&& RecordingListParser.isNumeric(jsonObject
									.getString("to"))
							&& jsonObject.getString("file_name_audio") != null) {
						recordings.add(recording);
					}
				}
			}

			JSONArray recording_object = root.getJSONArray("recording");
			if (recording_object != null && recording_object.length() > 0) {
				for (int i = 0; i < recording_object.length(); i++) {
					CallRecord recording = new CallRecord();
					JSONObject jsonObject = recording_object.getJSONObject(i);
					recording.setCaller(jsonObject.getString("from"));
					recording.setCallee(jsonObject.getString("to"));
					recording.setFileName(jsonObject.getString("file_type"));
					recording.setDuration(jsonObject.getString("duration"));
					recording.setTimestamp(jsonObject.getString("time"));
					recording.setRecordingId(jsonObject
							.getString("file_name_audio"));
					recording.setType("recording");

					if (RecordingListParser.isNumeric(jsonObject
							.getString("from"))
							&& RecordingListParser.isNumeric(jsonObject
									.getString("to"))
							&& jsonObject.getString("file_name_audio") != null) {
						recordings.add(recording);
					}
				}
			}

			if (recordings != null && recordings.size() > 0) {

				// Sorts in place with RecordingDateComparator, largest timestamp first.
				Collections.sort(recordings, dateComparator);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recordings;
	}

}
