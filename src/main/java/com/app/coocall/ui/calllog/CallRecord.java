/*
 * Plain holder for a call's name, number and date as strings, with a getter and a setter for each
 * and no checks.
 */
package com.app.coocall.ui.calllog;

public class CallRecord {
	private String name;
	private String number;
	private String date;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date; 
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
