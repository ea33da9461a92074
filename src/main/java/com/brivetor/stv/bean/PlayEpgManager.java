/*
 * Eager singleton holding the ChannelEpgBean for the guide in use; setting replaces it, and
 * delChannelEpgBean clears it to null, which getmChannelEpgBean then returns.
 */
package com.brivetor.stv.bean;

public class PlayEpgManager{
    private static PlayEpgManager instance = new PlayEpgManager();
    public static PlayEpgManager getInstance(){
        return  instance;
    }
    private PlayEpgManager(){

    }
    private ChannelEpgBean mChannelEpgBean;

    public ChannelEpgBean getmChannelEpgBean() {
        return mChannelEpgBean;
    }

    public void setmChannelEpgBean(ChannelEpgBean mChannelEpgBean) {
        this.mChannelEpgBean = mChannelEpgBean;
    }

    public void delChannelEpgBean() {
        mChannelEpgBean  = null;
    }
}
