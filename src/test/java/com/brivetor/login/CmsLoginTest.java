/*
 * Runs the login path under Robolectric against a local HTTP server. LoginManager.handleMessage
 * receives a built engine reply and logs in to the CMS at the reply's cms_url. The test checks the
 * stored mesc, token and URLs, then reuses them for a sub-device call. A second test sends an
 * account the server rejects and checks that no session is kept.
 */
package com.brivetor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.CmsLoginManager;
import com.brivetor.stv.bean.SubdeviceBean;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.colortv.poplive.util.DeviceUtil;
import com.brivetor.stv.utils.GsonHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Behind the activation engine: its success message makes the app log in to the CMS (the stand-in) and keep the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CmsLoginTest {
    private StubServer server;
    private LoginManager manager;

    @Before
    public void setUp() throws Exception {
        // Set before any app code runs, so code that reads BaseApplication.mContext gets the
        // Robolectric application.
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and baseUrl() gives the address that was
        // actually bound.
        server = StubServer.start(0);
        manager = LoginManager.getInstance();
        manager.mUserInfo.setMac("0A:1B:2C:3D:4E:FF");
        manager.mUserInfo.setCode("65286619");
    }

    @After
    public void stop() {
        server.stop();
        // The login managers are singletons, so the stored login is cleared to keep one test from
        // seeing another's session.
        WorkstationLoginManager.getInstance().deleteLoginInfo();
    }

    /** The engine's login reply, as NativeLogin parses it. */
    private VanillaInfo engineReply(String account) {
        VanillaInfo info = new VanillaInfo();
        info.setAccount(account);
        // Points the login at the local server.
        info.setCms_url(server.baseUrl() + "/aicms/");
        info.setCms_type("SAMAVIS");
        info.setUser_agent("PlayerAgent/4.1");
        info.setDays("30");
        return info;
    }

    @Test
    public void engineSuccessLogsInToTheCmsAndStoresItsSession() throws Exception {
        assertEquals(NativeLogin.RESPONSE_TYPE_SUCCESS, manager.handleMessage(NativeLogin.MSG_JType_LoginJson, engineReply("demo")));
        // Lengths are checked rather than values, so any mesc of 16 characters and any token of 32
        // characters pass.
        assertEquals(16, CmsLoginManager.getInstance().getMesc().length());
        assertEquals(32, CmsLoginManager.getInstance().getToken().length());
        // The EPG address is the server root plus /aiepg, not a path under the /aicms/ given in
        // the reply.
        assertEquals(server.baseUrl() + "/aiepg", CmsLoginManager.getInstance().getEpgSystem());
        assertEquals(server.baseUrl() + "/aicms/", WorkstationLoginManager.getInstance().getCmsUrl());

        // The stored mesc and token open the account: its sub-devices.
        Request request = new Request.Builder().url(WorkstationLoginManager.getInstance().getCmsUrl() + "/client/subdevice")
                .post(DeviceUtil.subdeviceParams(CmsLoginManager.getInstance().getToken(), WorkstationLoginManager.getInstance().getCmsAccount())).build();
        // try-with-resources closes the response even when an assertion fails.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            SubdeviceBean devices = GsonHelper.fromJson(DeviceUtil.subdeviceJson(response.body().string()), SubdeviceBean.class);
            assertEquals(2, devices.getDevices().size());
        }
    }

    @Test
    public void anAccountTheCmsDoesNotKnowIsRefused() {
        assertEquals(NativeLogin.RESPONSE_TYPE_ERROR, manager.handleMessage(NativeLogin.MSG_JType_LoginJson, engineReply("nobody")));
        // An empty mesc shows that no session was kept from the refused login.
        assertTrue(CmsLoginManager.getInstance().getMesc().isEmpty());
        assertEquals(LoginManager.LOGIN_STATUS_ERROR, manager.getLoginState());
    }
}
