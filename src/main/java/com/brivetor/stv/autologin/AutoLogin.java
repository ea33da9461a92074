/*
 * Static helpers that read and store this box's identity. On the eight listed chip platforms, the
 * device id comes from PlatformUtil.getID checked through CRCSNMAC; elsewhere it comes from a
 * saved value or the Wi-Fi MAC. The box code is read from sysfs key nodes by writing a key name
 * and then reading bytes, with a second key slot as fallback, or from shared preferences on other
 * platforms. saveCode writes to the same places getCode reads, and getBoxInfoList gathers these
 * values into display rows. The preference and Wi-Fi paths read BaseApplication.mContext, so it
 * must be set first.
 */
package com.brivetor.stv.autologin;

import android.text.TextUtils;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.BoxInfoBean;
import com.brivetor.stv.feedback.LogCollectorInfo;
import com.brivetor.stv.utils.AppUtil;
import com.brivetor.stv.utils.PlatformUtil;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.SystemUtil;
import com.lib_base.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/*
 获取机顶盒基本信息
 */
public class AutoLogin {

    private static final String TAG = "AutoLogin";

    /**
     * 获取设备id
     */
    public static String getDeviceId() {
        // On the eight listed platforms, an id that is empty, "null" or under 20 characters gives
        // machine_maintenance at once. A longer id still needs 72 hex characters for CRCSNMAC; a
        // shorter or non-hex one makes decodeHex throw, and the catch also turns that into
        // machine_maintenance. Other platforms use readSavedMac.
        String deviceId = "";
        if (PlatformUtil.isS905XPlatform() || PlatformUtil.isS805Platform() || PlatformUtil.isS812Platform() || PlatformUtil.isS905LPlatform() || PlatformUtil.isS905WPlatform() || PlatformUtil.isS905Platform() || PlatformUtil.isS912Platform() || PlatformUtil.isS905DPlatform()) {
            if (PlatformUtil.getID() != null) {
                deviceId = PlatformUtil.getID().trim();
                SLog.d("AutoLogin","getDeviceId HHHHH===>"+deviceId);
            }
            if (TextUtils.isEmpty(deviceId) || "null".equals(deviceId) || deviceId.length() < 20) {
                return "machine_maintenance";
            }
            CRCSNMAC crc = null;
            try {
                crc = new CRCSNMAC(deviceId);
                crc.verify();
                // The id becomes CRCSNMAC's digit string, built from decoded bytes 10 to 19 when
                // verify succeeds.
                deviceId = crc.getMac();
            } catch (Exception e) {
                e.printStackTrace();
                deviceId = "machine_maintenance";
            }
            SLog.d("AutoLogin","getDeviceId===>"+crc.getMac());
        } else {
            deviceId = readSavedMac();
        }
        return deviceId;
    }

    /**
     * A saved live_sava_mac value wins and is only upper-cased. Otherwise the Wi-Fi MAC must be
     * exactly 17 characters, as in six two-digit hex groups with separators. ':' or '.' separators
     * are stripped, leaving 12 hex digits that parseLong reads into a long.
     */
    private static String readSavedMac() {
        String savedMac = SharedPreferencesUtil.get(BaseApplication.mContext, "live_sava_mac", "");
        if ("".equals(savedMac) || null == savedMac) {
            String macNew = SystemUtil.getWifiMac(BaseApplication.mContext);
            if (macNew == null || macNew.equals("") || macNew.length() != 17) {
                return "open_wifi";
            }
            if (macNew.contains(":")) {
                macNew = macNew.replace(":", "");
            } else if (macNew.contains(".")) {
                macNew = macNew.replace(".", "");
            }
            // The long is passed with 0x1c to NumberChange.convertRadix. The result's decimal
            // string is then cut or padded with '0' to exactly 10 characters, e.g. "12345" becomes
            // "1234500000".
            String hexToDecimal = String.valueOf(NumberChange.convertRadix(Long.parseLong(macNew, 16), 0x1c));
            String keyCode;
            if (hexToDecimal.length() >= 10) {
                keyCode = hexToDecimal.substring(0, 10);
            } else {
                keyCode = hexToDecimal;
                for (int j = hexToDecimal.length(); j < 10; j++) {
                    keyCode = keyCode + "0";
                }
            }
            return keyCode.toUpperCase();
        } else {
            return savedMac.toUpperCase();
        }
    }

