/*
 * Asks a CMS server-load endpoint about a given domain and tells the view whether that server's
 * load is acceptable. checkServerLoad posts a request built from the domain's host, the CMS token
 * and the CMS account, then decrypts and parses the reply. Every result it passes to the view
 * carries the caller's tag and index unchanged, so the view can match each result to its request.
 * onDestroy clears the view; after that, new checks return at once and late replies stop before
 * touching it.
 */
package com.brivetor.stv.colortv.poplive.mvp;

import com.brivetor.stv.bean.CmsLoginManager;
import com.brivetor.stv.bean.ServerListBean;
import com.brivetor.stv.bean.ServerLoadBean;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.colortv.poplive.util.LivehUtil;
import com.brivetor.stv.rxbus.BasePresenterIml;
import com.brivetor.stv.utils.GsonHelper;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.Tools;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;

public class LoadqueryPresenterIml extends BasePresenterIml implements LoadqueryContact.ILoadqueryPresenter {
    private LoadqueryContact.ILoadqueryView view;/*该LoadqueryPresenterIml的苦力（是view接口的实现类）*/


    public LoadqueryPresenterIml(LoadqueryContact.ILoadqueryView view) {
        this.view = view;
    }

    private boolean isViewNull() {
        if (view == null) {
            SLog.log("LoadqueryPresenterIml", " loginView=NULL,页面已经销毁");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void checkServerLoad(String domain, final String tag, final int index) {
        if (isViewNull()) {
            return;
        }
        // These calls change the shared EasyHttp singleton, so the common header and base URL set
        // here stay in place for later EasyHttp requests. The base URL is the CMS URL plus a
        // trailing slash, so the relative path below resolves under it.
        HttpHeaders header = new HttpHeaders();
        header.put("Content-Version", "");
        EasyHttp.getInstance().addCommonHeaders(header);
        EasyHttp.getInstance().setBaseUrl(WorkstationLoginManager.getInstance().getCmsUrl() + "/");
        // The body is produced by LivehUtil from only the host part of domain (via
        // Tools.extractHost), the current CMS token and the CMS account. It is posted to
        // client/serverload relative to the base URL.
        PostRequest postRequest = EasyHttp.post("client/serverload")//请求路径：client/serverload
                .requestBody(LivehUtil.getServerLoadRequest(Tools.extractHost(domain), CmsLoginManager.getInstance().getToken(),
                WorkstationLoginManager.getInstance().getCmsAccount()));
                postRequest.execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log("LoadqueryPresenterIml", "onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log("LoadqueryPresenterIml", "onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                SLog.log("LoadqueryPresenterIml", "onError..." + e.getMessage());
                if (e != null) {
                    if (view != null) {
                        view.onServerLoadResult(false, tag, index);
                    }
                }

            }

            @Override
            public void onSuccess(ResponseBean response) {
                // 页面已销毁时不再回调
                if (view == null) {
                    return;
                }
                String str = response.getData();
                SLog.log("LoadqueryPresenterIml", "onSuccess..." + str);
                String result = LivehUtil.decryptServerResult(str);
                if (!result.equals("")) {
                    ServerLoadBean serverLoadBean = GsonHelper.fromJson(result, ServerLoadBean.class);
                    if (serverLoadBean != null) {
                        String resultCode = serverLoadBean.getResult();
                        if (resultCode != null) {
                            if (resultCode.equals("0")) {
                                ArrayList<ServerListBean> serverList = serverLoadBean.getServerLoads();
                                if (serverList != null && serverList.size() > 0) {
                                        // Only the first entry's netOut is compared, and the test
                                        // is strictly greater than 0.9. For example, 0.95 gives
                                        // false, while exactly 0.9 gives true.
                                        if (serverList.get(0).getNetOut() > 0.9) {
                                        SLog.log("LoadqueryPresenterIml", "负载太重...0.9");
                                        view.onServerLoadResult(false, tag, index);
                                    } else {
                                        SLog.log("LoadqueryPresenterIml", "负载正常");
                                        view.onServerLoadResult(true, tag, index);
                                    }
                                } else {
                                    // A missing or empty server list is treated like a failed
                                    // query.
                                    view.onServerLoadResult(false, tag, index);
                                }
                            } else {
                                // A non-zero result code logs the server's message when one is
                                // present, then reports false.
                                String message = serverLoadBean.getMessage();
                                if (message != null) {
                                    SLog.log("LoadqueryPresenterIml", "负载查询失败=>" + message);
                                }
                                view.onServerLoadResult(false, tag, index);
                            }
                        }
                    } else {
                        SLog.log("LoadqueryPresenterIml", "数据bean解析为null");
                        view.onServerLoadResult(false, tag, index);
                    }
                } else {
                    view.onServerLoadResult(false, tag, index);
                    SLog.log("LoadqueryPresenterIml", "AESUtil.encryptResultServerLaodRequest(str)==> 数据为null");
                }
                SLog.log("LoadqueryPresenterIml", "onSuccessful =>" + result);
                SLog.log("LoadqueryPresenterIml", "onSuccess..." + LivehUtil.decryptServerResult(str));

            }
        });
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
