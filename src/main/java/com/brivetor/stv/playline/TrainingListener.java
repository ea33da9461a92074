/*
 * One callback that hands back a polling result as a URL and position.
 */
package com.brivetor.stv.playline;

/**
 * 轮训监听器
 */
public interface TrainingListener {
    public void onFinished(String indexUrl,int indexPosition);

}
