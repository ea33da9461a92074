package com.brivetor.stv.colortv.poplive.listenin;

/**
 * Holder for the callback interface that receives CMS results, data, messages and errors.
 */
public class ServerMonitor {

    public interface CmsDatraListener {
        void onCmsError(String description);
        void onCmsResult(String event, String msg);
        void onCmsData(String valueOf, String event, String result, String msg, boolean isSuccess);
        void onCmsMessage(String msg);
    }

}
