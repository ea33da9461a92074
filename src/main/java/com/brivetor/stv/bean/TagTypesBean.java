/*
 * Serializable response wrapper holding a result string, a content version and the list of
 * TagTypesListBean groups, each of which carries its own tag list.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TagTypesBean implements Serializable{

    private static final long serialVersionUID = 1L;
    private String result;
    private ArrayList<TagTypesListBean> tagtypes; 
    private String contentVersion;
    public String getContentVersion() {
        return contentVersion;
    }
    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }
   
    /**
     * Prints the nested tagtypes list, which in turn prints each group's taglist, so output size
     * follows the whole tree.
     */
    @Override
    public String toString() {
        return "TagTypesBean{result='" + result + "', tagtypes=" + tagtypes + ", contentVersion='" + contentVersion + "'}";
    }
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    /**
     * Returns the stored list itself, not a copy, and null if it was never set.
     */
    public ArrayList<TagTypesListBean> getTagtypes() {
        return tagtypes;
    }
    public void setTagtypes(ArrayList<TagTypesListBean> tagtypes) {
        this.tagtypes = tagtypes;
    }
     
}
