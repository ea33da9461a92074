/*
 * Serializable progress record for one download: its url, a state code and byte counters for bytes
 * received, total size and current speed. The counters start at 0 and are public as well as
 * reachable through their setters.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

public class DowIndexesBean implements Serializable {

         private static final long serialVersionUID = 1L;
         private static final int STATE_DOWNLOADING = 1;
         private static final int STATE_DELETING = 3;
         private static final int STATE_ERROR = 4;

         private static final int STATE_FINISH = 5;
         public long downBytes = 0;
         public long totalBytes = 0;
         public long speedBytes = 0;
         /**
          * Starts at 0, which matches none of the STATE_ constants; setDownloading stores 1, and
          * setState accepts any int without checking it.
          */
         private int state;
         private String url;
     public long getSpeedBytes() {
             return speedBytes;
         }
     public void setSpeedBytes(long speedBytes) {
             this.speedBytes = speedBytes;
         }
    public String getUrl () {
        return url;
    }
    /**
     * Same effect as setState(1).
     */
    public void setDownloading() {
        this.state = STATE_DOWNLOADING;
    }
    public void setUrl ( String url ) {
        this.url = url;
    }
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
    public long getDownBytes () {
        return downBytes;
    }
    public void setDownBytes ( long downBytes ) {
        this.downBytes = downBytes;
    }
    public long getTotalBytes () {
        return totalBytes;
    }
    public void setTotalBytes ( long totalBytes ) {
        this.totalBytes = totalBytes;
    }

}
