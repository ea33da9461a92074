/*
 * Entry Application that hands its lifecycle to a delegate through TinkerApplication. All Tinker
 * features are enabled and dex verification is off. BaseApplication is named only as a string, so
 * renaming or moving that class means updating this constructor argument.
 */
package com.brivetor.stv.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * @desc        描述 : 通过TinkerApplication将逻辑注入application生命周期
 */
public class SampleApplication extends TinkerApplication {

    public SampleApplication() {
        super(
                ShareConstants.TINKER_ENABLE_ALL,      /*tinkerFlags表示你需要使用tinker的什么功能,允许全部*/
        "com.brivetor.stv.application.BaseApplication",    /* delegateClassName,Application 的代理类 */
        "com.tencent.tinker.loader.TinkerLoader",      /* loaderClassName */
        false);                                        /*  tinkerLoadVerifyFlag 是否校验dex文件*/
    }

}
