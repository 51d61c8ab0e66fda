/*
 * Holds one voicemail row for the list adapter and the player screen, as plain strings with
 * getters and setters. Only callNumber, origMailbox, origDate, duration, type, fileName and
 * voicemailType have getters; the other fields are only set. In the shown flow origDate carries
 * epoch seconds and duration carries whole seconds, both parsed as long by VoiceMailListAdapter.
 * type is compared with "Inbox" to pick the row color.
 */
package com.app.coocall.ui.netsapiens.api;

public class VoiceMailItem {
	
	private String context;
    private String macroContext;
    private String exten;
    private String rdnis;
    private String priority;
    private String callerChannel;
    
    private String origMailbox;
    private String origDate;
    private String duration;
    /**
     * VoiceMailItemClickListener forwards this with the other getter values as intent extras,
     * where null becomes the text "null".
     */
    private String type;
    private String fileName;
    private String origDateText;
    private String mailbox;
    private String voicemailType;
    private String callNumber;
    
    
	public String getCallNumber() {
		return callNumber;
	}

	public void setCallNumber(String callNumber) {
		this.callNumber = callNumber;
	}

	public String getOrigMailbox() {
		return origMailbox;
	}

	public void setMailbox(String mailbox) {
		this.mailbox = mailbox;
	}

	public String getOrigDate() {
		return origDate;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getDuration() {
		return duration;
	}

	public void setMacroContext(String macroContext) {
		this.macroContext = macroContext;
	}

	public String getType() {
		return type;
	}

	public void setExten(String exten) {
		this.exten = exten;
	}

	public String getFileName() {
		return fileName;
	}

	public void setRdnis(String rdnis) {
		this.rdnis = rdnis;
	}

	public String getVoicemailType() {
		return voicemailType;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setCallerChannel(String callerChannel) {
		this.callerChannel = callerChannel;
	}

	public void setOrigMailbox(String origMailbox) {
		this.origMailbox = origMailbox;
	}

	public void setOrigDateText(String origDateText) {
		this.origDateText = origDateText;
	}

	public void setOrigDate(String origDate) {
		this.origDate = origDate;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setVoicemailType(String voicemailType) {
		this.voicemailType = voicemailType;
	}
	
}
