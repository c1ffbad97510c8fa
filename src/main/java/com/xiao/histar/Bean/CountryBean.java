/*
 * Immutable country row: three display names, one per language, plus the calling code without its
 * plus sign. Callers pick the name getter that matches the app language.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseAdapter.TypeEntry;

/**
 * A country of the phone sign-in: its name in three languages and its calling code.
 */
public class CountryBean extends TypeEntry {

	private String esCountry;//英文名称
	private String twCountry;//繁体中文名称
	private String country;//简体中文名称
	/**
	 * For example, "86" is stored here and shown as +86 by whoever adds the sign.
	 */
	private String countryCode;//区号，不带"+"

	/**
	 * @param esCountry		英文名称
	 * @param twCountry		繁体中文名称
	 * @param country		简体中文名称
	 * @param countryCode	区号
	 */
	public CountryBean(String esCountry, String twCountry, String country, String countryCode) {
		this.esCountry = esCountry;
		this.twCountry = twCountry;
		this.country = country;
		this.countryCode = countryCode;
	}

	public String getEsCountry() {
		return esCountry;
	}
	public String getTwCountry() {
		return twCountry;
	}
	public String getCountry() {
		return country;
	}
	public String getCountryCode() {
		return countryCode;
	}
}
