/*
 * Entity subclass wrapping one list of BannerInfo, read and replaced whole.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class HomePageBanner extends Entity{

    private List<BannerInfo> List;

    public List<BannerInfo> getList() {
        return List;
    }

    public void setList(List<BannerInfo> list) {
        List = list;
    }
}
