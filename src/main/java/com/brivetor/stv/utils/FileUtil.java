/*
 * Creates directory paths, checks whether a directory is writable, and formats a file's length as
 * a short human-readable size.
 */
package com.brivetor.stv.utils;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 目录不存在时创建，返回目录是否可写
     */
    public static boolean checkDirWritable(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The result of mkdirs is not used. This final check decides the answer, so a path that
        // already exists as a plain file returns false.
        return dir.isDirectory() && dir.canWrite();
    }

    /**
     * 创建目录（含上级目录）
     */
    public static void createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The method creates directories, not a file, so every part of the path becomes a
            // folder.
            file.mkdirs();
        }
    }

    /**
     * 文件大小，如 "512B"、"3.5KB"、"6.2MB"
     */
    public static String getFileSize(String filePath) {
        long size = new File(filePath).length();
        // A missing file has length 0 and prints "0B". Worked example: 1536 bytes is below 1048576
        // but at least 1024, so it prints "1.5KB".
        if (size >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        } else if (size >= 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return size + "B";
    }
}
