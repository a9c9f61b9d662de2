/*
 * Plain record with a setter and getter per field. Unlike the neighbouring beans, it does not
 * extend Entity. It holds creation, update, start and end times as strings, plus a title, purpose,
 * company name, a person's name, int totals, int flags, a numeric id and two uuids.
 */
package com.hq88.EnterpriseUniversity.bean;

public class Data{
    private String createTime;

    private String trueName;

    /**
     * Status is a bare int with no range check; whatever is set is returned unchanged.
     */
    private int status;

    private String lastUpdateTime;

    private String purpose;

    /**
     * isPublic, showType, isLimit and isAnswer are plain ints that default to 0 until set.
     */
    private int isPublic;

    private String companyName;

    /**
     * Times are kept as strings. Nothing parses them or checks that endTime follows startTime.
     */
    private String endTime;

    /**
     * The numeric id and the string uuid are stored independently; nothing here links them.
     */
    private int id;

    private String startTime;

    /**
     * totalNum and realityNum are ints here, whereas InvertigationInfo keeps fields of the same
     * names as strings.
     */
    private int totalNum;

    private int realityNum;

    private int isAnswer;

    private String title;

    private int showType;

    private int isLimit;

    private String uuid;

    private String userUuid;

    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public String getCreateTime(){
        return this.createTime;
    }

    public void setTrueName(String trueName){
        this.trueName = trueName;
    }
    public String getTrueName(){
        return this.trueName;
    }

    public void setStatus(int status){
        this.status = status;
    }
    public int getStatus(){
        return this.status;
    }

    public void setLastUpdateTime(String lastUpdateTime){
        this.lastUpdateTime = lastUpdateTime;
    }
    public String getLastUpdateTime(){
        return this.lastUpdateTime;
    }

    public void setPurpose(String purpose){
        this.purpose = purpose;
    }
    public String getPurpose(){
        return this.purpose;
    }

    public void setIsPublic(int isPublic){
        this.isPublic = isPublic;
    }
    public int getIsPublic(){
        return this.isPublic;
    }

    public void setCompanyName(String companyName){
        this.companyName = companyName;
    }
    public String getCompanyName(){
        return this.companyName;
    }

    public void setEndTime(String endTime){
        this.endTime = endTime;
    }
    public String getEndTime(){
        return this.endTime;
    }

    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return this.id;
    }

    public void setStartTime(String startTime){
        this.startTime = startTime;
    }
    public String getStartTime(){
        return this.startTime;
    }

    public void setTotalNum(int totalNum){
        this.totalNum = totalNum;
    }
    public int getTotalNum(){
        return this.totalNum;
    }

    public void setRealityNum(int realityNum){
        this.realityNum = realityNum;
    }
    public int getRealityNum(){
        return this.realityNum;
    }

    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return this.title;
    }

    public void setShowType(int showType){
        this.showType = showType;
    }
    public int getShowType(){
        return this.showType;
    }

    public void setIsLimit(int isLimit){
        this.isLimit = isLimit;
    }
    public int getIsLimit(){
        return this.isLimit;
    }

    public void setUuid(String uuid){
        this.uuid = uuid;
    }
    public String getUuid(){
        return this.uuid;
    }

    public void setUserUuid(String userUuid){
        this.userUuid = userUuid;
    }
    public String getUserUuid(){
        return this.userUuid;
    }

    /**
     * The isAnswer accessors sit after userUuid's, apart from the other fields.
     */
    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getIsAnswer() {
        return isAnswer;
    }
}
