/*
 * Immutable holder of a button caption, a raw colour value and an icon id, set once in the
 * constructor.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

/**
 * One category button of the program editor: name, background colour and icon.
 */
public class BtnBean extends TypeEntry {

	private String mBtnName;//按钮名称
	/**
	 * Pass a colour int such as 0xFF2F7CF6 directly; an R.color id would be read as a colour
	 * value.
	 */
	private int mBgColor;//背景颜色值（ARGB，不是资源id）
	private int mImageId;//图标资源id

	/**
	 * @param btnName	按钮名称
	 * @param bgColor	背景颜色值
	 * @param imageId	图标资源id
	 */
	public BtnBean(String btnName, int bgColor, int imageId) {
		this.mBtnName = btnName;
		this.mBgColor = bgColor;
		this.mImageId = imageId;
	}

	public String getmBtnName() {
		return mBtnName;
	}
	public int getmBgColor() {
		return mBgColor;
	}
}
