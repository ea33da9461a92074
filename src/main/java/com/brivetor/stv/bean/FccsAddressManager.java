/*
 * Keeps a single FCCS address list for the whole process; the instance is created eagerly, so
 * getInstance needs no locking.
 */
package com.brivetor.stv.bean;

import java.util.ArrayList;

/**
 * A process-wide holder for the FCCS address list ("host:port" entries). The list is stored by
 * reference and is null until it is set.
 */
public class FccsAddressManager {
    private static FccsAddressManager instance = new FccsAddressManager();
    public static FccsAddressManager getInstance(){
        return instance;
    }
    private FccsAddressManager(){

    }
    private ArrayList<String> mArrayList;

    public ArrayList<String> getArrayList() {
        return mArrayList;
    }

    /**
     * Stores the list by reference, so later changes to the passed list also show through
     * getArrayList.
     */
    public void setArrayList(ArrayList<String> arrayList) {
        this.mArrayList = arrayList;
    }
}
