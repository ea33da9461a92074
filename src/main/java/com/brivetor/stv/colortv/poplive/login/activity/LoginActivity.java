/*
 * Runs a TV login screen with a code field, a connect button, and status and hint text; digits
 * come from remote number keys or from an on-screen key list. initData fills in the saved code and
 * registers a connectivity receiver and two bus subscriptions. It then asks the presenter for the
 * device id, validity and input keys, and the presenter answers through the ILoginView methods.
 * The connect button starts login2, and the result comes back as a GuestLoginEvent; a success
 * schedules handler message 2, which opens PlayActivity and finishes this screen. Handler messages
 * 0 and 1 show and hide the hint line.
 */
package com.brivetor.stv.colortv.poplive.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetor.login.LoginManager;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.autologin.AutoLogin;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.activity.PlayActivity;
import com.brivetor.stv.colortv.poplive.login.adapter.InputAdapter;
import com.brivetor.stv.colortv.poplive.mvp.LoginContact;
import com.brivetor.stv.colortv.poplive.mvp.LoginPresenterIml;
import com.brivetor.stv.colortv.poplive.receivers.NetworkrReceiver;
import com.brivetor.stv.colortv.poplive.util.AppActivityLifecycleUtil;
import com.brivetor.stv.colortv.poplive.util.CharacterUtil;
import com.brivetor.stv.dialog.LinkNetworkView;
import com.brivetor.stv.events.GuestLoginEvent;
import com.brivetor.stv.events.NetWorkEvent;
import com.brivetor.stv.events.PlayLiveEvent;
import com.brivetor.stv.events.ResetUrlEvent;
import com.brivetor.stv.mvp.BaseMvpActivity;
import com.brivetor.stv.mvp.BasePresenter;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.AppUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.colortv.poplive.util.LivehUtil;
import com.brivetor.stv.utils.Logger;
import com.brivetor.stv.utils.NetworkUtil;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.Tools;
import com.brivetor.stv.view.MarqueeTextView;
import com.brivetor.stv.view.RecyclerViewItemClickListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class LoginActivity extends BaseMvpActivity implements View.OnClickListener, View.OnFocusChangeListener, LoginContact.ILoginView, HandlerUtils.OnReceiveMessageListener, RecyclerViewItemClickListener.OnRecyclerViewItemClickListener {
    private LoginContact.ILoginPresenter presenter;
    private NetworkrReceiver networkReceiver;
    private MarqueeTextView hintText;
    private TextView macText;
    private TextView stateText;
    private EditText inputEdit;
    private RelativeLayout clearLayout;
    private ImageView deleteImage;
    private Button connectButton;
    private TvRecyclerView loginList;
    private RelativeLayout clearAllLayout;
    /**
     * Scratch text for the two clear buttons only; the edit field itself holds the real input.
     */
    private String inputValue = "";
    /**
     * Set when a login2 request is sent, so repeated connect presses send nothing more;
     * hideLoading and showLoginError clear it.
     */
    private boolean connecting = false;
    private InputAdapter inputAdapter;
    /**
     * Last error text from a failed GuestLoginEvent; the back key passes it to
     * Tools.isErrorMessage to decide whether back may simply close the screen.
     */
    private String loginError = "";
    /**
     * Set when a NetWorkEvent reports no network, so the next good event shows the reconnect toast
     * once and then resets it.
     */
    private boolean networkLost;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;
    private TextView versionText;
    private static final String TAGCLASS = "LoginActivity";
    /**
     * The bus subscriptions of this screen, disposed in onDestroy.
     */
    private final CompositeDisposable busSubscriptions = new CompositeDisposable();

    /**
     * The presenter is built here, before any lifecycle call, so createPresenter returns this same
     * instance and initData can use it.
     */
    public LoginActivity() {
        presenter = new LoginPresenterIml(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_login_activity;
    }

    @Override
    public void initViews() {
        // Every handler use below goes through this holder, so it must exist before any hint, hide
        // or jump message is sent.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        versionText = (TextView) findViewById(R.id.tv_version);
        hintText = (MarqueeTextView) findViewById(R.id.mv_hint);
        macText = (TextView) findViewById(R.id.tv_mac);
        stateText = (TextView) findViewById(R.id.tv_state);
        inputEdit = (EditText) findViewById(R.id.et_input);
        clearLayout = (RelativeLayout) findViewById(R.id.rl_clear);
        clearAllLayout = (RelativeLayout) findViewById(R.id.rl_clear_all);
        loginList = (TvRecyclerView) findViewById(R.id.rv_login);
        deleteImage = (ImageView) findViewById(R.id.iv_del);
        connectButton = (Button) findViewById(R.id.bt_connect);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        versionText.setText("V" + AppUtil.getVersionName(mContext));

        loginList.setSpacingWithMargins(mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p), mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p));
        // Focus starts on the connect button so the first D-pad or OK press acts on it.
        connectButton.requestFocus();
        connectButton.requestFocusFromTouch();
        // The layout must give iv_loading an AnimationDrawable background, or this cast throws;
        // the spinner runs until hideLoading stops it.
        loadingAnim = (AnimationDrawable) loadingImage.getBackground();
        loadingAnim.start();
        bindListeners();
    }

    private void bindListeners() {
        connectButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        clearLayout.setOnFocusChangeListener(this);
        clearAllLayout.setOnClickListener(this);
        connectButton.setOnFocusChangeListener(this);
        // Preselection gives the key a focus background with black text, selection gives another
        // background with white text, and a click appends the adapter's string at that position.
        loginList.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.setBackgroundResource(R.drawable.ok_focus_style);
                TextView keyText = (TextView) itemView.findViewById(R.id.tv_chart);
                int colorId = ContextCompat.getColor(mContext, R.color.color_000000);
                keyText.setTextColor(colorId);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.setBackgroundResource(R.drawable.iv_all_delete_selected);
                TextView keyText = (TextView) itemView.findViewById(R.id.tv_chart);
                int colorId = ContextCompat.getColor(mContext, R.color.color_ffffff);
                keyText.setTextColor(colorId);
                SLog.debug(TAGCLASS, "rv_search.setOnItemListener.onItemSelected" + position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                SLog.debug(TAGCLASS, "onItemClick=>" + position);
                appendInput(inputAdapter.getItems().get(position));
            }
        });
    }


    /**
     * Appends only while the result stays at most 12 characters, so with 12 characters already
     * entered, another key leaves the field unchanged.
     */
    private void appendInput(String keyCode) {
        String input = inputEdit.getText().toString() + keyCode;
        if (input == null || input.length() <= 12) {
            inputEdit.setText(input);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SLog.debug(TAGCLASS, "KeyCode:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // Android defines KEYCODE_0 to KEYCODE_9 as 7 to 16, so subtracting 7 gives the
                // digit: KEYCODE_5 (12) appends "5".
                appendInput(String.valueOf(event.getKeyCode() - 7));
                break;
            case KeyEvent.KEYCODE_DEL:
                String string = inputEdit.getText().toString();
                // Deletes the last character; an empty field is left as it is.
                if (string != null && string.length() > 0) {
                    string = string.substring(0, string.length() - 1);
                    inputEdit.setText(string);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                long time = System.currentTimeMillis();
                SLog.debug(TAGCLASS, NetworkUtil.getNetworkType(mContext) + " " + LoginManager.getInstance().getLoginState() + " " + Tools.isErrorMessage(loginError));
                // Back just closes the screen when the network type is non-zero, the login state
                // is 2 and the stored error is not counted as an error; returning false leaves the
                // key unconsumed.
                if (NetworkUtil.getNetworkType(mContext) != 0 && LoginManager.getInstance().getLoginState() == 2 && !Tools.isErrorMessage(loginError)) {
                    finish();
                    return false;
                } else if (time - lastBackTime > 2000) {
                    lastBackTime = time;
                    hintText.setText(getString(R.string.press_again_to_exit));
                    handlerHolder.sendEmptyMessage(0);
                    handlerHolder.removeMessages(1);
                    handlerHolder.sendEmptyMessageDelayed(1, 3000);
                } else {
                    Logger.warnIfFlagged(2147418112L, "onKeyDown back 退出网络");
                    AppActivityLifecycleUtil.getInstance().exitApp();
                    BaseApplication.getAppComponent().onDestroy();
                }
                // Both the hint branch and the exit branch consume the back key; any other key
                // falls through to return false.
                return true;

        }
        return false;
    }

    /**
     * Starts at 0, so against the current epoch time the first back press is always more than 2000
     * ms later and shows the hint.
     */
    private long lastBackTime;
    private HandlerUtils.HandlerHolder handlerHolder;

    @Override
    public void initData() {
        SLog.debug(TAGCLASS, "initData()...");
        inputEdit.setText(AutoLogin.getCodeWithFallback());
        // The receiver and subscriptions are set up before the presenter calls, so events posted
        // from then on reach this screen.
        registerEvents();
        presenter.loadDeviceId();
        presenter.checkValidity();
        presenter.loadInputKeys();
    }

    @Override
    protected BasePresenter createPresenter() {
        return presenter;
    }

    @Override
    public void showError(String error) {
        // Stops the spinner (which also clears connecting), shows the error for 3000 ms and resets
        // the status to grey.
        SLog.debug(TAGCLASS, "showCmsMsg=>" + error);
        hideLoading();
        showHint(error);
        updateLoginStatus(false);
    }

    @Override
    public void showLoading() {
        hintText.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        if (loadingAnim != null) {
            loadingAnim.start();
        }
    }

    @Override
    public void showInputKeys(ArrayList<String> items) {
        // The adapter is built only on the first call; later calls leave the existing key list
        // untouched.
        if (inputAdapter == null) {
            inputAdapter = new InputAdapter(mContext, items);
            inputAdapter.setOnItemClickListener(this);
            loginList.setAdapter(inputAdapter);
        }
    }

    @Override
    public void showValidity(boolean success, String msg) {
        // The status turns green with the message only if the success flag, a non-zero network
        // type and login state 2 all hold; otherwise it resets to grey "Status:".
        if (success && NetworkUtil.getNetworkType(this) != 0 && LoginManager.getInstance().getLoginState() == 2) {
            stateText.setTextColor(getResources().getColor(R.color.color_3BDE2A));
            stateText.setText("Status:" + msg);
        } else {
            updateLoginStatus(false);
        }
        SLog.debug(TAGCLASS, "onValidityPeriod=>" + msg);
    }

    @Override
    public void showDeviceId(String deviceId) {
        // deviceId must be non-null. An empty id or "open_wifi" opens the network dialog, and
        // "machine_maintenance" shows the bare label plus a device-error hint.
        if (deviceId.equals("") || deviceId.equals("open_wifi")) {
            LinkNetworkView linkNetworkView = new LinkNetworkView(mContext);
            linkNetworkView.show();
        } else if (deviceId.equals("machine_maintenance")) {
            macText.setText(getString(R.string.devices_id));
            hintText.setText(getString(R.string.device_error));
            handlerHolder.sendEmptyMessage(0);

        } else {
            // The id follows the label text; onClick strips the label to recover the id for
            // login2, so both places must use the same string.
            macText.setText(getString(R.string.devices_id) + deviceId);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered only if registerEvents ran, and clear disposes both bus
        // subscriptions so they stop calling into this finished activity.
        super.onDestroy();
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);
        busSubscriptions.clear();
    }

    private void registerEvents() {
        networkReceiver = new NetworkrReceiver();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        busSubscriptions.add(RxBusManager.getInstance().subscribe2(NetWorkEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleNetworkEvent((NetWorkEvent) o);
            }

            public void handleNetworkEvent(NetWorkEvent netWorkEvent) throws Exception {
                // A good network event toasts only after a recorded loss and then resets the flag;
                // a null or failed event marks the network lost and greys the status.
                if (netWorkEvent != null && netWorkEvent.state) {
                    if (networkLost) {
                        Toast.makeText(BaseApplication.mContext, "The network is back to normal, please login again!", Toast.LENGTH_SHORT).show();
                        networkLost = false;
                    }
                } else {
                    networkLost = true;
                    updateLoginStatus(false);
                }
            }
        }, (Consumer<Throwable>) new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {

            }
        }));
        Logger.warnIfFlagged(2147418112L, "registerEvent 重新编译");
        busSubscriptions.add(RxBusManager.getInstance().subscribe2(GuestLoginEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleGuestLoginEvent((GuestLoginEvent) o);
            }

            public void handleGuestLoginEvent(GuestLoginEvent guestLoginEvent) throws Exception {
                // Handled only when this class is the top activity by name; the name is a string
                // literal, so it must be updated if the class moves or is renamed. A null event or
                // another top activity shows the no-login hint.
                if (guestLoginEvent != null && LivehUtil.getTopActivityClassName().equals("com.brivetor.stv.colortv.poplive.login.activity.LoginActivity")) {
                    SLog.debug(TAGCLASS, "GuesLogin guesLoginEvent.type=>" + guestLoginEvent.type + "#####loginType=>" + guestLoginEvent.getLoginType());
                    if (guestLoginEvent.type.equals("login_succeed")) {
                        SLog.debug(TAGCLASS, "登录成功...");
                        hideLoading();
                        updateLoginStatus(true);
                        // Only login type 0 goes on to the code check, validity refresh, code save
                        // and jump; other success types just turn the status green.
                        if (guestLoginEvent.getLoginType() == 0) {
                            String codeCache = AutoLogin.getCode().toUpperCase();
                            SLog.debug(TAGCLASS, "codeCache=>" + codeCache + "###inputCode=>" + inputEdit.getText().toString().trim());
                            // A ResetUrlEvent is posted only when a saved code exists and differs
                            // from the trimmed field text, for example saved "1234" against typed
                            // "5678"; an empty saved code never posts it.
                            if (!"".equals(codeCache) && !codeCache.equals(inputEdit.getText().toString().trim())) {
                                RxBusManager.getInstance().post(new ResetUrlEvent());
                            }
                            presenter.checkValidity();
                            if (presenter != null) {
                                presenter.saveDeviceCode(WorkstationLoginManager.getInstance().getCode());
                            }
                            scheduleLoginJump();
                        }
                    } else {
                        updateLoginStatus(false);
                        String error = guestLoginEvent.getError();
                        // Kept for the back key, which uses it to decide between closing and the
                        // exit hint.
                        loginError = error;
                        SLog.debug(TAGCLASS, "mloginError=>" + loginError);
                        showLoginError(guestLoginEvent.getError());
                    }

                } else {
                    showLoginError("");
                    updateLoginStatus(false);
                    SLog.debug(TAGCLASS, "GuesLogin==NULL");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                Logger.debug("activityLogin failed " + e.getMessage());
            }
        }));
    }

    /**
     * Removing any pending message 2 first means several successes within a second still open
     * PlayActivity only once, 1000 ms after the last one.
     */
    private void scheduleLoginJump() {

        handlerHolder.removeMessages(2);
        handlerHolder.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * Clears connecting and stops the spinner; the hint stays visible with no timed hide. Empty
     * text shows the no-login message, numeric text is mapped by code, and anything else fills
     * login_fail with the raw text.
     */
    private void showLoginError(String error) {
        Logger.warnIfFlagged(2147418112L, "setLoginError" + error);
        connecting = false;
        hideLoading();
        hintText.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(error)) {
            if (CharacterUtil.isNumeric(error)) {

                // parseInt throws NumberFormatException for text that is not a valid int, even if
                // CharacterUtil.isNumeric accepted it.
                int errorCode = Integer.parseInt(error);
                String errorMessage = getLoginErrorMessage(BaseApplication.mContext, errorCode);
                hintText.setText(errorMessage);
            } else {
                hintText.setText(String.format(BaseApplication.mContext.getString(R.string.login_fail), "" + error));
            }
        } else {
            hintText.setText(R.string.dialog_no_login);
        }
    }

    /**
     * Maps a numeric login error to display text. For example, -22 fills login_error_code with
     * "-22", an unlisted code such as 5 fills login_fail with "5", and -15 returns the literal
     * "exit_app", which showLoginError displays as it is.
     */
    public static String getLoginErrorMessage(Context context, int errorCode) {
        String errorMessage;
        switch (errorCode) {
            case -31:
                errorMessage = String.format(context.getString(R.string.login_fail_not_my_box), errorCode + "");
                break;
            case -27:
            case -22:
            case -4:
                errorMessage = String.format(context.getString(R.string.login_error_code), errorCode + "");
                break;
            case -23:
                errorMessage = context.getString(R.string.login_phoneCode_activate_over);
                break;
            case -15:
                errorMessage = "exit_app";
                break;
            case -2:
                errorMessage = context.getString(R.string.account_no_permission);
                break;
            case -1:
            case 1:
                errorMessage = context.getString(R.string.your_code_is_expired);
                break;
            default:
                errorMessage = String.format(context.getString(R.string.login_fail), errorCode + "");
                break;
        }
        return errorMessage;
    }


    /**
     * On success only the colour changes and the text is left as showValidity set it; any failure
     * resets the text to "Status:" in grey.
     */
    private void updateLoginStatus(boolean success) {
        if (success && NetworkUtil.getNetworkType(this) != 0 && LoginManager.getInstance().getLoginState() == 2) {
            stateText.setTextColor(getResources().getColor(R.color.color_3BDE2A));
        } else {
            stateText.setText("Status:");
            stateText.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the single-delete button and the connect button get focus styling; other views are
        // ignored.
        if (v.getId() == R.id.rl_clear) {
            if (hasFocus) {
                deleteImage.setBackgroundResource(R.drawable.delete_selected);
            } else {
                deleteImage.setBackgroundResource(R.drawable.delete);
            }
        } else if (v.getId() == R.id.bt_connect) {
            if (hasFocus) {
                connectButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000));//设置字体颜色
            } else {
                connectButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));//设置字体颜色
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_clear_all:
                inputValue = "";
                inputEdit.setText(inputValue);
                break;
            case R.id.rl_clear:
                // The text is trimmed before the last character is removed, so trailing spaces go
                // too.
                inputValue = inputEdit.getText().toString().trim();
                if (inputValue.length() > 0) {
                    inputValue = inputValue.substring(0, inputValue.length() - 1);
                    inputEdit.setText(inputValue);
                }
                break;
            case R.id.bt_connect:
                // While connecting is set, further presses are ignored. Message 1 hides the hint,
                // and the id sent is macText minus the label, which is empty in the
                // machine_maintenance case.
                if (!connecting) {
                    SLog.debug(TAGCLASS, "点击了登录=》startWorkstationKeepAlive");
                    handlerHolder.sendEmptyMessage(1);
                    connecting = true;
                    presenter.login2(macText.getText().toString().replaceAll(getString(R.string.devices_id), ""), inputEdit.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onItemClicked(View item, String url, int position, String clickTag) {
        // Only clicks tagged "InputAdapter" append text; the url argument carries the key string.
        if (clickTag.equals("InputAdapter")) {
            appendInput(url);
        }
    }

    private void showHint(String hint) {
        hintText.setText(hint);
        // Shows the hint now and queues message 1 to hide it 3000 ms later.
        handlerHolder.sendEmptyMessage(0);
        handlerHolder.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            case 0:
                hintText.setVisibility(View.VISIBLE);
                break;
            case 1:
                hintText.setVisibility(View.GONE);
                break;
            // On the jump, the spinner is stopped, PlayLiveEvent is posted, PlayActivity is opened
            // and this screen finishes.
            case 2:
                hideLoading();
                RxBusManager.getInstance().post(new PlayLiveEvent());
                startActivity(new Intent(mContext, PlayActivity.class));
                finish();
                break;
        }
    }

    private void hideLoading() {
        loadingImage.setVisibility(View.GONE);
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        // Clearing connecting here lets the connect button send a new login after any path that
        // ends loading.
        connecting = false;
    }
}
