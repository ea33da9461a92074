/*
 * Gathers the channel name, time, target path and file name of one recording so the setup view can
 * show them. Every field is a plain string with a getter and a setter, and starts null.
 */
package com.brivetor.stv.bean;

/**
 * What RecordingSetupView shows for a programme to record.
 */
public class RecordingBean {

    private String channelName;
    private String time;
    private String path;
    private String filename;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
