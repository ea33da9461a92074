/*
 * Collects device facts as strings: total RAM from the kernel's meminfo file, screen size in
 * pixels, the app's large-heap limit and a MAC address. The MAC lookup depends on a system
 * property read by reflection. When that property is non-empty, it parses the shell output of
 * busybox ifconfig for eth0. Otherwise it hands the lookup to SystemUtil. The methods share no
 * state and can be called in any order.
 */
package com.brivetor.stv.feedback;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.brivetor.stv.utils.SystemUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class SystemInfoUtil {

    public static String getTotalMemory() {
        BufferedReader br = null;
        String memory = "";
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);
            memory = br.readLine();
            br.close();
            // The first meminfo line carries the total in kB, and every non-digit is stripped, so
            // a line reading MemTotal: 2048000 kB leaves 2048000.
            memory = Pattern.compile("[^0-9]").matcher(memory).replaceAll("").trim();
        } catch (IOException e) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        int memoryKb = Integer.parseInt(memory);
        // Integer division turns kB into MB and drops the remainder, so 2048000 / 1024 gives "2000
        // M".
        return (memoryKb / 1024) + " M";
    }

    /**
     * @return 屏幕分辨率，如：1920*1080
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 应用可用的最大内存（getLargeMemoryClass()），单位M
     */
    public static String getMemoryClass(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The limit is in megabytes, an integer turned into text.
        return activityManager.getLargeMemoryClass() + "";
    }

    /**
     * @param context 上下文
     *                获取MAC地址
     */
    public static String getMacAddress(Context context) {
        if (isPlatformFirmwareSet()) {
            BufferedReader reader = null;
            String macAddress = null;
            try {
                Process process = Runtime.getRuntime().exec("busybox ifconfig eth0");
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line;
                int p = 0;
                while ((line = reader.readLine()) != null) {
                    String key = "hwaddr";
                    String lineLowerCase = line.toLowerCase();

                    // The match runs on the lower-cased line, so HWaddr is found in any letter
                    // case. The first matching line ends the scan, and if no line matches the
                    // method returns null.
                    if ((p = lineLowerCase.indexOf(key)) >= 0) {
                        // Skips the key plus one separator character and trims, so the rest of the
                        // line after "HWaddr " is returned as it stands.
                        macAddress = line.substring((p + key.length() + 1)).trim();
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return macAddress;
        } else {
            return SystemUtil.getMacAddress(context);
        }
    }

    /**
     * 系统属性 ro.product.firmware 非空时返回 true
     */
    public static boolean isPlatformFirmwareSet() {
        String firmwareVersion = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method systemPropertiesGet = systemProperties.getDeclaredMethod("get", new Class[]{String.class});
            firmwareVersion = (String) systemPropertiesGet.invoke(null, new Object[]{"ro.product.firmware",});
            Log.d("SystemInfoUtil", "platform_id = " + firmwareVersion);
            // Any value other than the empty string counts as set, including a null result. Any
            // reflection failure falls through to false.
            if (!"".equals(firmwareVersion)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
