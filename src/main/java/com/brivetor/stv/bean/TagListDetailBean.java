/*
 * Pairs one tag's id with its display name. Both are read-only and filled reflectively, and the
 * class is Serializable like the tag type that holds it.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

/**
 * One tag of a tag type (TagTypesListBean.taglist), shown as a filter option.
 */
public class TagListDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "TagListDetailBean{id='" + id + "', name='" + name + "'}";
    }
}
