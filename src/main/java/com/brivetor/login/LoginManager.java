/*
 * Drives device login on top of the native engine inherited from NativeLogin. login() records the
 * MAC and code, then queues one shared task that logs out, rebuilds the device description and
 * starts the native login. The engine answers through handleMessage, which routes heartbeats,
 * reconnect data and heartbeat failures; any other message carrying a VanillaInfo is treated as a
 * login reply and confirmed by an encrypted HTTP login to the CMS address it names. On success,
 * account data, codes, the CMS address and encrypted play parameters go to shared preferences and
 * WorkstationLoginManager, and a login_succeed GuestLoginEvent is posted; failures log out and
 * post login_error. mLoginState, mVanillaInfo, mLinkProtect and mLoginStatus are shared across
 * these paths.
 */
package com.brivetor.login;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brivetor.common.util.util.ThreadPoolUtils;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.LoginResultBean;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.bean.WorkstationResultBean;
import com.brivetor.stv.constant.ConstantLibBase;
import com.brivetor.stv.events.ExitAppEvent;
import com.brivetor.stv.events.GuestLoginEvent;
import com.brivetor.stv.events.HeatReconnectFailEvent;
import com.brivetor.stv.colortv.poplive.util.CharacterUtil;
import com.brivetor.stv.feedback.net.HttpRequestBase;
import com.brivetor.stv.proxy.P2PHelper;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.AESUtil;
import com.brivetor.stv.utils.AppUtil;
import com.brivetor.stv.utils.GsonHelper;
import com.brivetor.stv.utils.HttpDownload;
import com.brivetor.stv.utils.Md5Util;
import com.brivetor.stv.utils.NetworkUtil;
import com.brivetor.stv.utils.PlatformUtil;
import com.brivetor.stv.utils.RequestEncodeContent;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.SystemUtil;
import com.brivetor.stv.utils.bridge.http.OkHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginManager extends NativeLogin{
    private static final String TAG = "LoginManager";
    /**
     * postError reports any error string that contains this value as exactly this value.
     */
    public static final String LOGIN_ONLINE_OTHER_DEVICE = "-15";//在线人数上限重复登录
    /**
     * Checked by postError only after LOGIN_ONLINE_OTHER_DEVICE, so a string holding both is
     * reported as "-15".
     */
    public static final String LOGIN_OTHER_DEVICE = "-31";//新设备登录
    /**
     * Single instance, created lazily by getInstance with the application context.
     */
    private static LoginManager SLoginManager;
    Context mContext;
    /**
     * Formats seen in this class: "v|-3>false" for a native error with the network down, "m|recode
     * 500" for an HTTP failure, "m|result 2" for a refused CMS login, and "" after an accepted
     * one.
     */
    private String mLoginStatus;//记录登陆未成功时的错误信息
    public final static int LOGIN_STATUS_IDLE = 0;//未登陆
    public final static int LOGIN_STATUS_GOING = 1;//登陆中
    public final static int LOGIN_STATUS_SUCCESS = 2;//登陆成功
    public final static int LOGIN_STATUS_ERROR = 3;//登陆失败
    /**
     * login sets GOING, postSucceed sets SUCCESS and postError sets ERROR; login reads it to drop
     * a repeated request for the same MAC and code.
     */
    private int mLoginState = LOGIN_STATUS_IDLE;
    private OnPlayLinkChangedListener mPlayLinkChangedListener;
    /**
     * Copied into every GuestLoginEvent and passed again when a heartbeat failure triggers a new
     * login.
     */
    public int isAutoLogin = 0;//登录类型
    private HeartBeatInfo mHeartBeatInfo;
    /**
     * Also assigned by acceptVanillaLogin before the CMS login; saveData, setVanillaData and
     * loginSaMavisCms all read this field rather than a parameter.
     */
    private VanillaInfo mVanillaInfo;
    //指示心跳连接是否断开
    private boolean mIsHBConnectionFail;
    //心跳判断是否登陆成功
    private boolean mISLoginValina;
    /**
     * Last play-link key; updatePlayLink compares against it so the listener hears only real
     * changes.
     */
    private String mLinkProtect;
    private LoginManager(Context context){
        mContext = context;
    }
    /**
     * Uses BaseApplication.mContext, and initUserInfo also reads it directly, so it must be set
     * before the first call.
     */
    public static LoginManager getInstance(){
        if (SLoginManager == null){
            synchronized (LoginManager.class){
                if (SLoginManager == null){
                    SLoginManager = new LoginManager(BaseApplication.mContext);
                }
            }
        }
        return SLoginManager;
    }
    /**
     * Fills mUserInfo, which nativeLogin serializes as JSON, so it runs on the executor just
     * before each native login.
     */
    private void initUserInfo(){
        SLog.d(TAG,"初始化user信息");
        mUserInfo.setApp_name(BaseApplication.mContext.getString(com.lib_base.R.string.app_name));
        String packageName = AppUtil.getPackageName(BaseApplication.mContext);
        mUserInfo.setApp_package(packageName);
        String versionName = AppUtil.getVersionName(BaseApplication.mContext);
        mUserInfo.setApp_version(versionName);
        mUserInfo.setApp_patch_version("0");
        boolean selfProduced = PlatformUtil.isSelfProduced(mUserInfo);
        // Chip id is platform info, "+", then the MAC; for platform info "P" and MAC "AA" it is
        // "P+AA", and run_data becomes the MD5 of that string.
        if (!selfProduced){//第三方平台
            String pfInfo = PlatformUtil.getPlatformInfo();
            SLog.d(TAG,"第三方平台  pfInfo" + pfInfo);
            mUserInfo.setChipid(pfInfo + "+" + mUserInfo.getMac());
            String versionName1 = AppUtil.getVersionName(mContext);
            mUserInfo.setSw_version(versionName1);
            String md5 = Md5Util.md5(mUserInfo.getChipid());
            mUserInfo.setRun_data(md5);
            String wifiMac = SystemUtil.getWifiMac(BaseApplication.mContext);
            if (!TextUtils.isEmpty(wifiMac)){
                mUserInfo.setWifi_mac(wifiMac);
            }
        }else {
            // The product-specific lookup wins; the generic Wi-Fi MAC is tried only when it is
            // empty, and wifi_mac is left as it was when both are empty.
            String productMac = SystemUtil.getProductWifiMac();
            if (TextUtils.isEmpty(productMac)){
                SLog.d(TAG,"自产盒子,通用方法 wifi mac");
                String wifiMac = SystemUtil.getWifiMac(BaseApplication.mContext);
                if (!TextUtils.isEmpty(wifiMac)){
                    mUserInfo.setWifi_mac(wifiMac);
                }
            }else {
                SLog.d(TAG,"自产盒子,自用方法 wifi mac");
                mUserInfo.setWifi_mac(productMac);
            }
        }
        mUserInfo.setC_date("2022-01-12-03-29-03");
        mUserInfo.setEthernet_mac(SystemUtil.getEthernetMac());
        SLog.d(TAG,"mUserInfo...." +
                "=>" + mUserInfo.toString());
    }
    /**
     * Returns silently when mac or code is empty, but isAutoLogin has already been overwritten by
     * then.
     */
    public void login(String mac,String code,int isAuto){
        SLog.d(TAG,"login mac=" + mac + "  isAuto = " + isAuto);
        isAutoLogin = isAuto;
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(code)){
            return;
        }
        String newCode = "";
        if (code.length() == 12){
            newCode = code;
        }
        String upperCode = code.toUpperCase(Locale.ENGLISH);
        // Code is compared upper-cased against the stored one; a match while a login is GOING
        // drops the request.
        if (mac.equals(mUserInfo.getMac()) && upperCode.equals(mUserInfo.getCode())){//code mac相同
            if (mLoginState == LOGIN_STATUS_GOING){
                SLog.d(TAG,"已经正在登陆。。");
                return;
            }
        }else {
            // Withdraws the shared task from the executor before it is queued again with the new
            // MAC and code.
            ThreadPoolUtils.getExecutor().remove(mRunnable);
            SLog.d(TAG,"remove runnable");
        }
        // Set before the task is queued, so a repeat call with the same MAC and code returns
        // early.
        mLoginState = LOGIN_STATUS_GOING;
        SLog.d(TAG,"设置参数");
        mUserInfo.setMac(mac);
        mUserInfo.setCode(!TextUtils.isEmpty(newCode) ? newCode : code);
        SLog.d(TAG,"执行runnable");
        ThreadPoolUtils.getExecutor().execute(mRunnable);
    }
    /**
     * Order matters: the previous native session is closed first, then mUserInfo is rebuilt, then
     * the native login starts; its results arrive later in handleMessage.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            logOut();
            initUserInfo();
            nativeLogin(YTV_POP_APK_V2);
        }
    };
    /**
     * Runs on the executor task and from postError; when a login had been accepted, it blocks the
     * calling thread for two seconds.
     */
    public void logOut() {
        SLog.d(TAG,"退出之前登陆");
        nativeLoginOut();
        if (mISLoginValina){
            SystemClock.sleep(2000);
        }
        mISLoginValina = false;
    }

    /**
     * Called through NativeLogin.postMessageFromNative; RESPONSE_TYPE_SUCCESS makes the base class
     * return the message's cmd, RESPONSE_TYPE_ERROR returns -1.
     */
    @Override
    @RESPONSE_TYPE
    protected int handleMessage(int what, CmdBase msgBase) {
        SLog.d(TAG,"handleMessage => what = " + what + "  data=" + msgBase);
        switch (what){
            // Heartbeats must be HeartBeatInfo; acceptHeartBeat then acts on the stored copy.
            case MSG_JType_HeartBeatJson:
                if (msgBase == null || !(msgBase instanceof HeartBeatInfo)){//心跳信息
                    return RESPONSE_TYPE_ERROR;
                }
                mHeartBeatInfo = (HeartBeatInfo) msgBase;
                acceptHeartBeat();
                break;
            case MSG_JType_Reconnect://登陆返回信息
                if (msgBase == null || !(msgBase instanceof VanillaInfo)){//错误返回数据不满足要求直接return
                    return RESPONSE_TYPE_ERROR;
                }
                VanillaInfo info = (VanillaInfo) msgBase;
                // A reply with flag "e" is rejected before it can replace mVanillaInfo.
                if ("e".equals(info.getFlag())){//错误返回数据不满足要求直接return
                    return RESPONSE_TYPE_ERROR;
                }
                mVanillaInfo = info;
                if (!TextUtils.isEmpty(mVanillaInfo.getCekey())){
                    updatePlayLink(mVanillaInfo.getCekey());
                }
                break;
            // Heartbeat loss: with a network type other than 0 and a reachable network, the stored
            // MAC and code are logged in again; otherwise HeatReconnectFailEvent is posted. This
            // always answers success.
            case MSG_JType_ReConnectFailed://心跳连接失败
                SLog.d(TAG,"handleMessage  MSG_JType_ReConnectFailed");
                mIsHBConnectionFail = true;
                int netType = NetworkUtil.getNetworkType(BaseApplication.mContext);
                if (netType != 0 && OkHttpUtil.isNetworkAvailable()){
                    if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getMac()) && !TextUtils.isEmpty(mUserInfo.getCode())){
                        SLog.d(TAG,"handleMessage  MSG_JType_ReConnectFailed login again");
                        login(mUserInfo.getMac(),mUserInfo.getCode(),isAutoLogin);
                    }
                }else {
                    SLog.d(TAG, "handleMessage  MSG_JType_ReConnectFailed net break");
                    showNoNetDialog();
                }
                return RESPONSE_TYPE_SUCCESS;
            // Returns an error without posting any event or changing state.
            case MSG_JType_StopProccess:
                SLog.d(TAG,"native login StopProcess");
                return RESPONSE_TYPE_ERROR;
            // Covers MSG_JType_LoginJson, ReconnectByServer and the negative error codes; negative
            // codes reach here with null data, so they always fail.
            default:
                if (msgBase != null && msgBase instanceof VanillaInfo){
                    VanillaInfo vanillaInfo = (VanillaInfo) msgBase;
                    boolean accept = acceptVanillaLogin(what, vanillaInfo);
                    if (accept){
                       // Order: flags first, then saveData (play link, P2P start), then
                       // setVanillaData, which persists the reply and posts success.
                       mISLoginValina = true;
                       mIsHBConnectionFail = false;
                        if (msgBase != null){
                            saveData((VanillaInfo) msgBase);
                            setVanillaData();
                        }
                        return RESPONSE_TYPE_SUCCESS;
                    }
                }
                // Keeps the detailed reason from acceptVanillaLogin; only an empty one becomes "V"
                // plus the type, e.g. "V-3" for a receive timeout.
                if(TextUtils.isEmpty(mLoginStatus)){
                    mLoginStatus = "V" + what;
                }
                postError(mLoginStatus);
                return RESPONSE_TYPE_ERROR;
        }
        return RESPONSE_TYPE_SUCCESS;
    }
    /**
     * Only posts HeatReconnectFailEvent on the RxBus.
     */
    private void showNoNetDialog(){
        RxBusManager.getInstance().post(new HeatReconnectFailEvent());
    }
    /**
     * Does nothing until a reply has been stored. A non-empty phone_code replaces the user's code
     * in the bean and is saved as auto_code; an empty one clears auto_code.
     */
    private void setVanillaData(){
        if (mVanillaInfo != null){
            WorkstationResultBean bean = new WorkstationResultBean();
            bean.mac = mUserInfo.getMac();
            bean.cmsAccount = mVanillaInfo.getAccount();
            bean.cmsAgent = mVanillaInfo.getUser_agent();
            bean.validityPeriod = mVanillaInfo.getDays();
            if (mVanillaInfo.getPhone_code() == null || "".equals(mVanillaInfo.getPhone_code())){
                SharedPreferencesUtil.put(BaseApplication.mContext, "auto_code", "");
                bean.code = mUserInfo.getCode();
            }else {
                bean.code = mVanillaInfo.getPhone_code();
                SharedPreferencesUtil.put(BaseApplication.mContext, "auto_code", mVanillaInfo.getPhone_code());
            }
            WorkstationLoginManager.getInstance().setWorkstationResultBean(bean);
            SharedPreferencesUtil.put(BaseApplication.mContext, "live_sava_code", bean.code);
            SharedPreferencesUtil.put(BaseApplication.mContext, "live_sava_mac", mUserInfo.getMac());
            String days = mVanillaInfo.getDays();
            // When days is null or empty, no success event is posted here.
            if (days != null && !TextUtils.isEmpty(days)){
                // A numeric value of 0 or more is stored and posted as the validity period;
                // anything else stores "Actived" and posts 0.
                if (CharacterUtil.isNumeric(days) && Integer.parseInt(days) >= 0){
                    SLog.d(TAG,"Constants.UserSocket.SOCKET_VALIDITY=>Actived");
                    SharedPreferencesUtil.put(BaseApplication.mContext, "validityPeriod", "" + mVanillaInfo.getDays());
                    postSucceed(Integer.valueOf(days),mVanillaInfo.getPhone_code());
                }else {
                    SharedPreferencesUtil.put(BaseApplication.mContext, "validityPeriod", "Actived");
                    postSucceed(0,mVanillaInfo.getPhone_code());
                }
            }
            SLog.d(TAG, "工作站返回信息==>" + mVanillaInfo.toString());
            if (mVanillaInfo.getCms_url() != null){
                WorkstationLoginManager.getInstance().setVanillaCms(mVanillaInfo.getCms_url());
                SharedPreferencesUtil.put(BaseApplication.mContext,"cms_address",mVanillaInfo.getCms_url());
            }
            // Only these two values change login_code_type; any other value keeps the stored one.
            String cms_type = mVanillaInfo.getCms_type();
            if (cms_type != null && !"".equals(cms_type)){
                if ("SAMAVIS".equals(cms_type)){
                    SharedPreferencesUtil.put(BaseApplication.mContext,"login_code_type","live");
                }else if ("MAVIS".equals(cms_type)){
                    SharedPreferencesUtil.put(BaseApplication.mContext,"login_code_type","android_live");
                }
            }
            // Built from the values just handed to WorkstationLoginManager, with newlines stripped
            // and then URL-encoded as UTF-8.
            try {
                SharedPreferencesUtil.put(BaseApplication.mContext, "live_play_params",URLEncoder.encode(HttpRequestBase.buildEncryptedPlayParams(WorkstationLoginManager.getInstance().getCode(), WorkstationLoginManager.getInstance().getMac(),
                        WorkstationLoginManager.getInstance().getCmsAccount()).replace("\n", ""),"UTF-8"));
                SLog.d(TAG,"params " + URLEncoder.encode(HttpRequestBase.buildEncryptedPlayParams(WorkstationLoginManager.getInstance().getCode(), WorkstationLoginManager.getInstance().getMac(),
                        WorkstationLoginManager.getInstance().getCmsAccount()).replace("\n", ""),"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Called only after acceptVanillaLogin stored the same object in mVanillaInfo, so info and
     * mVanillaInfo are one reply here.
     */
    private void saveData(VanillaInfo info) {
    	SLog.d(TAG,"保存数据");
        String newLinkProtect = mVanillaInfo.getCekey();
        if(!TextUtils.isEmpty((newLinkProtect))){
            updatePlayLink(newLinkProtect);
        }
        String cmsUrlTmp = info.getCms_url();
        if (!TextUtils.isEmpty(cmsUrlTmp) && !cmsUrlTmp.endsWith("/")){
            cmsUrlTmp = cmsUrlTmp + "/";
        }
        P2PHelper.getInstance().start();
    }
    /**
     * Handles only cmd 4, 5 and 7; other values are ignored.
     */
    private void acceptHeartBeat() {
        switch (mHeartBeatInfo.getCmd()){
            case 4://保持心跳
                SLog.d(TAG,"接收心跳 ");
                updatePlayLink(mHeartBeatInfo.getCekey());
                break;
            case 5://退出APP通知
                SLog.i(TAG, "Exit App By Server");
                // Cmd 5 is a server request to close the app, passed on as ExitAppEvent(false).
                RxBusManager.getInstance().post(new ExitAppEvent(false));
                break;
            case 7://服务器通知
                SLog.d(TAG,"server smg = " + mHeartBeatInfo.getMessage());
                break;
        }
    }
    /**
     * Returns true only after a CMS login succeeds, and leaves the failure reason in mLoginStatus;
     * the parameter hides the field it may be copied into.
     */
    private boolean acceptVanillaLogin(int what, VanillaInfo mVanillaInfo) {
        mLoginStatus = "i";
        boolean isSuccess = false;
        if(what < 0) {
            mLoginStatus = "v|" + what + ">" + OkHttpUtil.isNetworkAvailable();
        } else if (null == mVanillaInfo) {
            mLoginStatus = "v|null";
        } else if("e".equals(mVanillaInfo.getFlag())) {
            // For a flag "e" reply the server result becomes the status, e.g. "-31", which
            // postError maps to LOGIN_OTHER_DEVICE.
            mLoginStatus = "" + mVanillaInfo.getResult();
        } else{
            this.mVanillaInfo = mVanillaInfo;
            // If the first CMS login fails, one more attempt is made and its result and status
            // stand.
            if (loginSaMavisCms()) { // login success
                mLoginStatus = "";
                isSuccess = true;
            } else {
                isSuccess = loginSaMavisCms();
            }
        }
        return isSuccess;
    }
    /**
     * Returns false without a request when no reply or CMS URL is stored; the request combines the
     * MAC, code and account with the fixed product codes "1000" and "1".
     */
    private boolean loginSaMavisCms() {
        if (null == mVanillaInfo || TextUtils.isEmpty(mVanillaInfo.getCms_url())) {
            return false;
        }

        String cmsAddress = mVanillaInfo.getCms_url();
        if (!cmsAddress.endsWith("/")) {
            cmsAddress += "/";
        }
        cmsAddress += "/client/login";

        String mac = mUserInfo.getMac();
        String ytvCode = mUserInfo.getCode();
        String username = mVanillaInfo.getAccount();
        String serial = AppUtil.getSerialNumber();
        String ext = "";
        String model = "";
        String ytvPcode = "1000";
        String mavisPcode = "1";
        String deContent = RequestEncodeContent.buildContent(mac, ytvCode, username, serial, ext, model,
                ytvPcode, mavisPcode);

        // The MD5 of the plaintext, held in time, feeds both the suffix and the encryption, and
        // deSuffix is reused to decrypt the reply.
        String time = Md5Util.md5(deContent);
        String deSuffix = AESUtil.addSuffix(time);
        String strEncrypted = AESUtil.concatDecrypted(deContent, time, deSuffix);
        try {
            Response response = HttpDownload.getInstance().post(cmsAddress,mVanillaInfo.getUser_agent(), RequestBody.create(MediaType.parse("text/plain"), strEncrypted));

            // A non-2xx reply sets e.g. "m|recode 404"; any thrown exception, including a missing
            // result field, ends in the except status.
            if (response.isSuccessful()) {
                String body = response.body().string();
                body =  AESUtil.decryptAes(body,deSuffix);
                LoginResultBean result = GsonHelper.fromJson(body, LoginResultBean.class);
                if (result == null) {
                    SLog.d(TAG, " login result =null");
                }
                if (null == result) {
                    mLoginStatus = "m|null";
                } else if ("0".equals(result.getResult().trim())) {
                    SharedPreferencesUtil.put(BaseApplication.mContext, "user_mesc", result.getMesc().trim());
                    SharedPreferencesUtil.put(BaseApplication.mContext, "user_token", result.getToken().trim());
                    SharedPreferencesUtil.put(BaseApplication.mContext, "epgSystem", result.getEpgSystem().trim());
                    return true;
                } else {
                    mLoginStatus = "m|result " + result.getResult();
                }
            } else {
                mLoginStatus = "m|recode " + response.code();
            }
        } catch (Exception e) {
            mLoginStatus = "m|except ,login cms fail";
        }
        return false;
    }

    /**
     * 是否已断开链接
     */
    public boolean isHBConnectionFail() {
        // Set on heartbeat failure and cleared only when a later login reply is accepted.
        return mIsHBConnectionFail;
    }
    public int getLoginState(){
        return mLoginState;
    }
    /**
     * Fed by heartbeats, reconnect replies and saveData; empty or repeated keys are dropped, so
     * "A" then "A" notifies once.
     */
    public void updatePlayLink(String newLinkProtect) {
    	SLog.d(TAG,"onNativePlayLinkChanged newLinkProtect = " + newLinkProtect);
        if (TextUtils.isEmpty(newLinkProtect) || newLinkProtect.equals(mLinkProtect)) {
            return;
        }
        mLinkProtect = newLinkProtect;
        if (mPlayLinkChangedListener != null) {
            mPlayLinkChangedListener.onPlayLinkChanged(mLinkProtect);
        }
    }

    public String getLinkProtect() {
        return mLinkProtect;
    }


    /**
     * Only one listener is held; registering replaces the previous one.
     */
    public void registerLinkChangedListener(OnPlayLinkChangedListener listener) {
        mPlayLinkChangedListener = listener;
    }

    public void unregisterLinkChangedListener() {
        mPlayLinkChangedListener = null;
    }
    public interface OnPlayLinkChangedListener {
        public int getCurrentPlayChannelId();
        public void onPlayLinkChanged(String linkProtect);
    }
    @Override
    protected int getCurrentProgrammeId() {
        int channelId = 0;

        SLog.d(TAG, "onNativeGetCurrentProgrammeId channelId = " + channelId);
        return channelId;
    }
    /**
     * Marks the login successful and sets ConstantLibBase.disabledFlag before notifying
     * subscribers.
     */
    private void postSucceed(int validityPeriod, String autoCode) {
        SLog.i(TAG, "postSucceed");
        mLoginState = LOGIN_STATUS_SUCCESS;
        ConstantLibBase.disabledFlag = true;
        GuestLoginEvent event = new GuestLoginEvent();
        event.setType("login_succeed");
        event.setValidityPeriod(validityPeriod);
        event.setLoginType(isAutoLogin);
        event.setAutoCode(autoCode);
        RxBusManager.getInstance().post(event);
    }
    /**
     * Logs out before posting, so it may block two seconds. Example: "m|result -31" is posted with
     * error "-31".
     */
    private void postError(String errString) {
        mLoginState = LOGIN_STATUS_ERROR;
        logOut();
        SLog.i(TAG, "postError:" + (TextUtils.isEmpty(errString) ? "" : errString));
        GuestLoginEvent event = new GuestLoginEvent();
        event.setType("login_error");
        if (!TextUtils.isEmpty(errString)){
            if (errString.contains(LOGIN_ONLINE_OTHER_DEVICE)){
                event.setError(LOGIN_ONLINE_OTHER_DEVICE);
            }else if (errString.contains(LOGIN_OTHER_DEVICE)){
                event.setError(LOGIN_OTHER_DEVICE);
            }else {
                event.setError(errString);
            }
        }else {
            event.setError(errString);
        }

        event.setLoginType(isAutoLogin);
        RxBusManager.getInstance().post(event);
    }
}
