/*
 * Immutable grid tile holding an icon id and an optional photo file. The add tile has a null file,
 * so only photo tiles (type 0) carry one.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

import java.io.File;

/**
 * A tile of the photo grid: the add tile (item type 1) or a photo file (item type 0).
 */
public class CreateBean extends TypeEntry {

	private int mImageId;//图标资源id
	private File mFile;//照片文件，添加按钮为null

	/**
	 * @param imageId	图标资源id
	 * @param file		照片文件
	 */
	public CreateBean(int imageId, File file) {
		this.mImageId = imageId;
		this.mFile = file;
	}

	public int getmImageId() {
		return mImageId;
	}
	public File getmFile() {
		return mFile;
	}
}
