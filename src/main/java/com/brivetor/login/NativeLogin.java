/*
 * Bridges Java to the native login libraries. The constructor loads them once per process, builds
 * the shared UserInfo with the native protocol version, and registers a weak reference to itself
 * with native_setup on the main thread. Subclasses start a session with nativeLogin, which sends
 * mUserInfo as fastjson JSON, and end it with nativeLoginOut. The static postMessageFromNative and
 * getCurrentProgrammeId take that weak reference, parse payloads by message type, and forward to
 * the abstract handlers.
 */
package com.brivetor.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public abstract class NativeLogin {
	private static final String TAG = "NativeLogin";

    /**
     * Per-process flag, so later instances skip loading.
     */
    private static boolean isLoaded;
	public static final int YTV_MAVIS_SA_V2 = 8;
	public static final int YTV_POP_APK_V2 = 11;

	/**
	 * Types 0, 2 and 3 carry VanillaInfo JSON, 1 carries HeartBeatInfo and 4 carries no payload.
	 */
	protected static final int MSG_JType_LoginJson = 0x00;
	protected static final int MSG_JType_HeartBeatJson = 0x01;
	protected static final int MSG_JType_Reconnect = 0x02;
	protected static final int MSG_JType_ReconnectByServer = 0x03;
	protected static final int MSG_JType_ReConnectFailed = 0x04;
	
	/**
	 * Negative types are errors; no payload is parsed for them, so handleMessage gets null.
	 */
	protected static final int MSG_JType_SocketCreateFailed = -1;
    protected static final int MSG_JType_SendFailed = -2;
    protected static final int MSG_JType_ReceiveTimeOut = -3;
    protected static final int MSG_JType_MemAllocfailed = -4;
    protected static final int MSG_JType_DecryptFailed = -5;
    protected static final int MSG_JType_EncryptFailed = -6;
    protected static final int MSG_JType_RESERVED_7 = -7;
    protected static final int MSG_JType_RESERVED_8 = -8;
    protected static final int MSG_JType_RESERVED_9 = -9;
    protected static final int MSG_JType_StopProccess = -10;

    protected static final int RESPONSE_TYPE_ERROR = -1;
    protected static final int RESPONSE_TYPE_SUCCESS = 0;

    private long mNativeLoginEngin;

    /**
     * Filled by the subclass before nativeLogin serializes it.
     */
    protected final UserInfo mUserInfo;

	/**
	 * Off the main thread, the caller blocks until the main thread has run native_setup and
	 * notified; an interrupt ends the wait and is only printed.
	 */
	public NativeLogin() {
        loaderLibOnce();

        // Needs the native protocol version, so the libraries must be loaded first.
        mUserInfo = new UserInfo(getPtl_version());
        mUserInfo.setCmd(1);

        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        native_setup(new WeakReference<NativeLogin>(NativeLogin.this));
                        synchronized (NativeLogin.this) {
                            NativeLogin.this.notifyAll();
                        }
                    }
                });

                synchronized (this) {
                    this.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
        	native_setup(new WeakReference<NativeLogin>(this));
        }
    }
	/**
	 * Loads the five libraries in this fixed order.
	 */
	private void loaderLibOnce() {
        if (!isLoaded) {
            synchronized (this) {
                if (!isLoaded) {
                    isLoaded = true;

                    System.loadLibrary("apm_encrypt");
                    System.loadLibrary("apm_iptv");
                    System.loadLibrary("checkalive");
                    System.loadLibrary("ytv_sm_enc");
                    System.loadLibrary("connect_lib");
                }
            }
        }
    }

    protected abstract int handleMessage(int msgType, CmdBase msgBase);

    protected abstract int getCurrentProgrammeId();

    /**
     * MAC and code go both as separate arguments and inside the JSON.
     */
    protected void nativeLogin(int platformType) {
        String content = JSON.toJSONString(mUserInfo);
        native_Login(platformType, mUserInfo.getMac(), mUserInfo.getCode(), content);
    }

    protected void nativeLoginOut(){
        native_logout();
    }

    /**
     * Returns -1 when the reference is missing or cleared. A parse failure is logged and leaves
     * data null, yet handleMessage still runs. On success with data the payload's cmd is returned,
     * e.g. 4 for a keep-alive heartbeat; a heartbeat failure returns 0.
     */
    private static int postMessageFromNative(Object weak_this, int msgType, String json) {
        if (weak_this == null) {
            return -1;
        }
    	@SuppressWarnings("unchecked")
        NativeLogin activity = ((WeakReference<NativeLogin>)weak_this).get();
        if (activity == null) {
            return -1;
        }

        CmdBase data = null;
        // Empty JSON leaves data null for every type.
        if (!TextUtils.isEmpty(json)) {
            try{
                switch (msgType) {
                    case MSG_JType_LoginJson:
                    case MSG_JType_Reconnect:
                    case MSG_JType_ReconnectByServer:
                        data = JSON.parseObject(json, VanillaInfo.class);
                        break;
                    case MSG_JType_HeartBeatJson:
                        data = JSON.parseObject(json, HeartBeatInfo.class);
                        break;
                    case MSG_JType_ReConnectFailed:
                        data = null;
                        break;
                    case MSG_JType_StopProccess:
                        data = null;
                        break;
                }
            }catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, "postMessageFromNative what = " + msgType + "  json = " + json );
            }

        }

        int ret = activity.handleMessage(msgType, data);
        if (ret == RESPONSE_TYPE_SUCCESS && data != null) {
            ret = data.getCmd();
        }
        return ret;
    }

    /**
     * Same weak-reference checks as postMessageFromNative, then defers to the subclass.
     */
    private static int getCurrentProgrammeId(Object weak_this) {
        if (weak_this == null) {
            return -1;
        }
        @SuppressWarnings("unchecked")
        NativeLogin activity = ((WeakReference<NativeLogin>) weak_this).get();
        if (activity == null) {
            return -1;
        } else {
            return activity.getCurrentProgrammeId();
        }
    }

	/**
	 * Reads a system property through reflection; any failure returns "".
	 */
	protected static String getSystemProperties(String tag){
	    String tagValue = "";
		try {
		    Class<?> mSysProClass = Class.forName("android.os.SystemProperties");
		    Method mGetMethod =  mSysProClass.getDeclaredMethod("get", new Class[]{String.class});
		    Object obj = mSysProClass.newInstance();
		    tagValue = (String) mGetMethod.invoke(obj, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tagValue;
	}

	/**
	 * Supplies the protocol version given to UserInfo in the constructor.
	 */
	private static native String getPtl_version();

	private native void native_setup(Object weak_this);
	
	private native void native_Login(int platformType, String mac, String code, String json);

	private native void native_logout();
}
