/*
 * Holds one line of assembled text for display with its line number, whether it may be updated,
 * its top-left drawing position and the Android Rect that takes clicks on it; it only stores and
 * returns these values.
 */
package com.xiao.histar.Bean;

import android.graphics.Rect;

public class ViewBean {

	private String viewString;
	private int line;
	private boolean isAllowUpdate = false;	//是否允许更新
	private int left;//左上角X坐标
	private int top;//左上角Y坐标
	/**
	 * Null until setClickRect is called, so callers testing touches against it must handle that
	 * case.
	 */
	private Rect clickRect;//可点击的矩形
	
	/**
	 * 
	 * @param viewString	拼接出的汇编指令列表
	 * @param line			行数
	 * @param isAllowUpdate	是否允许更新
	 */
	public ViewBean(String viewString, int line, boolean isAllowUpdate) {
		this.viewString = viewString;
		this.line = line;
		this.isAllowUpdate = isAllowUpdate;
	}
	
	public String getViewString() {
		return viewString;
	}
	public void setViewString(String viewString) {
		this.viewString = viewString;
	}
	public int getLine() {
		return line;
	}
	public void setLine(int line) {
		this.line = line;
	}
	public boolean isAllowUpdate() {
		return isAllowUpdate;
	}
	public void setAllowUpdate(boolean isAllowUpdate) {
		this.isAllowUpdate = isAllowUpdate;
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
	public void setTop(int top) {
		this.top = top;
	}

	public Rect getClickRect() {
		return clickRect;
	}
	public void setClickRect(Rect clickRect) {
		this.clickRect = clickRect;
	}
}
