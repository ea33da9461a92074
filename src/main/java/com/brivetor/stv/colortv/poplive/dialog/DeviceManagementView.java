/*
 * A TV dialog that lists the bound devices held by DevciesManager and lets the user pick one to
 * unbind. showDevices opens the dialog and fills a TvRecyclerView through DeviceAdapter. When
 * there are no devices, it shows an empty hint instead and schedules a handler message that
 * dismisses the dialog five seconds later. Clicking a row posts an unbind DevicesBindEvent on the
 * RxBus; the list itself is not changed here.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.bean.DevciesManager;
import com.brivetor.stv.bean.DevicesBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.adapter.DeviceAdapter;
import com.brivetor.stv.events.DevicesBindEvent;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.view.RecyclerViewItemClickListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;

public class DeviceManagementView extends Dialog implements
        HandlerUtils.OnReceiveMessageListener, RecyclerViewItemClickListener.OnRecyclerViewItemClickListener {

    private RelativeLayout rootLayout;
    private TvRecyclerView deviceList;
    private DeviceAdapter deviceAdapter;
    private TextView emptyHint;
    private HandlerUtils.HandlerHolder handlerHolder;

    /**
     * Used both as the handler message code for auto-dismiss and as the list index selected on
     * open, which is the first row.
     */
    private final int initialState = 0;
    private Context mContext;

    public DeviceManagementView(Context context) {
        super(context);

        mContext = context;
        // Window features must be requested before setContentView adds content, and the
        // findViewById calls below only find views after setContentView has run.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_manage_view);
        // 初始化Handler
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        rootLayout = findViewById(R.id.rl_bg);
        rootLayout.setAlpha(0.95f);
        deviceList = findViewById(R.id.rl_devices);
        emptyHint = findViewById(R.id.tv_device_not_data);
        // 设置内部间距
        int innerSpacing = mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p);
        deviceList.setSpacingWithMargins(innerSpacing, 0);
        deviceList.setSelectedItemAtCentered(false);
        deviceAdapter = new DeviceAdapter(mContext);
        // Row clicks reach onItemClicked, which turns them into unbind requests.
        deviceAdapter.setOnItemClickListener(this);
        deviceList.setAdapter(deviceAdapter);
        // 设置窗口属性
        setupWindow();
    }

    @Override
    public void onReceiveMessage(Message msg) {
        // Message 0 is sent only by the empty-list branch of showDevices, so the dialog closes
        // itself when there is nothing to manage.
        switch (msg.what) {
            case initialState:
                dismiss();
                break;
        }
    }

    /**
     * 展示设备列表数据等相关信息
     */
    public void showDevices() {
        show();

        // Cancels any auto-dismiss left over from an earlier empty showing, so a reopening that
        // now has devices stays open.
        handlerHolder.removeMessages(initialState);
        // A null list and an empty list both take the empty branch.
        if (DevciesManager.getInstance().getmDevicesBean() != null && DevciesManager.getInstance().getmDevicesBean().size() > 0) {
            SLog.k("DeviceManagementView", "设置绑定设备数据..=>" + DevciesManager.getInstance().getmDevicesBean().toString());
            deviceList.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            deviceAdapter.setDevices(DevciesManager.getInstance().getmDevicesBean());
            // Focus is requested both ways so the list gets D-pad focus in or out of touch mode;
            // the first row is then selected.
            deviceList.requestFocus();
            deviceList.requestFocusFromTouch();
            deviceList.setSelection(initialState);
        } else {
            SLog.k("DeviceManagementView", "无绑定设备数据..");
            deviceList.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
            // After 5000 ms message 0 reaches onReceiveMessage and dismisses the dialog.
            handlerHolder.sendEmptyMessageDelayed(initialState, 5000);
        }
    }

    /**
     * 设置窗口属性
     */
    private void setupWindow() {
        // Gives a transparent background with no dimming, centred at offset 0,0, sized to its
        // content and animated with dialogWindowAnim.
        Window window = getWindow();

        window.setBackgroundDrawableResource(R.color.transparent);
        // 设置窗体无法触屏消失
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.windowAnimations = R.style.dialogWindowAnim;
        attributes.dimAmount = 0.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            window.setDimAmount(0.0f);
        window.setAttributes(attributes);
    }

    @Override
    public void onItemClicked(View itemView, String viewType, int position, String clickText) {

        ArrayList<DevicesBean> devices = deviceAdapter.getDevices();
        // The position is checked against the adapter's current list, so a click position past the
        // end posts nothing.
        if (devices != null && devices.size() > 0 && position < devices.size()) {
            // The event carries the mac, the code, the "unBind" action and the row position; RxBus
            // subscribers handle the actual unbinding.
            SLog.k("DeviceManagementView", "发起解绑当前设备请求=>" + devices.get(position).toString());
            // 发送设备解绑事件
            RxBusManager.getInstance().post(new DevicesBindEvent(devices.get(position).getMac(), devices.get(position).getCode(), "unBind", position));
        }
    }
}
