package com.brivetor.stv.mvp;

public class LogFeedBackContact {

    /**
     * In LogFeedBackPresenterIml, the upload callbacks come from OkHttp's background thread, not
     * the main thread.
     */
    public interface ILogFeedBackView {

        /**
         * @param id 获取到上报的ID
         */
        void onUploadIdReceived(String id);

        /**
         * @param msg 获取上报的ID，error
         */
        void onUploadIdError(String msg);


        /**
         * @param throwableMessage 日志 uploadError
         */
        void onUploadError(String throwableMessage);


        /**
         * 日志上报 success
         */
        void onUploadSuccess();
    }

    /**
     * getUploadId must succeed first. The id it reports is the argument for startUpload.
     */
    public interface ILogFeedBackPresenter extends BasePresenter {

        /**
         * 获取  上报ID
         */
        void getUploadId() throws Exception;


        /**
         * id 日志上报
         */
        void startUpload(String id);
    }
}