    /**
     * 获取盒子验证码
     * 主要适用于S905已经有虚拟路径(/sys/class/unifykeys/)  所以 通用读写都基本一致
     *
     * @param flag 读取位置不一样，flag = true 读取 flag  ,flag = false 读取code
     */
    public static String readUnifyKey(boolean flag) {
        // Writing flag0 or code2 to the name node selects which key the read node returns, and up
        // to 12 bytes are then read into a zeroed buffer. Any exception gives an empty string.
        String readStr;
        try {
            byte[] bytes = new byte[12];
            File file_set_name = new File("/sys/class/unifykeys/name");
            FileOutputStream out_name = new FileOutputStream(file_set_name);
            if (flag) {
                out_name.write("flag0".getBytes());

            } else {
                out_name.write("code2".getBytes());
            }
            out_name.close();
            File file_set_write = new File("/sys/class/unifykeys/read");
            FileInputStream read_out = new FileInputStream(file_set_write);
            read_out.read(bytes);
            read_out.close();
            int countLength = 0;
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 0) {
                    countLength++;
                }
            }
            // Seven or more zero bytes out of 12 count as no key. So a value with 5 non-zero bytes
            // or fewer reads as empty, while a 6-byte one is kept. The trim below also strips
            // trailing NUL bytes, since they fall below a space.
            if (countLength >= 7) {
                readStr = null;
            } else {
                readStr = new String(bytes);
            }
            if(readStr == null){
                readStr = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (!TextUtils.isEmpty(readStr)) {
            readStr = readStr.trim();
        }
        return readStr;
    }

    /**
     * 获取验证码
     */
    public static String getCodeWithFallback() {
        // Only on the eight listed platforms is an empty code replaced by a fixed fallback.
        // Elsewhere the empty string is returned.
        String codeEvent = getCode();
        if (TextUtils.isEmpty(codeEvent)) {
            if (PlatformUtil.isS905XPlatform() || PlatformUtil.isS905DPlatform() || PlatformUtil.isS905LPlatform() || PlatformUtil.isS905WPlatform() || PlatformUtil.isS905Platform() || PlatformUtil.isS912Platform() || PlatformUtil.isS805Platform() || PlatformUtil.isS812Platform()) {
                codeEvent = "65286619";
            }
        }
        return codeEvent;
    }

