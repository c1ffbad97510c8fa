/*
 * Immutable icon id and label pair. One class serves the mode, settings and language lists, which
 * differ only in the values they hold.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

/**
 * An icon and label row of the mode, settings and language lists.
 */
public class ModelBean extends TypeEntry {

	private int modelImageId;//图标资源id
	private String modelName;//显示的名称

	/**
	 * @param modelImageId	图标资源id
	 * @param modelName		显示的名称
	 */
	public ModelBean(int modelImageId, String modelName) {
		this.modelImageId = modelImageId;
		this.modelName = modelName;
	}

	public int getModelImageId() {
		return modelImageId;
	}
	public String getModelName() {
		return modelName;
	}
}
