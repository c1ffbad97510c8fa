/*
 * One event a start block can listen for, identified by its key and event strings. Only the used
 * flag can change, so a list of these tracks which events are taken as blocks come and go.
 */
package com.xiao.histar.Bean;

/**
 * A hardware event a start event block can wait for, and whether a block already uses it.
 */
public class EventBean {

	private String key;//事件类别
	private String event;//具体事件
	private boolean isUsed;//是否已被使用

	/**
	 * @param key		事件类别
	 * @param event		具体事件
	 * @param isUsed	是否已被使用
	 */
	public EventBean(String key, String event, boolean isUsed) {
		this.key = key;
		this.event = event;
		this.isUsed = isUsed;
	}

	public String getKey() {
		return key;
	}
	public String getEvent() {
		return event;
	}
	public boolean isUsed() {
		return isUsed;
	}
	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}
}
