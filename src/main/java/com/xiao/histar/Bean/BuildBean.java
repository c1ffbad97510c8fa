/*
 * Immutable step record pairing a picture id with its parts list. The list is stored by reference,
 * so later changes made through the caller's list also show here.
 */
package com.xiao.histar.Bean;

import java.util.List;

/**
 * One step of an assembly guide: the step picture and the parts it uses.
 */
public class BuildBean {

	private int mBuildImageId;//步骤图片资源id
	private List<PartsBean> mPartsList;//本步骤用到的零件

	/**
	 * @param buildImageId	步骤图片资源id
	 * @param partsList		本步骤用到的零件
	 */
	public BuildBean(int buildImageId, List<PartsBean> partsList) {
		this.mBuildImageId = buildImageId;
		this.mPartsList = partsList;
	}

	public int getmBuildImageId() {
		return mBuildImageId;
	}
	public List<PartsBean> getmPartsList() {
		return mPartsList;
	}
}
