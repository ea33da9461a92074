/*
 * Static helpers that move the selection on a MyListView and then request focus, or that only
 * request focus on a view.
 */
package com.brivetor.stv.utils;

import android.widget.TextView;

import com.brivetor.stv.view.MyListView;

/**
 * 列表和按钮的选中与焦点
 */
public class LiveSetFocus {

    public static void focusListView(MyListView listView) {
        listView.requestFocus();
    }

    public static void focusTextView(TextView textView) {
        textView.requestFocus();
    }

    /** 选中第 position 项并获取焦点 */
    public static void selectAndFocus(int position, MyListView listView) {
        listView.setSelection(position);
        listView.requestFocus();
    }

    /** 选中第 position 项，放在距列表顶部 y 处，再获取焦点 */
    public static void selectFromTopAndFocus(int y, int position, MyListView listView) {
        // The y and position arguments are passed in reverse order here, because ListView's method
        // takes the position first and the offset second.
        listView.setSelectionFromTop(position, y);
        listView.requestFocus();
    }
}
