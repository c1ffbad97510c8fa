/*
 * Immutable pair of a drawable id and caption for one tile; the item type comes from TypeEntry and
 * stays 0 unless a caller sets it.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

/**
 * One tile of the function screen: an icon and its caption.
 */
public class BaseFunBean extends TypeEntry {

	private int mImageId;//图标资源id
	private String mText;//显示的文字

	/**
	 * @param imageId	图标资源id
	 * @param text		显示的文字
	 */
	public BaseFunBean(int imageId, String text) {
		this.mImageId = imageId;
		this.mText = text;
	}

	public int getmImageId() {
		return mImageId;
	}
	public String getmText() {
		return mText;
	}
}
