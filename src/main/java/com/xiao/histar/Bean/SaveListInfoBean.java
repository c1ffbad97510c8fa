/*
 * Root object of a saved program. Gson maps fields by name, so renaming mSaveList or mVarList
 * stops existing files from filling them.
 */
package com.xiao.histar.Bean;

import java.util.List;

/**
 * A whole saved program, written with Gson: all blocks and the user's variables.
 */
public class SaveListInfoBean {

	private List<SaveBean> mSaveList;//所有模块
	private List<VariableBean> mVarList;//所有变量

	public List<SaveBean> getmSaveList() {
		return mSaveList;
	}
	public void setmSaveList(List<SaveBean> mSaveList) {
		this.mSaveList = mSaveList;
	}
	public List<VariableBean> getmVarList() {
		return mVarList;
	}
	public void setmVarList(List<VariableBean> mVarList) {
		this.mVarList = mVarList;
	}
}
