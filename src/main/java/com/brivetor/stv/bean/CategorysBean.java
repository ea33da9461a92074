/*
 * Serializable record for one category: an id, a name, a content version and the list of
 * ChannelListBean entries it holds. The list is stored and returned as the same ArrayList
 * reference, so changes made through the getter show up in the bean, and a bean whose list was
 * never set returns null.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategorysBean implements Serializable{

    private static final long serialVersionUID = 1L;
    private ArrayList <ChannelListBean> channelList;
     private String id;
     private String name;
     private String contentVersion;
     
    public String getContentVersion() {
        return contentVersion;
    }
    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }
    public ArrayList <ChannelListBean> getChannelListBeen() {
        return channelList;
    }
    public void setChannelListBeen(ArrayList <ChannelListBean> channelList) {
        this.channelList = channelList;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    
      @Override
    protected Object clone() throws CloneNotSupportedException {
         return super.clone();
          
    }
    /**
     * Includes the whole channelList, so the output grows with the list and calls toString on each
     * ChannelListBean in it.
     */
    @Override
    public String toString() {
        // A null channelList prints as null and an empty one as [].
        return "CategorysBean{id='" + id + "', name='" + name + "', channelList=" + channelList + ", contentVersion='"
                + contentVersion + "'}";
    }
     
}
