/*
 * Switches an EPG area, made of a list, an image and a text, between three states. The states are:
 * list shown with image and text hidden; list hidden with image and text shown; or all three
 * hidden. Several methods produce the same state, so any of them can be used. The list is changed
 * only when its visibility has to flip, but the image and text are always set.
 */
package com.brivetor.stv.colortv.poplive.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * <br>类描述: EPG 列表与占位图的显示切换
 */
public class EpgViewUtil {
    // 显示列表，隐藏占位图
    public static void showList(ListView epgListView, ImageView ivEpgPlaceholder, TextView tvPlaceholderText) {
        // Only a GONE list is shown. A list set to INVISIBLE stays INVISIBLE, while the image and
        // text are hidden anyway.
        if (epgListView.getVisibility() == View.GONE) {
            epgListView.setVisibility(View.VISIBLE);
        }
        ivEpgPlaceholder.setVisibility(View.GONE);
        tvPlaceholderText.setVisibility(View.GONE);
    }

    // 显示占位图和提示文字，隐藏列表
    public static void showImageAndText (ListView epgListView, ImageView ivEpgPlaceholder, TextView tvPlaceholderText) {
        // Only a VISIBLE list becomes GONE. An INVISIBLE list keeps that state, which hides it but
        // still reserves its layout space.
        if (epgListView.getVisibility() == View.VISIBLE) {
            epgListView.setVisibility(View.GONE);
        }
        ivEpgPlaceholder.setVisibility(View.VISIBLE);
        tvPlaceholderText.setVisibility(View.VISIBLE);
    }

    // 恢复显示列表，隐藏占位图
    public static void restoreList(ListView epgListView, ImageView ivEpgPlaceholder, TextView tvPlaceholderText) {
        // Gives the same result as showList.
        if (epgListView.getVisibility() == View.GONE) {
            epgListView.setVisibility(View.VISIBLE);
        }
        ivEpgPlaceholder.setVisibility(View.GONE);
        tvPlaceholderText.setVisibility(View.GONE);
    }

    // 隐藏列表，显示占位图和文字
    public static void showPlaceholder(ListView epgListView, ImageView ivEpgPlaceholder, TextView tvPlaceholderText) {
        // Gives the same result as showImageAndText.
        if (epgListView.getVisibility() == View.VISIBLE) {
            epgListView.setVisibility(View.GONE);
        }
        ivEpgPlaceholder.setVisibility(View.VISIBLE);
        tvPlaceholderText.setVisibility(View.VISIBLE);
    }

    // 确保列表可见，并隐藏其他视图
    public static void ensureListVisible(ListView epgListView, ImageView ivEpgPlaceholder, TextView tvPlaceholderText) {
        // Gives the same result as showList.
        if (epgListView.getVisibility() == View.GONE) {
            epgListView.setVisibility(View.VISIBLE);
        }
        ivEpgPlaceholder.setVisibility(View.GONE);
        tvPlaceholderText.setVisibility(View.GONE);
    }

    // 如果列表当前可见，则隐藏；显示占位图和占位文本
    public static void showFallbackView(ListView epgListView, ImageView ivEpgPlaceholder, TextView tvPlaceholderText) {
        // Gives the same result as showImageAndText.
        if (epgListView.getVisibility() == View.VISIBLE) {
            epgListView.setVisibility(View.GONE);
        }
        ivEpgPlaceholder.setVisibility(View.VISIBLE);
        tvPlaceholderText.setVisibility(View.VISIBLE);
    }

    // 所有控件都隐藏
    public static void hideAll(ListView epgListView, ImageView ivEpgPlaceholder, TextView tvPlaceholderText) {
        // Unlike the show methods, sets all three views to GONE without checking, so an INVISIBLE
        // list also becomes GONE.
        epgListView.setVisibility(View.GONE);
        ivEpgPlaceholder.setVisibility(View.GONE);
        tvPlaceholderText.setVisibility(View.GONE);
    }

    // 隐藏所有视图
    public static void hideAllViews(ListView epgListView, ImageView ivEpgPlaceholder, TextView tvPlaceholderText) {
        // Identical in effect to hideAll.
        epgListView.setVisibility(View.GONE);
        ivEpgPlaceholder.setVisibility(View.GONE);
        tvPlaceholderText.setVisibility(View.GONE);
    }

    // 隐藏所有界面元素
    public static void concealAll(ListView epgListView, ImageView ivEpgPlaceholder, TextView tvPlaceholderText) {
        // Identical in effect to hideAll.
        epgListView.setVisibility(View.GONE);
        ivEpgPlaceholder.setVisibility(View.GONE);
        tvPlaceholderText.setVisibility(View.GONE);
    }
}
