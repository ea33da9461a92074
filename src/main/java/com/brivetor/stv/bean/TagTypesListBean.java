/*
 * Serializable tag group with an id, a name and its list of TagListDetailBean entries, held as one
 * element of TagTypesBean's list.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TagTypesListBean implements Serializable{

    private static final long serialVersionUID = 1L;
    private ArrayList<TagListDetailBean> taglist; 
    private String id;     
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Returns the stored ArrayList itself, so edits made through it change this group.
     */
    public ArrayList<TagListDetailBean> getTaglist() {
        return taglist;
    }
    public void setTaglist(ArrayList<TagListDetailBean> taglist) {
        this.taglist = taglist;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    /**
     * taglist prints first, before id and name.
     */
    @Override
    public String toString() {
        return "TagTypesListBean{taglist=" + taglist + ", id='" + id + "', name='" + name + "'}";
    }
}
