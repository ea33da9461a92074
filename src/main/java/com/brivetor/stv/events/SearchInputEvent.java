/*
 * Wraps a list of strings passed in at construction, as a public field.
 */
package com.brivetor.stv.events;

import java.util.ArrayList;

public class SearchInputEvent {
    public ArrayList<String> arrayList;
    public SearchInputEvent(ArrayList<String> arrayList){
        this.arrayList = arrayList;
    }
}
