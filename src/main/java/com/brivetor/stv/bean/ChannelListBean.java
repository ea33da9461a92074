/*
 * Describes one channel, either received in a list or rebuilt from local tables, together with its
 * play links, tags and categories. Fields that come only from the reply, such as type and
 * catagoryList, are read-only. The fields a local rebuild must fill have setters. Every flag is a
 * string, so tests compare it with text such as "2" or "9". The class and all its list element
 * types are Serializable, so a whole channel can be cached or passed between screens.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One channel. proType "2" marks an adult channel, type "9" one with catch-up. ftype is set only on
 * channels rebuilt from the favourites or history tables ("Fav", "History").
 */
public class ChannelListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String img;
    private String type;
    private String ftype;
    private String proType;
    private String categoryId;
    /**
     * Has only a getter, so a channel rebuilt through setters keeps categoryName null.
     */
    private String categoryName;
    private ArrayList<CatagoryListBean> catagoryList;
    private ArrayList<TagListBean> tagList;
    private ArrayList<LinksBean> links;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getProType() {
        return proType;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change the channel.
     */
    public ArrayList<CatagoryListBean> getCatagoryList() {
        return catagoryList;
    }

    /**
     * Returns the stored list, which is null when the channel has no tags.
     */
    public ArrayList<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagListBean> tagList) {
        this.tagList = tagList;
    }

    /**
     * getLinks and getLinksBeen both read the links field, so channels rebuilt from the database
     * through setLinks give the same list under either name.
     */
    public ArrayList<LinksBean> getLinks() {
        return links;
    }

    public ArrayList<LinksBean> getLinksBeen() {
        return links;
    }

    public void setLinks(ArrayList<LinksBean> links) {
        this.links = links;
    }

    @Override
    public String toString() {
        // Nests the toString of each list element, so one call prints every category, tag and
        // link.
        return "ChannelListBean{id='" + id + "', name='" + name + "', img='" + img + "', type='" + type
                + "', ftype='" + ftype + "', proType='" + proType + "', categoryId='" + categoryId
                + "', categoryName='" + categoryName + "', catagoryList=" + catagoryList + ", tagList=" + tagList
                + ", links=" + links + "}";
    }
}
