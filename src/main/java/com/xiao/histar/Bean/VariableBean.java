/*
 * One program variable; only the used flag can change, so a rename or retype means replacing the
 * object. The value must fit its type, for example 300 fits a word but not a byte.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

/**
 * A variable of the block program: name, type (0 word, 1 byte), initial value and whether a block uses it.
 */
public class VariableBean extends TypeEntry {

	private String name;//变量名，唯一
	private int type;//0 字（±32767），1 字节（0-255）
	private int value;//初始值
	private boolean isUsed;//是否被模块使用

	/**
	 * @param name		变量名
	 * @param type		变量类型
	 * @param value		初始值
	 * @param isUsed	是否被模块使用
	 */
	public VariableBean(String name, int type, int value, boolean isUsed) {
		this.name = name;
		this.type = type;
		this.value = value;
		this.isUsed = isUsed;
	}

	public String getName() {
		return name;
	}
	public int getType() {
		return type;
	}
	public int getValue() {
		return value;
	}
	public boolean isUsed() {
		return isUsed;
	}
	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}
}
