/*
 * Bundles a category bean and its id with three flags: error, isShowView and isClear.
 */
package com.brivetor.stv.events;

import com.brivetor.stv.bean.CategorysBean;

public class ChannelBeanEvent {

    public CategorysBean categorysBean;
    public boolean error;
    public String categoryId;
    public boolean isShowView;
    public boolean isClear;

    /**
     * The arguments come in a different order from the fields: bean, id, error, show, clear.
     */
    public ChannelBeanEvent(CategorysBean categorysBean, String categoryId, boolean error, boolean isShowView, boolean isClear) {
        this.categoryId = categoryId;
        this.categorysBean = categorysBean;
        this.error = error;
        this.isShowView = isShowView;
        this.isClear = isClear;
    }
}
