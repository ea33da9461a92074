package com.brivetor.stv.colortv.poplive.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.adapter.AreaAdapter;
import com.brivetor.stv.colortv.poplive.adapter.EpgAdapter;
import com.brivetor.stv.colortv.poplive.adapter.LeftWeekAdapter;
import com.brivetor.stv.colortv.poplive.adapter.ProgramAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SearchAdapter;
import com.brivetor.stv.colortv.poplive.adapter.WeekAdapter;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryContact;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.view.MyListView;

// Handles up/down key presses for the list views in the dialog, wrapping the selection
// to the other end of a list or keeping the selected item centered.
public class OkListView implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemSelectedListener, LoadqueryContact.ILoadqueryView,
        TrainingListener, HandlerUtils.OnReceiveMessageListener {

    private Context mContext;
    private boolean atTop = false;
    private boolean atBottom = false;

    private MyListView areaListView;//地区
    private MyListView programListView;//节目
    private MyListView searchListView;//查询结果
    private MyListView epgListView;//节目详单
    private MyListView weekListView;//星期
    private MyListView leftWeekListView;

    private SearchAdapter searchAdapter;
    private AreaAdapter areaAdapter;//地区适配器
    private ProgramAdapter programAdapter;//节目适配器
    private EpgAdapter epgAdapter;//节目详单适配器
    private WeekAdapter weekAdapter;//星期适配器
    private LeftWeekAdapter leftWeekAdapter;


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        SLog.k("OkListView", "onKey==>" + keyCode);
        // Only key-down is acted on; key-up events fall through untouched.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN://按下按键
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP://向上焦点
                        // The area list never wraps; it is only recentred.
                        if (v.getId() == R.id.lv_area) {
                            // Integer division: with 45 items the threshold is 4, so rows 0 to 4
                            // scroll normally and later rows are recentred. With fewer than 10
                            // items the threshold is 0. A position of -1, meaning nothing is
                            // selected, never passes.
                            if (areaListView.getSelectedItemPosition() > (areaAdapter.getCount() / 10)) {
                                // Puts the top of the selected row at half the list's height,
                                // keeping the selection mid-view.
                                areaListView.setSelectionFromTop(areaListView.getSelectedItemPosition(), areaListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_program) {
                            // When atTop is set, up wraps to the last item instead of recentring.
                            if (atTop) {
                                programListView.setSelection(programAdapter.getCount() - 1);
                            } else if (programListView.getSelectedItemPosition() > (programAdapter.getCount() / 10)) {
                                programListView.setSelectionFromTop(programListView.getSelectedItemPosition(), programListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_epg) {
                            if (atTop) {
                                epgListView.setSelection(epgAdapter.getCount() - 1);
                            } else if (epgListView.getSelectedItemPosition() > (epgAdapter.getCount() / 10)) {
                                epgListView.setSelectionFromTop(epgListView.getSelectedItemPosition(), epgListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_search_list) {
                            if (atTop) {
                                searchListView.setSelection(searchAdapter.getCount() - 1);
                            } else if (searchListView.getSelectedItemPosition() > (searchAdapter.getCount() / 10)) {
                                searchListView.setSelectionFromTop(searchListView.getSelectedItemPosition(), searchListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_week) {
                            if (atTop) {
                                weekListView.setSelection(weekAdapter.getCount() - 1);
                            } else if (weekListView.getSelectedItemPosition() > (weekAdapter.getCount() / 6)) {
                                weekListView.setSelectionFromTop(weekListView.getSelectedItemPosition(), weekListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_left_week) {
                            // The left week list only wraps and is never recentred.
                            if (atTop) {
                                leftWeekListView.setSelection(leftWeekAdapter.getCount() - 1);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN://向下焦点
                        if (v.getId() == R.id.lv_area) {
                            // The threshold is how many rows fit in the upper half. A 600px list
                            // with 60px rows gives 300 / 60 = 5, so recentring starts at row 5.
                            // The dimension is cut to an int before dividing.
                            if (areaListView.getSelectedItemPosition() >= (areaListView.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._60px_in720p)) {
                                areaListView.setSelectionFromTop(areaListView.getSelectedItemPosition(), areaListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_program) {
                            // When atBottom is set, down wraps to the first item instead of
                            // recentring.
                            if (atBottom) {
                                programListView.setSelection(0);
                            } else if (programListView.getSelectedItemPosition() >= (programListView.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._60px_in720p)) {
                                programListView.setSelectionFromTop(programListView.getSelectedItemPosition(), programListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_epg) {
                            if (atBottom) {
                                epgListView.setSelection(0);
                            } else if (epgListView.getSelectedItemPosition() >= (epgListView.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._60px_in720p)) {
                                epgListView.setSelectionFromTop(epgListView.getSelectedItemPosition(), epgListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_search_list) {
                            if (atBottom) {
                                searchListView.setSelection(0);
                            } else if (searchListView.getSelectedItemPosition() >= (searchListView.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._60px_in720p)) {
                                searchListView.setSelectionFromTop(searchListView.getSelectedItemPosition(), searchListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_week) {
                            if (atBottom) {
                                weekListView.setSelection(0);
                            } else if (weekListView.getSelectedItemPosition() >= (weekListView.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._60px_in720p)) {
                                weekListView.setSelectionFromTop(weekListView.getSelectedItemPosition(), weekListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_left_week) {
                            if (atBottom) {
                                leftWeekListView.setSelection(0);
                            }
                        }
                        break;
                }
                break;
        }
        return false;
    }
}
