/*
 * Wraps a single ColumnBean in a public field set at construction.
 */
package com.brivetor.stv.events;

import com.brivetor.stv.bean.ColumnBean;

public class ColumnBeanEvent {
    public ColumnBean columnBean ;
    public ColumnBeanEvent(ColumnBean bean ){
        this.columnBean = bean ;
    }
}
