/*
 * Wraps a main-thread Handler around a weak reference to a listener, so pending messages do not
 * keep the listener alive. Messages are delivered to onReceiveMessage on the main looper.
 */
package com.brivetor.stv.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 不持有界面强引用的 Handler：消息在主线程上交给 OnReceiveMessageListener
 */
public class HandlerUtils {

    public static class HandlerHolder extends Handler {
        private final WeakReference<OnReceiveMessageListener> listenerReference;

        public HandlerHolder(OnReceiveMessageListener listener) {
            super(Looper.getMainLooper());
            listenerReference = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the listener has already been garbage-collected, the message is dropped without
            // any error.
            OnReceiveMessageListener listener = listenerReference.get();
            if (listener != null) {
                listener.onReceiveMessage(msg);
            }
        }
    }

    public interface OnReceiveMessageListener {
        void onReceiveMessage(Message msg);
    }
}
