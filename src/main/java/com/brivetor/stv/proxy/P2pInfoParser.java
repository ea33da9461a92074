/*
 * Extracts the first download_rate value from the P2P info text with a regular expression.
 */
package com.brivetor.stv.proxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析 P2P 客户端 query_chan_p2p_info 的返回: the download_rate attribute, in KB/s.
 */
public class P2pInfoParser {
    private static final Pattern DOWNLOAD_RATE = Pattern.compile("download_rate=\"(\\d+)\"");

    /**
     * 0 when the reply has no download_rate.
     */
    public static int parseDownloadSpeed(String p2pInfo) {
        Matcher matcher = DOWNLOAD_RATE.matcher(p2pInfo);
        // For download_rate="512" this returns 512; a value with too many digits for an int makes
        // parseInt throw.
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }
}
