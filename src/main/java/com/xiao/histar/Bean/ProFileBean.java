/*
 * Pairs a saved program file with its display name. The name is supplied by the caller rather than
 * derived from the file, for example a.txt is shown as a.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

import java.io.File;

/**
 * A saved program file and the name shown for it.
 */
public class ProFileBean extends TypeEntry {

	private File mFile;//程序文件
	private String mShowStr;//显示的文件名，不带".txt"

	/**
	 * @param file		程序文件
	 * @param showStr	显示的文件名
	 */
	public ProFileBean(File file, String showStr) {
		this.mFile = file;
		this.mShowStr = showStr;
	}

	public File getmFile() {
		return mFile;
	}
	public String getmShowStr() {
		return mShowStr;
	}
}
