/*
 * Pairs a user uuid with a name and bases equality and hashing on the uuid alone, so entries with
 * the same uuid but different names count as duplicates in sets and list lookups.
 */
package com.hq88.EnterpriseUniversity.bean;

public class UserSelectInfo {

    private String userUuid;
    private String trueName;

    public UserSelectInfo(String userUuid, String trueName) {

        this.userUuid = userUuid;
        this.trueName = trueName;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    /**
     * Any argument that is not a UserSelectInfo, null included, falls through to Object.equals and
     * yields false.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof UserSelectInfo) {
            UserSelectInfo item = (UserSelectInfo) obj;
            return this.userUuid.equals(item.userUuid);
        }

        return super.equals(obj);
    }

    /**
     * Hashes only the uuid to match equals, giving 0 when it is null.
     */
    @Override
    public int hashCode() {
        return userUuid == null ? 0 : userUuid.hashCode();
    }
}
