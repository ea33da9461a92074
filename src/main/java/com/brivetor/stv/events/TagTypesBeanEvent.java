/*
 * Wraps a single TagTypesBean in a public field set at construction.
 */
package com.brivetor.stv.events;

import com.brivetor.stv.bean.TagTypesBean;

public class TagTypesBeanEvent {
    public TagTypesBean tagTypesBean ;
    public TagTypesBeanEvent(TagTypesBean bean){
        this.tagTypesBean = bean ;
    }
}
