package com.app.coocall.ui.netsapiens.api;

public class VoiceMailItem {
	
	private String ip;
    private String username;
    private String password;
    private String domain;
    private String extension;
    private String contactName;
    
    private String origMailbox;
    private String origDate;
    private String duration;
    private String type;
    private String fileName;
    private String remotePath;
    private String voicemailId;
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

	public void setVoicemailId(String voicemailId) {
		this.voicemailId = voicemailId;
	}

	public String getOrigDate() {
		return origDate;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getDuration() {
		return duration;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getType() {
		return type;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFileName() {
		return fileName;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getVoicemailType() {
		return voicemailType;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setOrigMailbox(String origMailbox) {
		this.origMailbox = origMailbox;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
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
