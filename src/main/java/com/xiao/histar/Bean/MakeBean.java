/*
 * Immutable tile record for the build grid, pairing a model picture id with the model name shown
 * for it.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

/**
 * A model tile of the build grid: its picture and name.
 */
public class MakeBean extends TypeEntry {

	private int mImageId;//模型图片资源id
	private String name;//模型名称

	/**
	 * @param imageId	模型图片资源id
	 * @param name		模型名称
	 */
	public MakeBean(int imageId, String name) {
		this.mImageId = imageId;
		this.name = name;
	}

	public int getmImageId() {
		return mImageId;
	}
	public String getName() {
		return name;
	}
}
