/*
 * Wraps a list of strings passed in at construction.
 */
package com.brivetor.stv.events;

import java.util.ArrayList;

public class MenuDateEvent {
    public ArrayList<String> arrayList;
    public MenuDateEvent(ArrayList<String> arrayList){
        this.arrayList = arrayList;
    }
}
