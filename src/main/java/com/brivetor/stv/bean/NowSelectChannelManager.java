/*
 * Eager singleton that remembers the currently selected channel list and a play index within it,
 * shared across the whole process.
 */
package com.brivetor.stv.bean;

public class NowSelectChannelManager {
    private int mIndex = 0 ;
    private ChannelListBean mChannelListBean;
    private NowSelectChannelManager(){}
    private static NowSelectChannelManager instance = new NowSelectChannelManager();
    public static NowSelectChannelManager getInstance(){
        return instance;
    }

    public  ChannelListBean getChannelListBean(){
       return mChannelListBean;
    }
    public int getPlayIndex(){
        return  mIndex;
    }

    public void setChannelListBean(ChannelListBean pChannelListBean , int pIndex){
        this.mChannelListBean = pChannelListBean;
        this.mIndex = pIndex;
    }
    /**
     * Clears only the list; mIndex keeps its last value, so getPlayIndex still returns it
     * afterward.
     */
    public void delChannelListBean(){
        mChannelListBean = null;
    }
}
