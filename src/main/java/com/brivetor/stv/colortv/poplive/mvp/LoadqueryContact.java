/*
 * Pairs a presenter call that asks for a server's load with the view callback that receives the
 * outcome, echoing back the caller's tag and index.
 */
package com.brivetor.stv.colortv.poplive.mvp;

import com.brivetor.stv.mvp.BasePresenter;

public class LoadqueryContact {
    public interface ILoadqueryPresenter extends BasePresenter {
        /**
         * 检查服务器负载
         *
         * @param domain
         * @param tag
         * @param index
         */
        void checkServerLoad(String domain, String tag, int index);
    }

    public interface ILoadqueryView {

    void onServerLoadResult( boolean isSuccess,String tag,int index);
    }
}
