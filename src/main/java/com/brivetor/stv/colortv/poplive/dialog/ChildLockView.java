/*
 * Child-lock dialog that collects a numeric code of up to 12 characters and checks it against a
 * stored code. Digits come from three places: the on-screen keypad list, the hardware number keys
 * in onKeyDown, and onItemClicked. All three go through appendChar into codeEdit, whose trimmed
 * text is the value that gets checked. Callers open it with showLock, whose argument becomes
 * mState and decides which tag a successful check carries. The confirm button compares the text
 * with the saved code, or with a built-in default when none is saved, posts the outcome as a
 * ChildrenLockEvent on RxBusManager, and dismisses the dialog only on success; the back key
 * instead records the lock as closed in SharedPreferences and posts a LockBackEvent.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.login.adapter.InputAdapter;
import com.brivetor.stv.events.ChildrenLockEvent;
import com.brivetor.stv.events.LockBackEvent;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.view.RecyclerViewItemClickListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;

public class ChildLockView extends Dialog implements View.OnClickListener, View.OnFocusChangeListener, RecyclerViewItemClickListener.OnRecyclerViewItemClickListener {

    private RelativeLayout backgroundLayout;// 背景
    private TextView titleView;// 标题
    private Button commitButton;// 按钮确定
    private EditText codeEdit;// 输入
    private RelativeLayout deleteLayout;//删除按钮
    /**
     * Focusable grid of the ten digit keys built by createKeyList; its OnItemListener restyles the
     * focused key and appends the clicked digit.
     */
    private TvRecyclerView keypadList;
    /**
     * Toggles whether codeEdit masks the code; its drawable depends on both visibilityState and
     * whether it has focus.
     */
    private ImageView passwordToggleIcon;

    /**
     * Scratch copy of the edit text used by the on-screen delete and reset by showLock; the
     * confirm check reads codeEdit directly instead.
     */
    private String inputCode = "";
    /**
     * Set by showLock and reported with a passed check: empty gives the tag "", "lock_cancel"
     * gives "lock_cancel", and any other value gives "openLockPwd".
     */
    private String mState = "";
    private String lockText = "";
    private InputAdapter inputAdapter;
    /**
     * Offsets from the centered position applied in configureWindow; both stay 0 in this class, so
     * the dialog sits exactly centered, and being static they are shared by every instance.
     */
    private static int dialogX = 0;
    private static int dialogY = 0;
    /**
     * Either "show" or "hide"; starts as "show" and is flipped by each click on the toggle icon.
     */
    private String visibilityState;

    public ChildLockView(Context context) {
        super(context);
        // Must run before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.child_lock_view);
        configureWindow();
        passwordToggleIcon = (ImageView) findViewById(R.id.iv_icon);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        backgroundLayout.setAlpha(0.90f);
        keypadList = (TvRecyclerView) findViewById(R.id.rv_lock_input);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_del);
        deleteLayout.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.et_code);
        commitButton = (Button) findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        passwordToggleIcon.setOnClickListener(this);
        // Only the toggle state is set here and no transformation method is applied, so the first
        // click on the icon switches the field to masked text.
        visibilityState = "show";
        codeEdit.setOnFocusChangeListener(this);
        passwordToggleIcon.setOnFocusChangeListener(this);
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SLog.debug("ChildLockView", actionId + "");
                // On IME_ACTION_NEXT the soft keyboard is toggled now and focus
                // moves to the confirm button 100 ms later through mHandler. Returning false keeps
                // the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mHandler.sendEmptyMessageDelayed(0, 100);
                    InputMethodManager imm = (InputMethodManager) BaseApplication.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
                return false;
            }
        });


        // The adapter gets the keys "1" to "9" then "0", and this dialog as its item click
        // listener, so clicks raised by the adapter arrive in onItemClicked.
        inputAdapter = new InputAdapter(BaseApplication.mContext, createKeyList());
        inputAdapter.setOnItemClickListener(this);
        keypadList.setAdapter(inputAdapter);
        // Same pixel spacing is used horizontally and vertically between keys.
        keypadList.setSpacingWithMargins(BaseApplication.mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p), BaseApplication.mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p));
        keypadList.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.setBackgroundResource(R.drawable.ok_focus_style);
                TextView title = (TextView) itemView.findViewById(R.id.tv_chart);
                title.setTextColor(ContextCompat.getColor(BaseApplication.mContext, R.color.color_000000));

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.setBackgroundResource(R.drawable.iv_all_delete_selected);
                TextView title = (TextView) itemView.findViewById(R.id.tv_chart);
                title.setTextColor(ContextCompat.getColor(BaseApplication.mContext, R.color.color_ffffff));
                SLog.debug("ChildLockView", "rv_search.setOnItemListener.onItemSelected" + position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                SLog.debug("ChildLockView", "onItemClick=>" + position);
                // Each item is the digit string itself, so position 9 appends "0" and position 0
                // appends "1".
                appendChar((String) inputAdapter.getItems().get(position));
            }
        });
    }

    /**
     * A no-argument Handler runs on the thread that builds the dialog; any message it receives
     * moves focus to the confirm button, and the editor listener is the only sender, posting
     * message 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            commitButton.requestFocus();
            commitButton.requestFocusFromTouch();
        }
    };

    /**
     * Centers the dialog at the static offsets, sizes it to its content, and stops a touch outside
     * from closing it.
     */
    private void configureWindow() {
        Window window = getWindow();
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = dialogX;
        layoutParams.y = dialogY;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1.0f;
        layoutParams.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(layoutParams);
    }

    /**
     * Handles the delete area, the visibility toggle and the confirm button; any other id does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_del: //删除
                // The text is trimmed before the last character is removed, so "12 " becomes "1",
                // and an empty field is left untouched.
                inputCode = codeEdit.getText().toString().trim();
                if (inputCode.length() > 0) {
                    inputCode = inputCode.substring(0, inputCode.length() - 1);
                    codeEdit.setText(inputCode);
                }
                break;
            case R.id.iv_icon:
                // The first click masks the code with PasswordTransformationMethod and the next
                // shows it again; the icon drawable is switched to match each time.
                if (visibilityState.equals("show")) {
                    visibilityState = "hide";
                    codeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggleIcon.setBackgroundResource(R.drawable.hide_selected);
                } else {
                    if (visibilityState.equals("hide")) {
                        visibilityState = "show";
                        codeEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        passwordToggleIcon.setBackgroundResource(R.drawable.display_selected);
                    }
                }
                break;
            case R.id.bt_commit://确定或取消
                // Trimmed before comparison, so surrounding spaces never prevent a match.
                String daiClickPwd = codeEdit.getText().toString().trim();
                SLog.debug("ChildLockView", "输入的验证密码长度=>" + daiClickPwd.length());
                // An empty saved value, including a missing key, means no code has been set, and
                // the built-in default is checked instead.
                String systemLockPwd = SharedPreferencesUtil.getString(BaseApplication.mContext, "lock_passwad", "");
                if (systemLockPwd.equals("")) {
                    if (daiClickPwd.equals("8989")) {
                        SLog.debug("ChildLockView", "默认密码验证成功mState=>" + mState);
                        if (mState.equals("")) {
                            RxBusManager.getInstance().post(new ChildrenLockEvent("pwd_check_ok", ""));
                        } else {
                            if (mState.equals("lock_cancel")) {
                                RxBusManager.getInstance().post(new ChildrenLockEvent("pwd_check_ok", "lock_cancel"));
                            } else {
                                RxBusManager.getInstance().post(new ChildrenLockEvent("pwd_check_ok", "openLockPwd"));
                            }
                        }
                        // Dismissal follows the event and happens only on success; a failed check
                        // leaves the dialog open with the typed text so the user can try again.
                        dismiss();

                    } else {
                        SLog.debug("ChildLockView", "默认密码验证失败");
                        // A failed check always carries an empty second value, whatever mState
                        // holds.
                        RxBusManager.getInstance().post(new ChildrenLockEvent("pwd_check_error", ""));
                    }
                } else {
                    if (daiClickPwd.equals(systemLockPwd)) {
                        SLog.debug("ChildLockView", "用户设置的密码验证成功mState=>" + mState);
                        if (mState.equals("")) {
                            RxBusManager.getInstance().post(new ChildrenLockEvent("pwd_check_ok", ""));
                        } else {
                            if (mState.equals("lock_cancel")) {
                                RxBusManager.getInstance().post(new ChildrenLockEvent("pwd_check_ok", "lock_cancel"));
                            } else {
                                RxBusManager.getInstance().post(new ChildrenLockEvent("pwd_check_ok", "openLockPwd"));
                            }
                        }
                        dismiss();
                    } else {
                        SLog.debug("ChildLockView", "密码验证失败");
                        RxBusManager.getInstance().post(new ChildrenLockEvent("pwd_check_error", ""));
                    }
                }
                // Cleared once a check has passed and the dialog closed, so a retry after a failed
                // check still reports the state given to showLock.
                if (!isShowing()) {
                    mState = "";
                }
                break;
            default:
                break;
        }
    }

    public void showLock(String title) {
        show();
        // Stored after show, so it only affects confirm clicks that come later.
        mState = title;
        // Focus starts on the keypad, so the remote's D-pad moves over the digits first.
        keypadList.requestFocus();
        //初始化弹框
        inputCode = "";
        // Clears any code left from a previous showing, because dismissing after a successful
        // check does not clear the field.
        codeEdit.setText("");
    }

    /**
     * 监听键盘上的事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SLog.debug("ChildLockView", "onKeyDown=>" + keyCode);
        // Back sets lock_open to "close" and notifies subscribers through LockBackEvent before the
        // dialog's own handling runs through super below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferencesUtil.putString(BaseApplication.mContext, "lock_open", "close");
            RxBusManager.getInstance().post(new LockBackEvent());
        }
        switch (keyCode) {
            // Hardware delete removes the last character without trimming, unlike the on-screen
            // delete area.
            case KeyEvent.KEYCODE_DEL:  //删除
                deleteLastChar();
                break;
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
                // KEYCODE_0 to KEYCODE_9 are consecutive, so subtracting KEYCODE_0 gives the
                // digit, e.g. KEYCODE_5 (12) becomes "5".
                appendChar(event.getKeyCode() - KeyEvent.KEYCODE_0 + "");
                break;
        }
        // Every key, including the ones handled above, is still passed on to Dialog, so its
        // default key handling runs as well.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清除最后一位字符
     */
    private void deleteLastChar() {
        String str = codeEdit.getText().toString();
        // An empty field is left as it is.
        if (str != null && str.length() > 0) {
            str = str.substring(0, str.length() - 1);
            codeEdit.setText(str);
        }
    }

    /**
     * 添加字符
     *
     * @param chars
     */
    private void appendChar(String chars) {
        // The limit is checked on the combined text: with 12 characters already present, appending
        // one gives 13 and the method returns without changing the field.
        String str = codeEdit.getText().toString() + chars;
        if (str != null && str.length() > 12)
            return;
        codeEdit.setText(str);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        SLog.debug("ChildLockView", "onFocusChange");
        switch (v.getId()) {
            // Only the toggle icon reacts: when it is focused it uses the plain hide or display
            // drawable, and when unfocused the _selected variant, chosen by visibilityState.
            case R.id.iv_icon:
                if (visibilityState.equals("hide")) {
                    if (hasFocus == true) {
                        passwordToggleIcon.setBackgroundResource(R.drawable.hide);
                    } else {
                        passwordToggleIcon.setBackgroundResource(R.drawable.hide_selected);
                    }
                } else if (visibilityState.equals("show")) {

                    if (hasFocus == true) {
                        passwordToggleIcon.setBackgroundResource(R.drawable.display);
                    } else {
                        passwordToggleIcon.setBackgroundResource(R.drawable.display_selected);
                    }
                }
                break;
            default:
                break;
        }
    }

    private ArrayList<String> createKeyList() {
        // Produces "1" through "9" followed by "0", ten keys in phone-keypad order.
        ArrayList<String> maps = new ArrayList<String>();
        for (int i = 1; i < 10; i++) {
            maps.add(i + "");
        }
        maps.add("0");
        return maps;

    }

    @Override
    public void onItemClicked(View view, String key, int position, String parent) {
        if (parent.equals("InputAdapter")) {
            appendChar(key);
        }
    }
}
