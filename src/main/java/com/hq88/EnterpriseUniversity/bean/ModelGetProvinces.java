/*
 * Holds a province list and a city list together. It extends Entity and keeps each list exactly as
 * set.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class ModelGetProvinces extends Entity {
	private List<ModelProvinceInfo> province;
	private List<ModelCityInfo> city;

	public ModelGetProvinces() {
	}

	/**
	 * The province field is reached through getListProvince and setListProvince, not getProvince.
	 */
	public List<ModelProvinceInfo> getListProvince() {
		return province;
	}

	public void setListProvince(List<ModelProvinceInfo> province) {
		this.province = province;
	}

	public List<ModelCityInfo> getCity() {
		return city;
	}

	public void setCity(List<ModelCityInfo> city) {
		this.city = city;
	}


}
