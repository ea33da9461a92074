/*
 * Static helpers that choose a writable live-media directory, format byte counts and set the SLog
 * level. Others pull a domain or host out of URL strings, or test a message for known workstation
 * error texts. The error check reads resource strings through BaseApplication.mContext, so that
 * context must be set before it is called.
 */
package com.brivetor.stv.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brivetor.stv.application.BaseApplication;
import com.lib_base.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
    /**
     * 获取直播文件目录，依次尝试可写入的候选目录
     */
    public static String getLiveDir(Context mContext) {
        String dataPath;

        // Candidates are tried in order: under the package resource path, then /data/stv/live,
        // then /tmp/stv/live. The first one FileUtil.checkDirWritable accepts wins.
        String extPath = mContext.getPackageResourcePath() + "/stv/live";

        if (FileUtil.checkDirWritable(extPath)) {
            dataPath = extPath;
        } else {
            extPath = "/data/stv/live";
            //支持写入数据
            if (FileUtil.checkDirWritable(extPath)) {
                dataPath = extPath;
            } else {
                extPath = "/tmp/stv/live";
                //支持写入数据
                if (FileUtil.checkDirWritable(extPath)) {
                    dataPath = extPath;
                } else {
                    // The external cache root is used as is, without "/stv/live". The internal
                    // cache path is never checked for writability.
                    File externalCacheDir = mContext.getExternalCacheDir();
                    if (null != externalCacheDir && externalCacheDir.exists()) {
                        dataPath = externalCacheDir.getAbsolutePath();
                    } else {
                        dataPath = mContext.getCacheDir() + "/stv/live";
                    }
                }
            }
        }

        return dataPath;
    }

    /**
     * 格式化大小
     */
    public static String formatSize(long size) {
        // Integer division truncates. 1,500,000 gives 1464 KB, then 1 MB. Exactly 1,048,576 is not
        // greater, so it yields "1024KB". Anything up to 1024, including negatives, yields "0KB".
        if (size > 1024 * 1024) {
            return size / 1024 / 1024 + "MB";
        } else if (size > 1024) {
            return size / 1024 + "KB";
        }

        return "0KB";
    }

    /**
     * 设置日志开关
     */
    public static void setLogEnabled(boolean enabled) {
        if (enabled) {
            SLog.init(Log.DEBUG);
        } else {
            // 8 is above every android.util.Log priority constant, the highest being ASSERT at 7.
            SLog.init(8);
        }
    }

    /**
     * 提取复杂域名中的domain
     */
    public static String extractDomain(String domain) {
        /**
         * 匹配domain规则
         */
        String regex = "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(domain);
        if (matcher.find()) {
            domain = matcher.group();
        } else {
            regex = "(?<=//|)((\\w)+\\.)+\\w+";
            pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(domain);
            if (matcher.find()) {
                domain = matcher.group();
            }
        }
        return domain;
    }


    /**
     * 验证地址格式
     */
    public static boolean isValidUrlFormat(String rtspUrl) {
        boolean isValid = false;
        if (rtspUrl != null && !rtspUrl.equals("")) {
            String[] strings = rtspUrl.split(":");
            if (strings != null && strings.length >= 3) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * 提取地址中的主机部分
     */
    public static String extractHost(String rtspUrl) {
        String host = "";
        if (rtspUrl != null && !rtspUrl.equals("")) {
            String[] strings = rtspUrl.split(":");
            if (strings != null && strings.length >= 3) {

                host = strings[1].replaceAll("//", "");
            }
        }
        return host;
    }

    /**
     * 判断字符串是不是异常字符串
     */
    public static boolean isErrorMessage(String msg) {
        SLog.k("Tools", "checkErrorMsg==>" + msg);
        // Null or empty text is never an error. Otherwise any of the four resource strings
        // appearing anywhere in msg makes it one.
        return !TextUtils.isEmpty(msg) && (msg.contains(BaseApplication.mContext.getString(R.string.workstation_return_code_31)) || msg.contains(BaseApplication.mContext.getString(R.string.workstation_return_code_111)) || msg.contains(BaseApplication.mContext.getString(R.string.workstation_return_code_255)) || msg.contains(BaseApplication.mContext.getString(R.string.workstation_return_add_code_32)));
    }

}
