/*
 * Identifies several Amlogic chip and board combinations from two system properties. For a
 * matching box, it also fills in the user's chip id and its MD5 from the box ID burned into the
 * key area. Each isXxxPlatform call asks isPlatform for one platform family and a list of board
 * prefixes.
 */
package com.brivetor.stv.utils;

import com.brivetor.login.UserInfo;

/**
 * Amlogic 平台（自产盒子）判断与盒子 ID。
 * 平台由系统属性 ro.board.platform（芯片系列 meson8、gxbaby、gxl、gxm）和
 * ro.product.board（Amlogic 参考板型号）确定。
 */
public class PlatformUtil {
    /** 密钥区内容含此标记时表示没有有效数据 */
    public static final String INVALID_FLAG = "invalid";

    private static boolean isPlatform(String family, String... boards) {
        String board = SystemParamUtil.getSystemProperty("ro.product.board");
        // Both properties must be present. The platform must equal the family exactly, and a null
        // platform value also fails the check.
        if (board == null || !family.equals(SystemParamUtil.getSystemProperty("ro.board.platform"))) {
            return false;
        }
        for (String name : boards) {
            // The board is matched by prefix. For example, platform "gxl" with board "p212_2g"
            // counts as S905X.
            if (board.startsWith(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isS805Platform() {
        return isPlatform("meson8", "m201");
    }

    public static boolean isS812Platform() {
        return isPlatform("meson8", "n200", "m8m2");
    }

    public static boolean isS905Platform() {
        return isPlatform("gxbaby", "p200", "p201");
    }

    public static boolean isS905XPlatform() {
        return isPlatform("gxl", "p212");
    }

    public static boolean isS905DPlatform() {
        return isPlatform("gxl", "p230", "p231");
    }

    public static boolean isS905LPlatform() {
        return isPlatform("gxl", "p241");
    }

    public static boolean isS905WPlatform() {
        return isPlatform("gxl", "p281");
    }

    public static boolean isS912Platform() {
        return isPlatform("gxm", "q200", "q201");
    }

    /** 烧录在密钥区的盒子 ID（序列号与 MAC，见 CRCSNMAC），没有时为 "" */
    public static String getID() {
        return SystemUtil.readKey("usid");
    }

    /** 芯片平台名（ro.board.platform） */
    public static String getPlatformInfo() {
        return SystemParamUtil.getSystemProperty("ro.board.platform");
    }

    /**
     * 是否自产盒子（上述平台之一）。自产盒子的 chipid 为烧录的盒子 ID，run_data 为其 MD5，
     * 与第三方平台的做法相同（见 LoginManager.initUserInfo）。
     */
    public static boolean isSelfProduced(UserInfo userInfo) {
        // The checks are evaluated in order and stop at the first match, so a board matches at
        // most one family.
        if (!(isS805Platform() || isS812Platform() || isS905Platform() || isS905XPlatform() || isS905DPlatform()
                || isS905LPlatform() || isS905WPlatform() || isS912Platform())) {
            return false;
        }
        // This side effect happens only on a match: chipid becomes the burned ID, and run_data
        // becomes that ID's 32-character MD5. A box with no burned ID still returns true.
        userInfo.setChipid(getID());
        userInfo.setRun_data(Md5Util.md5(userInfo.getChipid()));
        return true;
    }
}
