/*
 * Extends Entity with the owner's ranking data, namely a uuid, sex, logo path, name, ranking value
 * and rank number, plus a list of StudyKingItem entries. Each scalar is a string, and everything
 * is stored and returned without conversion.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class StudyKing extends Entity {
    /**
     * 用户的uuid
     */
    private String ownUuid;
    private String ownSex;
    /**
     * logo路径
     */
    private String ownLogo;
    /**
     * 用户姓名
     */
    private String ownTruename;
    /**
     * 用户的排行值
     */
    private String ownSortValue;
    /**
     * Stored as a string separate from ownSortValue; neither is derived from the other or from the
     * list.
     */
    private String ownSortNumber;

    /**
     * Because this field is named List, a bare List in an expression inside the class means the
     * field, while List<...> in a type position still means java.util.List; setList therefore
     * assigns the field directly.
     */
    private List<StudyKingItem> List;

    public void setOwnUuid(String ownUuid) {
        this.ownUuid = ownUuid;
    }

    public String getOwnUuid() {
        return ownUuid;
    }

    public void setOwnSex(String ownSex) {
        this.ownSex = ownSex;
    }

    public String getOwnSex() {
        return ownSex;
    }

    public void setOwnLogo(String ownLogo) {
        this.ownLogo = ownLogo;
    }

    public String getOwnLogo() {
        return ownLogo;
    }

    public void setOwnTruename(String ownTruename) {
        this.ownTruename = ownTruename;
    }

    public String getOwnTruename() {
        return ownTruename;
    }

    public void setOwnSortValue(String ownSortValue) {
        this.ownSortValue = ownSortValue;
    }

    public String getOwnSortValue() {
        return ownSortValue;
    }

    public void setOwnSortNumber(String ownSortNumber) {
        this.ownSortNumber = ownSortNumber;
    }

    public String getOwnSortNumber() {
        return ownSortNumber;
    }

    public void setList(List<StudyKingItem> list) {
        List = list;
    }

    public List<StudyKingItem> getList() {
        return List;
    }
}
