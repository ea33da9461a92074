/*
 * Detects the soft keyboard opening and closing by checking the height of the window's visible
 * frame on every global layout pass. attach builds an instance and then installs the callback,
 * which receives the size of each change in pixels.
 */
package com.brivetor.stv.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘的改变监听
 */
public class SoftKeyBoardListener {

    private OnSoftKeyBoardChangeListener keyboardChangeListener;
    private View rootView;//activity的根视图
    /**
     * Zero means nothing has been measured yet. After that, it holds the height at the last
     * reported change, not at the last layout.
     */
    int lastVisibleHeight;//记录屏幕高度

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();//获取activity的根视图
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(//监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect fetchVisibleHeight = new Rect();
                        rootView.getWindowVisibleDisplayFrame(fetchVisibleHeight);//获取当前界面可视部分(就是屏幕的高度)
                        int visibleHeight = fetchVisibleHeight.height();//视图当前可视的高度
                        // The first layout only records the baseline and reports nothing.
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        if (lastVisibleHeight == visibleHeight) {//没变化返回
                            return;
                        }
                        // Only changes over 200 pixels count, and smaller ones leave the baseline
                        // untouched. For example, going from 1080 to 700 reports shown with 380
                        // and stores 700, while going from 1080 to 950 reports nothing.
                        if (lastVisibleHeight - visibleHeight > 200) {//软键盘被打开了
                            if (keyboardChangeListener != null) {
                                keyboardChangeListener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                        } else if (visibleHeight - lastVisibleHeight > 200) {//软键盘被关闭了
                            if (keyboardChangeListener != null) {
                                keyboardChangeListener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                        }
                    }
                });
    }

    /**
     * 软键盘的改变监听接口
     */
    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int height);//软键盘被打开了

        void onKeyboardHidden(int height);//软键盘被关闭了
    }

    private void setKeyboardChangeListener(OnSoftKeyBoardChangeListener listener) {
        keyboardChangeListener = listener;
    }

    /**
     * The listener is installed after the layout observer is registered, and the null checks cover
     * any layout pass that finds no listener.
     */
    public static void  attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setKeyboardChangeListener(listener);
    }
}
