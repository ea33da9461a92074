/*
 * Mutable record for a scheduled live-program entry: an id, schedule strings (week, time, start,
 * end), channel, column and key identifiers, descriptive text, and two status fields. It holds
 * data only and has no logic beyond storing and returning it. getStatus and getSavaState both
 * return the same savaState field, and isSubscribed is the only reader of playState. Objects are
 * built either all at once through the fourteen-argument constructor, or empty and then filled
 * through the setters.
 */
package com.db;

/*
* 直播预约实体类
* @关于id字段数值类应写Long而不是long
 */
public class DBLiveVideoSubscribe {
    private Long id;
    //星期几
    private String week;
    private String name;
    private String extraInfo;
    //直播时间
    private String time;
    //栏目ID
    private String columnId;
    private String channelId;
    private String keyid;
    //开始时间
    private String startTime;
    //结束时间
    private String endTime;

    //节目描述
    private String description;
    private String oneId;
    /**
     * This one field is read by two getters, getSavaState and getStatus, so any value stored here
     * shows up through both.
     */
    private String savaState;
    /**
     * There is no getPlayState; isSubscribed returns this field, and setPlayState writes it.
     */
    private boolean playState;// 默认false直播没有播   true  直播正在播放


    public String getSavaState() {
        return savaState;
    }

    // 预约类型: "SUBSCRIBE"预约提醒 或 "REC"录制
    public String getStatus() {
        return savaState;
    }

    public void setSavaState(String savaState) {
        this.savaState = savaState;
    }

    // 预约提醒处理前为true
    public boolean isSubscribed() {
        return playState;
    }

    public void setPlayState(boolean playState) {
        this.playState = playState;
    }

    public String getOneId() {
        return oneId;
    }

    public void setOneId(String oneId) {
        this.oneId = oneId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Takes playState before savaState, the reverse of their field order, so positional calls must
     * follow this signature rather than the field list.
     */
    public DBLiveVideoSubscribe(Long id, String week, String name, String extraInfo, String time, String columnId, String channelId, String keyid, String startTime, String endTime, String description, String oneId, boolean playState, String savaState) {
        this.id = id;
        this.week = week;
        this.name = name;
        this.extraInfo = extraInfo;
        this.time = time;
        this.columnId = columnId;
        this.channelId = channelId;
        this.keyid = keyid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.description = description;
        this.oneId = oneId;
        this.playState = playState;
        this.savaState = savaState;
    }

    public DBLiveVideoSubscribe() {
    }

    @Override
    public String toString() {
        // Lists every field except extraInfo, which has no entry in the string and must be read
        // through getExtraInfo.
        return "DBLiveVideoSubscribe{" +
                "id=" + id +
                ", week='" + week + '\'' +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", columnId='" + columnId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", keyid='" + keyid + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", description='" + description + '\'' +
                ", oneId='" + oneId + '\'' +
                ", playState=" + playState +
                ", savaState='" + savaState + '\'' +
                '}';
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
