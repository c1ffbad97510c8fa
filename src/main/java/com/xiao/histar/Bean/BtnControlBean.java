/*
 * Mutable record of one block on the canvas. The prev and next ids chain blocks together, and
 * mInViewId nests a block inside a condition block. Two rectangles hold its place on the canvas
 * and inside its container. Every field starts at 0 or false until it is set.
 */
package com.xiao.histar.Bean;

import android.view.View;

/**
 * One block on the program canvas: its view, its links to the other blocks and its bounds.
 */
public class BtnControlBean {

	private View mView;//模块的View，可能为null
	private int mId;//模块id，0表示无
	/**
	 * The prev and next ids are set independently and nothing here keeps them in step, so code
	 * that relinks one block must also update its neighbours.
	 */
	private int mPrevId;//上一个模块的id
	private int mNextId;//下一个模块的id
	private int mInViewId;//所在条件模块的id，0表示最外层
	private boolean isTop;//是否在条件模块的上面一行
	private int left;//在画布中的位置
	private int top;
	private int right;
	private int bottom;
	/**
	 * Kept apart from the canvas rectangle above, so a nested block carries both positions at
	 * once.
	 */
	private int inViewLeft;//在条件模块中的位置
	private int inViewTop;
	private int inViewRight;
	private int inViewBottom;

	/**
	 * @param view	模块的View
	 */
	public BtnControlBean(View view) {
		this.mView = view;
	}

	public View getmView() {
		return mView;
	}

	public int getmId() {
		return mId;
	}
	public void setmId(int mId) {
		this.mId = mId;
	}
	public int getmPrevId() {
		return mPrevId;
	}
	public void setmPrevId(int mPrevId) {
		this.mPrevId = mPrevId;
	}
	public int getmNextId() {
		return mNextId;
	}
	public void setmNextId(int mNextId) {
		this.mNextId = mNextId;
	}
	public int getmInViewId() {
		return mInViewId;
	}
	public void setmInViewId(int mInViewId) {
		this.mInViewId = mInViewId;
	}

	public boolean isTop() {
		return isTop;
	}
	/**
	 * Overload trap: setTop(boolean) sets the row flag, while setTop(int) below sets the canvas
	 * top edge; the argument type decides which one runs.
	 */
	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public int getLeft() {
		return left;
	}
	public void setLeft(int left) {
		this.left = left;
	}
	public int getTop() {
		return top;
	}
	/**
	 * Sets the pixel top edge, not the isTop flag.
	 */
	public void setTop(int top) {
		this.top = top;
	}
	public int getRight() {
		return right;
	}
	public void setRight(int right) {
		this.right = right;
	}
	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getInViewLeft() {
		return inViewLeft;
	}
	public void setInViewLeft(int inViewLeft) {
		this.inViewLeft = inViewLeft;
	}
	public int getInViewTop() {
		return inViewTop;
	}
	public void setInViewTop(int inViewTop) {
		this.inViewTop = inViewTop;
	}
	public int getInViewRight() {
		return inViewRight;
	}
	public void setInViewRight(int inViewRight) {
		this.inViewRight = inViewRight;
	}
	public int getInViewBottom() {
		return inViewBottom;
	}
	public void setInViewBottom(int inViewBottom) {
		this.inViewBottom = inViewBottom;
	}
}
