/*
 * Immutable field descriptor; offset and length together mark a byte range, so offset 4 with
 * length 2 spans bytes 4 and 5.
 */
package com.xiao.histar.Bean;

/**
 * One register field of a device model: its name, byte offset and length.
 */
public class RegisterBean {

	private String mType;//寄存器名称
	private int mOffset;//偏移
	private int mLength;//长度

	/**
	 * @param type		寄存器名称
	 * @param offset	偏移
	 * @param length	长度
	 */
	public RegisterBean(String type, int offset, int length) {
		this.mType = type;
		this.mOffset = offset;
		this.mLength = length;
	}

	public String getmType() {
		return mType;
	}
	public int getmOffset() {
		return mOffset;
	}
}
