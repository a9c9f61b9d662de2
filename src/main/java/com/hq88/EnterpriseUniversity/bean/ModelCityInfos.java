/*
 * Wraps a list of ModelCityInfo. The field is null until setCity stores the caller's list, which
 * is kept without a copy.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class ModelCityInfos extends Entity {
    private List<ModelCityInfo> city;

    public ModelCityInfos() {
    }

    public List<ModelCityInfo> getCity() {
        return city;
    }

    public void setCity(List<ModelCityInfo> city) {
        this.city = city;
    }


}
