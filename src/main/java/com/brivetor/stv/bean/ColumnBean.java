/*
 * Wraps the column reply. Its fields are read-only and filled reflectively, and the areas sit one
 * level down, in category.categoryList.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of client/column: result, message, content version and the category with its areas.
 * Cached whole by ACache, so it and its parts are Serializable.
 */
public class ColumnBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String result;
    private String message;
    private String contentVersion;
    private CategoryBean category;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    /**
     * Null when the reply has no category, so check it before calling getCategoryListBean.
     */
    public CategoryBean getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "ColumnBean{result='" + result + "', message='" + message + "', contentVersion='" + contentVersion
                + "', category=" + category + "}";
    }

    /**
     * Declared as a static nested class, so it can be serialized on its own without an enclosing
     * ColumnBean instance; it holds only the list of areas.
     */
    public static class CategoryBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * As in CategorysBean, the accessor name ends in Bean but reads the categoryList field.
         */
        private List<CategoryListBean> categoryList;

        /**
         * Returns the stored list itself, which is null if the reply had none.
         */
        public List<CategoryListBean> getCategoryListBean() {
            return categoryList;
        }

        @Override
        public String toString() {
            return "CategoryBean{categoryList=" + categoryList + "}";
        }
    }
}