    /**
     * 获取盒子code
     * 1.判断盒子平台
     * 2.读取失败时改读 flag 位置
     */
    public static String getCode() {
        // The S905-family branch reads the code2 key and falls back to readPopTvCode when it is
        // empty. The S805/S812 branch writes auto3 to the version node and code2 to key_name
        // before reading key_read, and falls back the same way. Other platforms read the
        // live_sava_code preference, which saveCode writes.
        String codeEvent;
        if (PlatformUtil.isS905XPlatform() || PlatformUtil.isS905DPlatform() || PlatformUtil.isS905LPlatform() || PlatformUtil.isS905WPlatform() || PlatformUtil.isS905Platform() || PlatformUtil.isS912Platform()) {
            codeEvent = readUnifyKey(false);
            if (codeEvent == null || codeEvent.equals("")) {
                SLog.d(TAG, "S905 getCode 读取失败,读取 getPopTvCode");
                codeEvent = readPopTvCode();
            }
        } else if (PlatformUtil.isS805Platform() || PlatformUtil.isS812Platform()) {
            try {
                File file_set_name = new File("/sys/class/aml_keys/aml_keys/version");
                FileOutputStream out_name = new FileOutputStream(file_set_name);
                byte[] bytes = new byte[12];
                out_name.write("auto3".getBytes());
                out_name.close();
                File file_set_write = new File("/sys/class/aml_keys/aml_keys/key_name");
                FileOutputStream out_write = new FileOutputStream(file_set_write);
                out_write.write("code2".getBytes());
                out_write.close();
                File file_read = new File("/sys/class/aml_keys/aml_keys/key_read");
                FileInputStream aa = new FileInputStream(file_read);
                aa.read(bytes);
                aa.close();
                // A read counts as failed when bytes 8 and 9 are both zero, e.g. an 8-byte code
                // leaves bytes 8 to 11 zero. Unlike readPopTvCode, no INVALID_FLAG check is made
                // here.
                boolean readFailed = bytes[8] == 0 && bytes[9] == 0;
                codeEvent = new String(bytes);
                if (readFailed) {
                    SLog.d(TAG, "S805getCode 读取失败,读取 getPopTvCode");
                    codeEvent = readPopTvCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
                codeEvent = "";
            }
        } else {
            codeEvent = SharedPreferencesUtil.get(BaseApplication.mContext, "live_sava_code", "");
        }
        if (codeEvent == null) {
            codeEvent = "";
        }
        if (!TextUtils.isEmpty(codeEvent)) {
            codeEvent = codeEvent.trim();
        }
        SLog.d(TAG, "codeEvent.code=>" + codeEvent);
        return codeEvent;

    }


    /**
     * 从 flag 位置读取盒子code
     */
    public static String readPopTvCode() {
        // Reads the flag0 slot with the same node sequence as getCode. On S805/S812, the result is
        // dropped when bytes 8 and 9 are both zero or when it contains PlatformUtil.INVALID_FLAG.
        // Read errors also give an empty string.
        boolean bit8 = false;
        String codeEvent;
        if (PlatformUtil.isS905XPlatform() || PlatformUtil.isS905LPlatform() || PlatformUtil.isS905WPlatform() || PlatformUtil.isS905Platform() || PlatformUtil.isS912Platform() || PlatformUtil.isS905DPlatform()) {
            codeEvent = readUnifyKey(true);
        } else if (PlatformUtil.isS805Platform() || PlatformUtil.isS812Platform()) {
            String str = "";
            try {
                File _file = new File("/sys/class/aml_keys/aml_keys/version");
                FileOutputStream out_file = new FileOutputStream(_file);
                byte[] bytes = new byte[12];
                out_file.write("auto3".getBytes());
                out_file.close();

                File file = new File("/sys/class/aml_keys/aml_keys/key_name");
                FileOutputStream out = new FileOutputStream(file);
                out.write("flag0".getBytes());
                out.close();

                File file1 = new File("/sys/class/aml_keys/aml_keys/key_read");
                FileInputStream out1 = new FileInputStream(file1);
                out1.read(bytes);
                out1.close();
                bit8 = bytes[8] == 0 && bytes[9] == 0;
                str = new String(bytes);
                if (bit8 || str.contains(PlatformUtil.INVALID_FLAG)) {
                    str = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                str = "";
            }
            codeEvent = str;
        } else {
            codeEvent = SharedPreferencesUtil.get(BaseApplication.mContext, "live_sava_code", "");
        }
        if (!TextUtils.isEmpty(codeEvent)) {
            codeEvent = codeEvent.trim();
        }
        SLog.d(TAG, "codeEvent.code=>" + codeEvent);
        return codeEvent;
    }


    //判断是否不属于 S905/S805 系列平台
    public static boolean isStandardPlatform() {
        // True only when none of the eight platform checks match.
        if (PlatformUtil.isS905XPlatform() || PlatformUtil.isS905DPlatform() || PlatformUtil.isS905LPlatform() || PlatformUtil.isS905WPlatform() || PlatformUtil.isS905Platform() || PlatformUtil.isS912Platform() || PlatformUtil.isS805Platform() || PlatformUtil.isS812Platform()) {
            return false;
        }
        return true;
    }


    /**
     * Writes to the code2 slot that getCode reads first. On S805/S812, auto3 and code2 select the
     * key before key_write receives the bytes. Write errors are only printed, and the
     * live_sava_code preference is stored on every platform regardless; that preference is where
     * getCode reads on other platforms.
     */
    public static void saveCode(String code){
        if (PlatformUtil.isS905XPlatform() || PlatformUtil.isS905LPlatform() || PlatformUtil.isS905DPlatform() || PlatformUtil.isS905WPlatform() || PlatformUtil.isS905Platform() || PlatformUtil.isS912Platform()) {
            writeUnifyKey(code);
        } else if (PlatformUtil.isS805Platform() || PlatformUtil.isS812Platform()) {
            try {
                SLog.d(TAG, "南美系统 judgeS805MxS2Code0");
                File _file = new File("/sys/class/aml_keys/aml_keys/version");
                FileOutputStream out_file = new FileOutputStream(_file);
                out_file.write("auto3".getBytes());
                out_file.close();

                File file = new File("/sys/class/aml_keys/aml_keys/key_name");
                FileOutputStream out = new FileOutputStream(file);
                out.write("code2".getBytes());
                out.close();

                File file1 = new File("/sys/class/aml_keys/aml_keys/key_write");
                byte[] bytes = code.getBytes();
                FileOutputStream out1 = new FileOutputStream(file1);
                out1.write(bytes);
                out1.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SLog.d(TAG, "不是南美系统 ");
        }

        SharedPreferencesUtil.put(BaseApplication.mContext, "live_sava_code", code);
    }


    /**
     * Selects code2 through the name node before writing, as the counterpart of
     * readUnifyKey(false). Errors are only printed.
     */
    private static void  writeUnifyKey(String code){

        try {
            File file_name = new File("/sys/class/unifykeys/name");
            FileOutputStream out_name = new FileOutputStream(file_name);
            out_name.write("code2".getBytes());
            out_name.close();

            File file_write = new File("/sys/class/unifykeys/write");
            byte[] bytes = code.getBytes();
            FileOutputStream out_write = new FileOutputStream(file_write);
            out_write.write(bytes);
            out_write.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<BoxInfoBean> getBoxInfoList() {
        // Builds eight rows in fixed order: id, code, app version, upper-cased model, Ethernet
        // MAC, Wi-Fi MAC, OS version and the saved ip_address. The code row uses getCode, so it
        // may be empty where getCodeWithFallback would give the fixed value.
        LogCollectorInfo boxInfo = new LogCollectorInfo(BaseApplication.mContext);
        ArrayList<BoxInfoBean> list = new ArrayList<>();
        BoxInfoBean beanLiveId = new BoxInfoBean();
        beanLiveId.setTopTitle(BaseApplication.mContext.getString(R.string.play_setting_box_id));
        beanLiveId.setBomTitle(AutoLogin.getDeviceId());
        list.add(beanLiveId);

        BoxInfoBean beanLiveCode = new BoxInfoBean();
        beanLiveCode.setTopTitle(BaseApplication.mContext.getString(R.string.play_settings_box_code));
        beanLiveCode.setBomTitle(AutoLogin.getCode());
        list.add(beanLiveCode);

        BoxInfoBean beanPackageName = new BoxInfoBean();
        beanPackageName.setTopTitle(BaseApplication.mContext.getString(R.string.play_settings_box_version));
        beanPackageName.setBomTitle(AppUtil.getVersionName(BaseApplication.mContext));
        list.add(beanPackageName);

        BoxInfoBean beanDevice = new BoxInfoBean();
        beanDevice.setTopTitle(BaseApplication.mContext.getString(R.string.play_settings_box_device_name));
        beanDevice.setBomTitle(boxInfo.getModel().toUpperCase());
        list.add(beanDevice);

        BoxInfoBean beanEth = new BoxInfoBean();
        beanEth.setTopTitle(BaseApplication.mContext.getString(R.string.play_settings_box_ethernet_mac));
        beanEth.setBomTitle(SystemUtil.getEthernetMac());
        list.add(beanEth);

        BoxInfoBean beanWifi = new BoxInfoBean();
        beanWifi.setTopTitle(BaseApplication.mContext.getString(R.string.play_settings_box_wifi_mac));
        beanWifi.setBomTitle(SystemUtil.getWifiMac(BaseApplication.mContext));
        list.add(beanWifi);

        BoxInfoBean systemVersion = new BoxInfoBean();
        systemVersion.setTopTitle(BaseApplication.mContext.getString(R.string.play_settings_system_version));
        systemVersion.setBomTitle(boxInfo.getOsVersion());
        list.add(systemVersion);

        BoxInfoBean beanIP = new BoxInfoBean();
        beanIP.setTopTitle(BaseApplication.mContext.getString(R.string.play_settings_ip_address));
        beanIP.setBomTitle(SharedPreferencesUtil.get(BaseApplication.mContext, "ip_address", ""));
        list.add(beanIP);
        return list;
    }
}
