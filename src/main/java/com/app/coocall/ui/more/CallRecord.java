/*
 * Holds one entry of the recording list. The list adapter reads the caller, callee, duration,
 * timestamp and type of each row, and every value is kept as a string and parsed only where it is
 * shown.
 */
package com.app.coocall.ui.more;

public class CallRecord {
        /**
         * The adapter compares this case-insensitively with one_touch and leaves the duration
         * blank for such rows.
         */
        private String type;
        private String caller;
        private String callee;
        private String fileName;
        /**
         * Whole seconds as decimal text. The adapter runs Long.parseLong on it, so non-numeric
         * text throws there, while null is shown as 00.
         */
        private String duration;
        /**
         * Seconds since the epoch. The adapter multiplies this by 1000 and shows nothing unless
         * the text is an integer with an optional sign.
         */
        private String timestamp;
        private String recordingId;

        public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getCaller() {
            return caller;
        }

        public void setCaller(String peer) {
            this.caller = peer;
        }

        public String getCallee() {
            return callee;
        }

        public void setCallee(String callee) {
            this.callee = callee;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String audioFile) {
            this.fileName = audioFile;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getRecordingId() {
            return recordingId;
        }

        public void setRecordingId(String recordId) {
            this.recordingId = recordId;
        }
    }
