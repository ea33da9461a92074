/*
 * Runs a numeric password page driven by a TV remote. Digits from the on-screen keypad or the
 * remote's number keys build up in the code field, capped at 12 characters. The OK button then
 * steps through a three-stage flow: check the old password, type a new one, confirm it, then save
 * it to shared preferences. The lock switch turns the lock off at once. To turn it on, it posts a
 * CallLockEvent and waits for a ChildrenLockEvent reply, and all results reach the user as
 * RemindTextEvent messages. The owner must call resetState before each showing and pass key-down
 * events to handleKeyDown.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.login.adapter.InputAdapter;
import com.brivetor.stv.events.CallLockEvent;
import com.brivetor.stv.events.ChildrenLockEvent;
import com.brivetor.stv.events.KeyDownEvent;
import com.brivetor.stv.events.LoadAdultEvent;
import com.brivetor.stv.events.RemindTextEvent;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.view.RecyclerViewItemClickListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * des： 设置密码
 */

public class MenuSetPwdView implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, RecyclerViewItemClickListener.OnRecyclerViewItemClickListener {
    private View parentView;
    private View view;
    /**
     * Keeps the new password typed in the second stage until the confirm stage compares against
     * it; resetState empties it.
     */
    private String firstPassword = "";
    private RelativeLayout switchButton;
    private TextView titleText;
    private EditText codeInput;
    private RelativeLayout deleteButton;
    /**
     * Only the delete button's click handler writes this, as scratch space for the trimmed field
     * text.
     */
    private String currentInput;
    private TvRecyclerView keypadList;
    private Button okButton;
    private ImageView lockSwitchIcon;
    private InputAdapter keypadAdapter;

    /**
     * 把值添加到密码输入框中
     *
     * @param digit 输入的数字
     */

