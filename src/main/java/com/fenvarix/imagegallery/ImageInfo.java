/*
 * Holds the names of a before and an after image, with one time value for each. The before time is
 * a long and the after time is a String. toString prints only the two names.
 */
package com.fenvarix.imagegallery;

public class ImageInfo {

	private String before_name;
	private String after_name;
	private long before_Time;
	private String after_Time;
	
	/**
	 * Leaves every field unset (null names and times, zero before time) for the setters to fill.
	 */
	public ImageInfo(){}
	
	public ImageInfo(String before_name, String after_name) {
		this.before_name = before_name;
		this.after_name = after_name;
	}

	public String getBefore_name() {
		return before_name;
	}

	public void setBefore_name(String before_name) {
		this.before_name = before_name;
	}

	public String getAfter_name() {
		return after_name;
	}

	public void setAfter_name(String after_name) {
		this.after_name = after_name;
	}

	public long getBefore_Time() {
		return before_Time;
	}

	public void setBefore_Time(long before_Time) {
		this.before_Time = before_Time;
	}

	public String getAfter_Time() {
		return after_Time;
	}

	public void setAfter_Time(String after_Time) {
		this.after_Time = after_Time;
	}

	@Override
	public String toString() {
		return "ImageInfo [before_name=" + before_name + ", after_name="
				+ after_name + "]";
	}

}
