/*
 * Read-only holder of one drawable id for a car picture row.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

/**
 * A car picture in the car type list.
 */
public class CarTypeBean extends TypeEntry {

	private int carImageId;//图片资源id

	public int getCarImageId() {
		return carImageId;
	}
}
