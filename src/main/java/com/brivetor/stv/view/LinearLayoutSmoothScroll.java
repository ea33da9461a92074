/*
 * Scrolls its content smoothly by driving a Scroller and applying its positions in computeScroll.
 * Each new scroll starts from the Scroller's final position rather than the current scroll offset,
 * so calls chain from the last scheduled end point even mid-animation.
 */
package com.brivetor.stv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class LinearLayoutSmoothScroll extends LinearLayout {
    private Scroller scroller;

    public LinearLayoutSmoothScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller=new Scroller(context);
    }

    /**
     * 滑动到指定位置
     *
     * @param time  滚动的时间
     */
    public void smoothScrollTo(int destX, int destY, int time) {
        // Turns an absolute target into an offset from the last end point; for example, final X
        // 100 and destX 250 give dx 150.
        startSmoothScroll(destX - scroller.getFinalX(), destY - scroller.getFinalY(), time);
    }

    /**
     * 开始滚动，从当前终点按偏移量缓慢地滚动内容
     *
     * @param time 滚动的时间
     */
    public void startSmoothScroll(int dx,int dy,int time){
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy,time);
        invalidate();
    }
    @Override
    public void computeScroll() {
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
}
