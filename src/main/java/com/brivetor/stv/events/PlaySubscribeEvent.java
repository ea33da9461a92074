/*
 * Holds a single play flag, exposed both publicly and through isPlay.
 */
package com.brivetor.stv.events;

public class PlaySubscribeEvent {
    public boolean isPlay;
    public PlaySubscribeEvent(boolean isPlay){
        this.isPlay = isPlay;
    }

    public boolean isPlay() {
        return isPlay;
    }
}
