/*
 * Holds a single boolean set once by the constructor.
 */
package com.brivetor.stv.events;

public class UploadlogEvent {

   public boolean mIsShow;
    public UploadlogEvent(boolean isShow){
        this.mIsShow = isShow ;
    }
}
