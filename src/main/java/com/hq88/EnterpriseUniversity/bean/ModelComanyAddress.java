/*
 * Contact directory: company name, logo, head count and a list of ModelComanyAddressItem entries,
 * plus Entity's code and message.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 通讯录：公司信息及部门、人员列表
 */
public class ModelComanyAddress extends Entity {
    private String companyName;
    private String companyLogo;
    /**
     * The head count is a string stored separately from list, so it need not match list.size().
     */
    private String companyUserNum;//公司人数
    /**
     * Returned by reference and null until set.
     */
    private List<ModelComanyAddressItem> list;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyUserNum() {
        return companyUserNum;
    }

    public void setCompanyUserNum(String companyUserNum) {
        this.companyUserNum = companyUserNum;
    }

    public List<ModelComanyAddressItem> getList() {
        return list;
    }

    public void setList(List<ModelComanyAddressItem> list) {
        this.list = list;
    }
}
