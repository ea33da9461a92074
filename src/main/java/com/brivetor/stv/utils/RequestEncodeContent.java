/*
 * Joins eight request fields into one pipe-separated string in a fixed order, always with exactly
 * seven separators.
 */
package com.brivetor.stv.utils;

import android.text.TextUtils;

public class RequestEncodeContent {


    /**
     * pageType | pageId | action | text | tvName | dImg | dText | extraData
     */
    public static String buildContent(String pageType, String pageId, String action, String text, String tvName,
                                             String dImg, String dText, String extraData) {
        String content = "";
        StringBuilder sb = new StringBuilder();
        // The first three fields are appended as they are, so a null becomes the text "null". The
        // last five turn null or empty into an empty slot, so ("a","b","c",null,…) gives
        // "a|b|c|||||". A value that contains "|" adds an extra separator.
        sb.append(pageType).append("|");//pageType
        sb.append(pageId).append("|");//pageId
        sb.append(action).append("|");//action
        sb.append(TextUtils.isEmpty(text)? "" : text).append("|");//text
        sb.append(TextUtils.isEmpty(tvName)? "" : tvName).append("|");//tvName
        sb.append(TextUtils.isEmpty(dImg)? "" : dImg).append("|");//dImg
        sb.append(TextUtils.isEmpty(dText)? "" : dText).append("|");//dText
        sb.append(TextUtils.isEmpty(extraData)? "" : extraData);

        content = sb.toString();
        content = TextUtils.isEmpty(content) ? "" : content;
        return content;
    }
}
