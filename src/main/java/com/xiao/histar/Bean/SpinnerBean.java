/*
 * Immutable option holder: one string, set once in the constructor and never changed.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

/**
 * One option of a drop-down list; the text is both label and value.
 */
public class SpinnerBean extends TypeEntry {

	private String text;//选项文字

	/**
	 * @param text	选项文字
	 */
	public SpinnerBean(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
