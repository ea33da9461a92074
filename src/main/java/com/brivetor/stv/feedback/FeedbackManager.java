/*
 * Holds at most one pending report for the whole process; the instance is created eagerly, so
 * getInstance needs no lock.
 */
package com.brivetor.stv.feedback;

/**
 * A process-wide holder for the pending feedback, set when a channel is reported and read by
 * FeedbackActivity. It is null until set and again after clearFeedbackInfo.
 */
public class FeedbackManager {
    private static FeedbackManager instance = new FeedbackManager();
    public static FeedbackManager getInstance(){
        return instance;
    }
    private FeedbackManager(){

    }
    private FeedbackInfo mFeedbackInfo;

    public FeedbackInfo getFeedbackInfo() {
        return mFeedbackInfo;
    }

    /**
     * Setting a new report replaces the earlier one without sending it.
     */
    public void setFeedbackInfo(FeedbackInfo feedbackInfo) {
        this.mFeedbackInfo = feedbackInfo;
    }

    /**
     * Call this once the report is handled, so a later screen does not pick up the old one.
     */
    public void clearFeedbackInfo() {
        mFeedbackInfo = null;
    }
}
