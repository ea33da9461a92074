/*
 * Carries a list of ChannelListBean results together with a notData flag, both set at
 * construction.
 */
package com.brivetor.stv.events;

import com.brivetor.stv.bean.ChannelListBean;

import java.util.ArrayList;

public class SearchsEvent {

    public ArrayList<ChannelListBean> bean ;
    public boolean notData;
    public SearchsEvent(ArrayList<ChannelListBean> bean ,boolean notData){
        this.bean = bean;
        this.notData = notData;
    }

}
