/*
 * Reads device details from sysfs and system services: network MAC addresses and named entries in
 * the Amlogic key area. It also looks up android.os.SystemProperties.get by reflection into
 * SystemParamUtil's static fields. Key reads select an entry by writing its name to a control file
 * and then read the value from a second file. All read failures end as "".
 */
package com.brivetor.stv.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 系统信息：MAC 地址、系统属性、Amlogic 盒子密钥区
 */
public class SystemUtil {

    /**
     * 为 SystemParamUtil 取得 android.os.SystemProperties.get(String)
     */
    public static void init() {
        try {
            // If the class or method lookup fails, only a stack trace is printed and the fields
            // keep their previous values.
            SystemParamUtil.systemClass = Class.forName("android.os.SystemProperties");
            SystemParamUtil.propertyMethod = SystemParamUtil.systemClass.getMethod("get", String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 有线网卡 MAC，取不到时为 "" */
    public static String getEthernetMac() {
        return readFile("/sys/class/net/eth0/address");
    }

    /** 无线网卡 MAC，如 aa:bb:cc:dd:ee:ff，取不到时为 "" */
    public static String getWifiMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // Android 6.0 起 WifiInfo 只给 02:00:00:00:00:00，改读网卡
        if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
            // This fallback also runs when WifiManager or its connection info is unavailable, so
            // the result is never null, only possibly "".
            mac = readFile("/sys/class/net/wlan0/address");
        }
        return mac;
    }

    /** 有线 MAC，没有时用无线 MAC */
    public static String getMacAddress(Context context) {
        String mac = getEthernetMac();
        // The wired MAC is preferred. The Wi-Fi lookup runs only when eth0 gives an empty result.
        return TextUtils.isEmpty(mac) ? getWifiMac(context) : mac;
    }

    /** 自产盒子烧录在密钥区的无线 MAC，没有时为 "" */
    public static String getProductWifiMac() {
        return readKey("mac_wifi");
    }

    /**
     * 读取 Amlogic 盒子密钥区中名为 name 的内容：S905 系列为 /sys/class/unifykeys，
     * S805/S812 为 /sys/class/aml_keys（写法同 AutoLogin），读不到时为 ""
     */
    static String readKey(String name) {
        try {
            // A single read into a 128-byte buffer, so any key content longer than that is cut
            // off.
            byte[] bytes = new byte[128];
            int length;
            // The unifykeys directory decides which of the two sysfs layouts is used.
            if (new File("/sys/class/unifykeys").exists()) {
                // The name must be written before reading, because the read file returns whichever
                // entry was selected last.
                writeFile("/sys/class/unifykeys/name", name);
                length = readBytes("/sys/class/unifykeys/read", bytes);
            } else {
                // The aml_keys layout needs its version written before the key name, and only then
                // can the value be read.
                writeFile("/sys/class/aml_keys/aml_keys/version", "auto3");
                writeFile("/sys/class/aml_keys/aml_keys/key_name", name);
                length = readBytes("/sys/class/aml_keys/aml_keys/key_read", bytes);
            }
            // trim 同时去掉末尾的 \0
            return length > 0 ? new String(bytes, 0, length).trim() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void writeFile(String path, String content) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // getBytes() uses the platform default charset. The names written here are plain
            // ASCII.
            out.write(content.getBytes());
        } finally {
            out.close();
        }
    }

    private static int readBytes(String path, byte[] bytes) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            // A single read call is made, returning the byte count or -1. A return of -1 becomes
            // "" in the callers.
            return in.read(bytes);
        } finally {
            in.close();
        }
    }

    private static String readFile(String path) {
        try {
            // A 64-byte buffer is enough for a MAC line. trim removes the trailing newline that
            // sysfs adds.
            byte[] bytes = new byte[64];
            int length = readBytes(path, bytes);
            return length > 0 ? new String(bytes, 0, length).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
