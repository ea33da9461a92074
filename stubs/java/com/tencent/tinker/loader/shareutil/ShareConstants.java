// Stand-in for Tinker's com.tencent.tinker.loader.shareutil.ShareConstants (Tinker 1.7.x-1.9.8 API, not on
// Maven Central): only the flag the app passes to TinkerApplication.
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    public static final int TINKER_ENABLE_ALL = 7;
}
