/*
 * Immutable name and address pair for one scanned device. The name may be null, so display code
 * must handle a missing name.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

/**
 * A Bluetooth device found by the scan: its name and address.
 */
public class CarBean extends TypeEntry {

	private String carName;//设备名称，可能为null
	private String carAddress;//设备MAC地址

	/**
	 * @param carName		设备名称
	 * @param carAddress	设备MAC地址
	 */
	public CarBean(String carName, String carAddress) {
		this.carName = carName;
		this.carAddress = carAddress;
	}

	public String getCarName() {
		return carName;
	}
	public String getCarAddress() {
		return carAddress;
	}
}
