/*
 * Immutable three-field row shared by both assembler tables. mLetter holds a location letter in
 * one table and a device name in the other, so its meaning depends on the table.
 */
package com.xiao.histar.Bean;

/**
 * One row of the assembler's location and device tables: a name, its device model and its slot number.
 */
public class DimensionalBean {

	private String mLetter;//位置字母或设备名称
	private String mModel;//设备型号
	private int mNum;//槽位号

	/**
	 * @param letter	位置字母或设备名称
	 * @param model		设备型号
	 * @param num		槽位号
	 */
	public DimensionalBean(String letter, String model, int num) {
		this.mLetter = letter;
		this.mModel = model;
		this.mNum = num;
	}

	public String getmLetter() {
		return mLetter;
	}
	public String getmModel() {
		return mModel;
	}
	public int getmNum() {
		return mNum;
	}
}
