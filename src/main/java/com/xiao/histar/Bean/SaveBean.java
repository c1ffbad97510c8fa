/*
 * Saved snapshot of one block's links, built from the ids of a live block. The view type and
 * parameters are filled in afterwards through setters, so a fresh instance has type 0 and null
 * parameters.
 */
package com.xiao.histar.Bean;

/**
 * The saved form of one program block (BtnControlBean): its links, type and parameters.
 */
public class SaveBean {

	private int mId;//模块id
	private int mPrevId;//上一个模块的id
	private int mNextId;//下一个模块的id
	private int mInViewId;//所在条件模块的id
	private boolean isTop;//是否在条件模块的上面一行
	/**
	 * Decides how the slots of mParSelectBean are to be read.
	 */
	private int mViewType;//模块类型
	/**
	 * Null until setmParSelectBean is called.
	 */
	private ParSelectBean mParSelectBean;//模块参数

	/**
	 * @param id		模块id
	 * @param prevId	上一个模块的id
	 * @param nextId	下一个模块的id
	 * @param inViewId	所在条件模块的id
	 * @param isTop		是否在上面一行
	 */
	public SaveBean(int id, int prevId, int nextId, int inViewId, boolean isTop) {
		this.mId = id;
		this.mPrevId = prevId;
		this.mNextId = nextId;
		this.mInViewId = inViewId;
		this.isTop = isTop;
	}

	public int getmId() {
		return mId;
	}
	public int getmPrevId() {
		return mPrevId;
	}
	public int getmNextId() {
		return mNextId;
	}
	public int getmInViewId() {
		return mInViewId;
	}
	public boolean isTop() {
		return isTop;
	}
	public int getmViewType() {
		return mViewType;
	}
	public void setmViewType(int mViewType) {
		this.mViewType = mViewType;
	}
	public ParSelectBean getmParSelectBean() {
		return mParSelectBean;
	}
	public void setmParSelectBean(ParSelectBean mParSelectBean) {
		this.mParSelectBean = mParSelectBean;
	}
}
