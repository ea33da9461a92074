/*
 * Filters one category's channels down to those that carry a given tag id, and hands the result to
 * a listener through a Handler. Callers set the inputs with setFilterParams and the listener with
 * setListener, then call request. Only the category and tagId affect filtering; groupId, typeId
 * and subtype are just stored. The result or error is posted, not delivered during request, and
 * the listener is checked again when the posted task runs.
 */
package com.brivetor.stv.colortv.poplive.util;

import android.os.Handler;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.TagListBean;
import com.brivetor.stv.colortv.poplive.R;

import java.util.ArrayList;

public class FilterRequest {
    private String tagId;
    private String groupId;
    private String typeId;
    private CategorysBean categorys;
    private String subtype ;
    private IFilterRequest listener = null;
    public void setFilterParams (CategorysBean categorys,String tagId,String groupId,String typeId, String subtype) {
        this.tagId = tagId;
        this.groupId = groupId;
        this.typeId = typeId;
        this.categorys = categorys;
        this.subtype =subtype ;
    }
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object, and callbacks run on that thread.
     */
    Handler handler = new Handler() {};
    public void request () {
        // A missing or empty channel list produces an error through the listener, not an empty
        // result.
        if(categorys == null || categorys.getChannelListBeen() == null || categorys.getChannelListBeen().size() <= 0) {
            notifyError(BaseApplication.mContext.getString(R.string.not_data));
            return;
        }
        CategorysBean result = new CategorysBean();
        ArrayList<ChannelListBean> resultChannels = new ArrayList<>();
        for (int i = 0 ; i < categorys.getChannelListBeen().size(); i++) {
            ChannelListBean channelListBean = categorys.getChannelListBeen().get(i);
            if (channelListBean != null) {
                if(channelListBean.getTagList() != null && channelListBean.getTagList().size() > 0) {
                    for (int j = 0; j < channelListBean.getTagList().size(); j++) {
                        TagListBean tagListBean = channelListBean.getTagList().get(j);
                        if (tagListBean != null) {
                            String id = tagListBean.getId();
                            // A channel is added once per matching tag. If its tag list contains
                            // tagId twice, it appears twice in the result. A null tagId never
                            // matches.
                            if (id != null && id.equals(tagId)) {
                                resultChannels.add(channelListBean);
                            }
                        }
                    }
                }
            }
        }
        result.setChannelListBeen(resultChannels);
        // Without a listener the result is never posted, whereas the error path always posts.
        if (listener != null) {
            notifyResult(result);
        }
    }
    private void notifyResult(final CategorysBean result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }
    private void notifyError(final String err) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null ) {
                    listener.onError(err);
                }
            }
        });
    }




    public  interface IFilterRequest{
        void  onResult (CategorysBean cbean);
        void  onError (String err);
    }

    public  void setListener (IFilterRequest t){
        this.listener = t;
    }

}
