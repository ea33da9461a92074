/*
 * Serializable record of one item identified by category id, id, name, type, index and url, plus
 * two int settings, player type and decode type. All eight values are passed to the single
 * constructor, so there is no no-argument constructor; the setters then change fields one at a
 * time.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

public class RecallBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public int getmPlayerType() {
        return mPlayerType;
    }

    public void setmPlayerType(int mPlayerType) {
        this.mPlayerType = mPlayerType;
    }

    public int getmDecodeType() {
        return mDecodeType;
    }

    public void setmDecodeType(int mDecodeType) {
        this.mDecodeType = mDecodeType;
    }

    private int mPlayerType;
    private int mDecodeType;
    private String mId;
    private String mName;
    private String mCategordId;
    private String mUrl;
    private String mType;
    /**
     * The index is a String, not an int, so it keeps whatever text the caller passed, with no
     * parsing or range check.
     */
    private String mIndex;
    public String getUrl () {
        return mUrl;
    }
    public void setUrl ( String mUrl ) {
        this.mUrl = mUrl;
    }
    public String getId () {
        return mId;
    }
    public void setId ( String mId ) {
        this.mId = mId;
    }
    public String getName () {
        return mName;
    }
    public void setName ( String mName ) {
        this.mName = mName;
    }
    public String getCategordId () {
        return mCategordId;
    }
    public void setCategordId ( String mCategordId ) {
        this.mCategordId = mCategordId;
    }
    /**
     * Parameter order is category id, id, name, type, index, url, player type, decode type; six
     * String arguments sit side by side, so swapping two of them still compiles and silently
     * stores values in the wrong fields.
     */
    public RecallBean ( String pCategordId, String pId , String pName  , String pType , String pIndex ,String pUrl, int pPlayerType , int pDecodeType) {
        mCategordId= pCategordId;
        mId = pId ;
        mName = pName ;
        mType = pType ;
        mIndex  = pIndex;
        this.mUrl = pUrl;
        mPlayerType = pPlayerType;
        mDecodeType = pDecodeType;
    }

    public String getmIndex() {
        return mIndex;
    }

    public void setmIndex(String mIndex) {
        this.mIndex = mIndex;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    /**
     * Prints fields in a different order from the constructor: id comes first and category id
     * third.
     */
    @Override
    public String toString() {
        return "RecallBean{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mCategordId='" + mCategordId + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mType='" + mType + '\'' +
                ", mIndex='" + mIndex + '\'' +
                ", mPlayerType=" + mPlayerType +
                ", mDecodeType=" + mDecodeType +
                '}';
    }
}
