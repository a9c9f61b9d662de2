/*
 * A page of Data records with a total. Unlike most page wrappers, it does not extend Entity, so it
 * has no code or message.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 一页记录及总数
 */
public class DataPage {
    private int total;//总数
    private List<Data> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
