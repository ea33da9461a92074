/*
 * Serializable snapshot of what an info bar shows for the playing item: channel number, channel
 * title, programme title and the programme's start and end times, all kept as strings. Values are
 * stored exactly as given, with no parsing or checks, so the number and the times keep whatever
 * format the caller used, and unset fields stay null.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

public class InforbarBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String playNumber;
    private String playChannelTitle;
    private String playStartTime;
    private String playEndTime;
    private String playProgramTitle;

    public String getPlayProgramTitle() {
        return playProgramTitle;
    }

    public void setPlayProgramTitle(String playProgramTitle) {
        this.playProgramTitle = playProgramTitle;
    }

    public String getPlayNumber() {
        return playNumber;
    }

    public void setPlayNumber(String playNumber) {
        this.playNumber = playNumber;
    }

    public String getPlayChannelTitle() {
        return playChannelTitle;
    }

    public void setPlayChannelTitle(String playChannelTitle) {
        this.playChannelTitle = playChannelTitle;
    }

    public String getPlayStartTime() {
        return playStartTime;
    }

    public void setPlayStartTime(String playStartTime) {
        this.playStartTime = playStartTime;
    }

    public String getPlayEndTime() {
        return playEndTime;
    }

    public void setPlayEndTime(String playEndTime) {
        this.playEndTime = playEndTime;
    }

    /**
     * Lists fields in declaration order, not accessor order, so playProgramTitle comes last;
     * string fields that are null print as null.
     */
    @Override
    public String toString() {
        return "InforbarBean{" +
                "playNumber='" + playNumber + '\'' +
                ", playChannelTitle='" + playChannelTitle + '\'' +
                ", playStartTime='" + playStartTime + '\'' +
                ", playEndTime='" + playEndTime + '\'' +
                ", playProgramTitle='" + playProgramTitle + '\'' +
                '}';
    }
}
