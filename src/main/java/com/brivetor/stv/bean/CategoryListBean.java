/*
 * Describes one area. id and columnType come only from the reply, while name also has a setter, so
 * callers can replace the label that is shown.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

/**
 * One area of the column reply. columnType "2" marks an adult area.
 */
public class CategoryListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * Held as text, so compare it with the string "2", not with a number.
     */
    private String columnType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColumnType() {
        return columnType;
    }

    @Override
    public String toString() {
        return "CategoryListBean{id='" + id + "', name='" + name + "', columnType='" + columnType + "'}";
    }
}
