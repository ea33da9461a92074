/*
 * Builds the success message the activation engine would send after a login and hands it straight
 * to LoginManager.handleMessage, after putting the box's MAC and code into the manager's shared
 * user info.
 */
package com.brivetor.login;

/**
 * Begins a test behind the activation engine (whose stand-in refuses every login): hands LoginManager the
 * engine's success message itself, with the CMS at the given address, as the engine would after accepting
 * the box's login.
 */
public class EngineSuccess {

    /**
     * Returns whatever handleMessage returns for the JSON-login message type. The MAC and code are
     * set before the message is handled, so LoginManager already has them when it reads the
     * message.
     */
    public static int hand(String cmsUrl, String account, String mac, String code) {
        LoginManager.getInstance().mUserInfo.setMac(mac);
        LoginManager.getInstance().mUserInfo.setCode(code);
        VanillaInfo info = new VanillaInfo();
        info.setAccount(account);
        info.setCms_url(cmsUrl);
        info.setCms_type("SAMAVIS");
        info.setUser_agent("PlayerAgent/4.1");
        info.setDays("30");
        // The play key comes from the account, so account "demo" gives "playkey-demo".
        info.setCekey("playkey-" + account);
        return LoginManager.getInstance().handleMessage(NativeLogin.MSG_JType_LoginJson, info);
    }
}
