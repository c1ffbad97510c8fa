package com.xiao.histar.Bean;

/**
 * One register field of a device model: its name, byte offset and length.
 */
public class RegisterBean {

	private String mType;//寄存器名称
	private int mFirstNum;//偏移
	private int mSecondNum;//长度

	/**
	 * @param type		寄存器名称
	 * @param firstNum	偏移
	 * @param secondNum	长度
	 */
	public RegisterBean(String type, int firstNum, int secondNum) {
		this.mType = type;
		this.mFirstNum = firstNum;
		this.mSecondNum = secondNum;
	}

	public String getmType() {
		return mType;
	}
	public int getmFirstNum() {
		return mFirstNum;
	}
}
