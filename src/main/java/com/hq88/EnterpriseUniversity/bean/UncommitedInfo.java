/*
 * Extends Entity with a single DataPage reference, stored and returned unchanged through
 * setDataPage and getDataPage.
 */
package com.hq88.EnterpriseUniversity.bean;

public class UncommitedInfo extends Entity {
    private DataPage dataPage;

    public void setDataPage(DataPage dataPage) {
        this.dataPage = dataPage;
    }

    public DataPage getDataPage() {
        return this.dataPage;
    }
}