    private void appendInput(String digit) {
        String currentValue = codeInput.getText().toString();
        // The longer text is written back only if it has at most 12 characters; with 12 digits
        // already present, a 13th digit is dropped and the field stays unchanged.
        String newValue = currentValue + digit;

        // 限制最大长度
        if (newValue == null || newValue.length() <= 12) {
            codeInput.setText(newValue);
        }
    }
    /**
     * Produces the labels "1" to "9" followed by "0", so keypad position 9 is "0"; click handlers
     * read the label at the clicked position and append it.
     */
    private ArrayList<String> buildKeypadItems() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            items.add(i + "");
        }
        items.add("0");
        return items;
    }

    /**
     * Sets the shared BaseApplication.mContext before inflating, because every resource lookup in
     * this class goes through that static field. The view is inflated with no parent, so the
     * caller must add getView() to a container, as MenuView does.
     */
    public MenuSetPwdView(View parentView) {
        this.parentView = parentView;
        BaseApplication.mContext = parentView.getContext();
        view = LayoutInflater.from(BaseApplication.mContext).inflate(R.layout.menu_set_pwd_back_view, null);
        initViews();
        registerEvents();

    }
    public View getView() {
        return view;
    }
    private void initViews() {
        // switch_bt: 开关状态 tv_title:要输入的密码tips 标题 et_code:显示密码 rv_lock:键盘 bt_pwd_ok:完成
        switchButton = (RelativeLayout) view.findViewById(R.id.rl_switch_bt);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        codeInput = (EditText) view.findViewById(R.id.et_code);
        deleteButton = (RelativeLayout) view.findViewById(R.id.rl_del);
        keypadList = (TvRecyclerView) view.findViewById(R.id.rv_lock);
        okButton = (Button) view.findViewById(R.id.bt_pwd_ok);
        lockSwitchIcon = (ImageView) view.findViewById(R.id.sw_lock_state);

        // The adapter reports keypad clicks back through onItemClicked with the tag
        // "InputAdapter".
        keypadAdapter = new InputAdapter(BaseApplication.mContext, buildKeypadItems());
        keypadAdapter.setOnItemClickListener(this);
        keypadList.setAdapter(keypadAdapter);

        switchButton.setOnClickListener(this);
        okButton.setOnFocusChangeListener(this);
        okButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Applies the same dimension to both spacing arguments, so keypad keys have equal gaps in
        // both directions.
        keypadList.setSpacingWithMargins(BaseApplication.mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p), BaseApplication.mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p));
        keypadList.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // The pre-selected state gets the ok_focus_style background with black text, and
                // the selected state below gets white text; both look up tv_chart inside the item
                // layout.
                itemView.setBackgroundResource(R.drawable.ok_focus_style);
                TextView tv_chart = (TextView) itemView.findViewById(R.id.tv_chart);
                tv_chart.setTextColor( ContextCompat.getColor(BaseApplication.mContext, R.color.color_000000));
            }
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.setBackgroundResource(R.drawable.iv_all_delete_selected);
                TextView tv_chart = (TextView) itemView.findViewById(R.id.tv_chart);
                tv_chart.setTextColor( ContextCompat.getColor(BaseApplication.mContext, R.color.color_ffffff));
                SLog.log(TAG, "rv_search.setOnItemListener.onItemSelected" + position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                SLog.log(TAG, "onItemClick=>" + position);
                // The position indexes the keypad labels, so clicking position 0 appends "1" and
                // position 9 appends "0".
                String item = keypadAdapter.getItems().get(position);
                appendInput(item);
            }
        });
        keypadList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Returning true for left and right at the keypad's edge consumes the key, so
                // focus cannot leave the keypad sideways; up and down return false and may move
                // focus out.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT://左
                    case KeyEvent.KEYCODE_DPAD_RIGHT://右
                        return true;
                }
                return false;
            }
        });
    }


    /**
     * Always restarts at the old-password stage and empties firstPassword, so a half-finished
     * change is dropped each time the page is shown. The icon shows on only when the stored
     * "lock_switch" value is non-empty and differs from the lock_switch_off string; a missing
     * value shows off.
     */
    public void resetState() {
        firstPassword = "";
        titleText.setText(BaseApplication.mContext.getString(R.string.old_password));

        String isOpenLock = SharedPreferencesUtil.getString(BaseApplication.mContext, "lock_switch", "");
        if (!isOpenLock.equals("")) {
            if (isOpenLock.equals(BaseApplication.mContext.getString(R.string.lock_switch_off))) {
                lockSwitchIcon.setBackgroundResource(R.drawable.off);
            } else {
                lockSwitchIcon.setBackgroundResource(R.drawable.on);
            }
        } else {
            lockSwitchIcon.setBackgroundResource(R.drawable.off);
        }
    }
    /**
     * 处理遥控器的KeyDown事件
     *
     * @param keyCode 按键
     * @param event   事件
     */
    public void handleKeyDown(int keyCode, KeyEvent event) {
        SLog.log(TAG, "onKeyDown=>" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN: // switch_bt
                if (switchButton.hasFocus()) {
                    // Pressing down from the switch moves focus to the delete button.
                    deleteButton.requestFocus();
                    deleteButton.requestFocusFromTouch();
                    deleteButton.setFocusable(true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (keypadList.hasFocus()) {
                }
                break;
            case KeyEvent.KEYCODE_0: //数字键0-9
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // Digits count only while the keypad or OK button has focus, so number keys
                // pressed while the switch has focus are ignored. The digit is the key code minus
                // KEYCODE_0; for example, KEYCODE_7 gives 7.
                if (keypadList.hasFocus() || okButton.hasFocus()) {
                    appendInput((event.getKeyCode() - KeyEvent.KEYCODE_0) + "");
                }
                break;
            case KeyEvent.KEYCODE_DEL: // 这里是退格键。
                // Unlike the digit keys, DEL deletes whatever the focus.
                deleteLastChar();
                break;
            default:
                break;
        }
    }
    /**
     * 删除最后一个字符
     */
    private void deleteLastChar() {
        // Leaves an empty field untouched; otherwise drops exactly one trailing character.
        String currentValue = codeInput.getText().toString();
        if (currentValue != null && currentValue.length() > 0) {
            currentValue = currentValue.substring(0, currentValue.length() - 1);
            codeInput.setText(currentValue);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click first posts KeyDownEvent("MenuView"), whichever view was clicked.
        RxBusManager.getInstance().post(new KeyDownEvent("MenuView"));
        switch (view.getId()) {
            case R.id.rl_switch_bt:
                String isOpenLock = SharedPreferencesUtil.getString(BaseApplication.mContext, "lock_switch", "");
                // When the lock is off or never set, nothing changes here. A password request goes
                // out instead, and the icon and preference turn on only when a ChildrenLockEvent
                // of type "pwd_check_ok" arrives in registerEvents. Turning the lock off needs no
                // password.
                if (isOpenLock.equals("") || isOpenLock.equals(BaseApplication.mContext.getString(R.string.lock_switch_off))) {
                    RxBusManager.getInstance().post(new CallLockEvent("", "openLockPwd")); //请求输入密码以开启锁
                } else {//关闭锁
                    RxBusManager.getInstance().post(new LoadAdultEvent("lock_close")); //禁用锁
                    SharedPreferencesUtil.putString(BaseApplication.mContext, "lock_switch", BaseApplication.mContext.getString(R.string.lock_switch_off)); //关闭限制
                    lockSwitchIcon.setBackgroundResource(R.drawable.off);
                }
                break;
            case R.id.rl_del:
                // Trims the text before dropping the last character, so trailing spaces are
                // removed along with one real character; deleteLastChar does not trim.
                currentInput = codeInput.getText().toString().trim();
                if (currentInput.length() > 0) {
                    currentInput = currentInput.substring(0, currentInput.length() - 1);
                    codeInput.setText(currentInput);
                }
                break;
            case R.id.bt_pwd_ok:
                submitPassword();
                break;
        }
    }

    /**
     * The title text serves as the stage marker: the stage is chosen by comparing it with the
     * old_password, new_password and input_again strings. For example, with "1234" stored:
     * entering 1234 moves to new_password; entering 5678 stores it in firstPassword and moves to
     * input_again; entering 5678 again saves it and returns to old_password.
     */
    private void submitPassword() {
        String evaluPwd = codeInput.getText().toString().trim();
        String title = titleText.getText().toString().trim();
        String spl_pwd = SharedPreferencesUtil.getString(BaseApplication.mContext, "lock_passwad", ""); // 原始密码

        // Empty input only shows a prompt; the stage does not change.
        if (evaluPwd.equals("")) {
            RxBusManager.getInstance().post( new RemindTextEvent(BaseApplication.mContext.getString(R.string.input_old_pwd)));
            return;
        } else {
            if (title.equals(BaseApplication.mContext.getString(R.string.old_password))) {
                // When "lock_passwad" has no stored value, the old password is checked against a
                // fixed built-in code instead.
                if (spl_pwd.equals("")) {
                    if (evaluPwd.equals("8989")) {
                        RxBusManager.getInstance().post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.set_pwd_check_ok)));
                        titleText.setText(BaseApplication.mContext.getString(R.string.new_password));
                        codeInput.setText("");
                    } else {
                        // A wrong old password keeps the stage and leaves the typed digits in the
                        // field.
                        titleText.setText(BaseApplication.mContext.getString(R.string.old_password));
                        RxBusManager.getInstance().post( new RemindTextEvent(BaseApplication.mContext.getString(R.string.old_failure)));
                        return;
                    }
                } else {
                    if (evaluPwd.equals(spl_pwd)) {
                        RxBusManager.getInstance().post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.set_pwd_check_ok)));
                        titleText.setText(BaseApplication.mContext.getString(R.string.new_password));
                        codeInput.setText("");
                    } else {
                        titleText.setText(BaseApplication.mContext.getString(R.string.old_password));
                        RxBusManager.getInstance().post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.old_failure)));
                        return;
                    }
                }
            } else if (title.equals(BaseApplication.mContext.getString(R.string.new_password))) {
                // Any non-empty entry is accepted as the new password here; the only check is the
                // match in the next stage.
                firstPassword = evaluPwd;
                titleText.setText(BaseApplication.mContext.getString(R.string.input_again));
                codeInput.setText("");
                RxBusManager.getInstance().post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.please_input_new_pwd)));
            } else if (title.equals(BaseApplication.mContext.getString(R.string.input_again))) {
                // A match saves the password and wraps back to the first stage. A mismatch stays
                // in the confirm stage and keeps firstPassword, so only the confirmation has to be
                // typed again.
                if (firstPassword.equals(evaluPwd)) {
                    titleText.setText(BaseApplication.mContext.getString(R.string.old_password));
                    SharedPreferencesUtil.putString(BaseApplication.mContext, "lock_passwad", evaluPwd);
                    RxBusManager.getInstance().post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.set_pwd_ok)));
                    codeInput.setText("");
                } else {
                    titleText.setText(BaseApplication.mContext.getString(R.string.input_again));
                    RxBusManager.getInstance().post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.lock_new_pwd_again_format_fail)));
                    return;
                }
            }
        }
    }

    /**
     * The subscription is made once in the constructor. A "pwd_check_ok" reply turns the switch on
     * in both the icon and the preference; any other type only posts the lock_pwd_fail message.
     * The error consumer discards stream errors.
     */
    private void registerEvents() {
        RxBusManager.getInstance().subscribe2(ChildrenLockEvent.class, new Consumer<ChildrenLockEvent>() {
            @Override
            public void accept(ChildrenLockEvent obj) throws Exception {
                handleLockEvent(obj);
            }

            public void handleLockEvent(ChildrenLockEvent obj) throws Exception {
                SLog.log(TAG, "密码验证正确状态,关闭锁:" + obj.mState);
                if (obj.mType.equals("pwd_check_ok")) {
                    lockSwitchIcon.setBackgroundResource(R.drawable.on);
                    SharedPreferencesUtil.putString(BaseApplication.mContext, "lock_switch", BaseApplication.mContext.getString(R.string.lock_switch_on));
                } else {
                    RxBusManager.getInstance().post( new RemindTextEvent(BaseApplication.mContext.getString(R.string.lock_pwd_fail)));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    private static final String TAG = "MenuSetPwdView";


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Posts the same KeyDownEvent as onClick and returns false, so the key still goes through
        // normal dispatch.
        RxBusManager.getInstance().post(new KeyDownEvent("MenuView"));
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the OK button reacts: light text while focused, black text once focus leaves.
        if (hasFocus) {
            int id = v.getId();
            if (id == R.id.bt_pwd_ok) {
                okButton.setTextColor( ContextCompat.getColor(BaseApplication.mContext, R.color.color_f1f1f1));
            }
        } else {
            int id = v.getId();
            if (id == R.id.bt_pwd_ok) {
                okButton.setTextColor( ContextCompat.getColor(BaseApplication.mContext, R.color.color_000000));
            }
        }
    }


    @Override
    public void onItemClicked(View view, String data, int position, String tag) {
        // Ignores clicks from adapters with any other tag.
        if (tag.equals("InputAdapter")) {
            appendInput(data);
        }
    }

}
