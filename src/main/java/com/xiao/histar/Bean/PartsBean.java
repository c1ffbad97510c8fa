/*
 * Immutable part row holding a picture id, the required count and a layout type. getType returns
 * this layout field, not TypeEntry's getItemType, so an adapter must read the right one.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

/**
 * A part used in an assembly step: its picture, how many are needed and the row layout type.
 */
public class PartsBean extends TypeEntry {

	private int mPartImageId;//零件图片资源id
	private int mCount;//需要的数量
	private int type;//布局类型，0普通，其他竖排

	/**
	 * @param partImageId	零件图片资源id
	 * @param count			需要的数量
	 * @param type			布局类型
	 */
	public PartsBean(int partImageId, int count, int type) {
		this.mPartImageId = partImageId;
		this.mCount = count;
		this.type = type;
	}

	public int getmPartImageId() {
		return mPartImageId;
	}
	public int getmCount() {
		return mCount;
	}
	public int getType() {
		return type;
	}
}
