/*
 * Shows a dialog with two pages of four-column tag grids in a ViewPager under a TabLayout, built
 * from the tag types "2" and "4" of the bean passed in. The constructor order matters: initViews
 * builds both pages and grids, initTagLists prunes the bean, then fills the tab titles and grid
 * adapters, and initTabs needs those titles, so it must run after. The adapters report clicks and
 * focus moves back through FilterListener. A click passes the view to the BezierAnims callback and
 * records the item and page, so showAtCurrentPage can reopen with focus on it. Every key press is
 * posted as a KeyDownEvent on the RxBus.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brivetor.stv.bean.TagListDetailBean;
import com.brivetor.stv.bean.TagTypesBean;
import com.brivetor.stv.bean.TagTypesListBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.adapter.FilterLanguageAdapter;
import com.brivetor.stv.colortv.poplive.adapter.FilterRegionAdapter;
import com.brivetor.stv.colortv.poplive.adapter.FilterViewLanguageAdapter;
import com.brivetor.stv.colortv.poplive.listenin.BezierAnimListener;
import com.brivetor.stv.colortv.poplive.view.RecyclerViewTV;
import com.brivetor.stv.events.KeyDownEvent;
import com.brivetor.stv.listener.FilterListener;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.GridSpacingItemDecoration;
import com.brivetor.stv.utils.SLog;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterView extends Dialog implements FilterListener.OnFilterClickListener {

    private static int offsetX = 0;
    private static int offsetY = 0;
    private Context mContext;


    private TabLayout tabLayout;
    /**
     * The language page is always at index 0 and the region page at index 1, which currentPage and
     * the Left/Right handling rely on.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Filled by initTagLists in the order the kept tag types appear in the bean.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    private RecyclerViewTV languageList;
    private RecyclerViewTV regionList;

    private GridLayoutManager languageLayoutManager;
    private GridLayoutManager regionLayoutManager;

    /**
     * Adapter position of the last clicked item, applied to whichever grid currentPage names.
     */
    private int selectedIndex = 0;
    private String selectedTag = "";

    private BezierAnimListener.BezierAnims bezierAnims;

    /**
     * Page shown when the last item was clicked: 0 for the language grid, 1 for the region grid.
     */
    private int currentPage = 0;

    /**
     * Set by onFilterChanged; true only while a first-row item has focus, which lets DPAD_UP
     * return focus to the tabs.
     */
    private boolean tabFocusEnabled = false;

    private FilterViewLanguageAdapter pagerAdapter;

    private ViewPager viewPager;
    private RelativeLayout rootView;
    private TagTypesBean tagTypes;
    private FilterLanguageAdapter languageAdapter;
    private FilterRegionAdapter regionAdapter;

    public FilterView(Context context, TagTypesBean tagTypesBean, BezierAnimListener.BezierAnims anims) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filter_view);
        this.tagTypes = tagTypesBean;
        this.bezierAnims = anims;
        initViews();
        initTagLists();
        initTabs();
        initWindow();
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.rl_rootView);
        rootView.setAlpha(0.9f);
        tabLayout = (TabLayout) findViewById(R.id.tlMain);
        viewPager = (ViewPager) findViewById(R.id.vpMain);

        View languageView = getLayoutInflater().inflate(R.layout.filter_view_language, null);
        View regionView = getLayoutInflater().inflate(R.layout.filter_view_region, null);

        languageList = (RecyclerViewTV) languageView.findViewById(R.id.filter_language);
        regionList = (RecyclerViewTV) regionView.findViewById(R.id.filter_region);

        languageLayoutManager = new GridLayoutManager(mContext, 4);
        regionLayoutManager = new GridLayoutManager(mContext, 4);
        // The span count of 4 must match the decoration's 4 and the top-row check in
        // onFilterChanged, where positions 0 to 3 are the first row.
        GridLayoutManager languagemanager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
        languageList.setLayoutManager(languagemanager);
        languageList.addItemDecoration(new GridSpacingItemDecoration(4, mContext.getResources().getDimensionPixelSize(R.dimen._15px_in720p), true));
        languageList.setHasFixedSize(true);

        GridLayoutManager regionmanager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
        regionList.setLayoutManager(regionmanager);
        regionList.addItemDecoration(new GridSpacingItemDecoration(4, mContext.getResources().getDimensionPixelSize(R.dimen._15px_in720p), true));
        regionList.setHasFixedSize(true);

        pageViews.add(languageView);
        pageViews.add(regionView);
    }

    private void initTabs() {
        if (tabTitles != null) {
            // With fewer than two kept tag types, no pager adapter is set and the pager stays
            // empty.
            if (tabTitles.size() >= 2) {
                if (tagTypes != null && tagTypes.getTagtypes() != null && tagTypes.getTagtypes().size() > 0) {
                    pagerAdapter = new FilterViewLanguageAdapter(tabTitles, pageViews);
                    tabLayout.setTabsFromPagerAdapter(pagerAdapter);
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager, true);
                    tabLayout.setFocusable(true);
                    // Focus starts on the tabs so the D-pad first moves between the pages.
                    tabLayout.requestFocus();
                    tabLayout.requestFocusFromTouch();
                }
            }
        }
    }

    private void initTagLists() {
        if (tagTypes != null && tagTypes.getTagtypes() != null && tagTypes.getTagtypes().size() > 0) {
            // Keep only the language ("2") and region ("4") tag types
            Iterator<TagTypesListBean> iterator = tagTypes.getTagtypes().iterator();
            // Entries are removed from the bean's own list, so after this call the caller's
            // TagTypesBean holds only types "2" and "4"; null entries are dropped as well.
            if (iterator != null) {
                while (iterator.hasNext()) {
                    TagTypesListBean filterTab = iterator.next();
                    if (filterTab != null && (filterTab.getId().equals("2") || filterTab.getId().equals("4"))) {
                        SLog.k("FilterView", "mTagTypesBean.getTagtypes().get(i).getName()=>" + filterTab.getName());
                        tabTitles.add(filterTab.getName());
                    } else {
                        iterator.remove();
                    }
                }
            }

            // A kept type with a null or empty taglist gets no adapter, so its grid stays empty;
            // if a type id appears twice, the later entry replaces the earlier adapter.
            for (int i = 0; i < tagTypes.getTagtypes().size(); i++) {
                String id = tagTypes.getTagtypes().get(i).getId();
                ArrayList<TagListDetailBean> taglist = tagTypes.getTagtypes().get(i).getTaglist();
                if (taglist != null && taglist.size() > 0) {
                    if (id != null && id.equals("2")) {
                        languageAdapter = new FilterLanguageAdapter(mContext, taglist);
                        languageList.setAdapter(languageAdapter);
                        languageAdapter.setOnFilterClickListener(this);
                    } else if (id != null && id.equals("4")) {
                        regionAdapter = new FilterRegionAdapter(mContext, taglist);
                       regionList.setAdapter(regionAdapter);
                        regionAdapter.setOnFilterClickListener(this);
                    }
                }
            }
        }
    }

    /**
     * The grid is scrolled first, but a holder is found only if the row already has a laid-out
     * view; otherwise focus is left where it is.
     */
    private void focusItemAt(RecyclerViewTV recyclerViewTV, int position) {
        if (recyclerViewTV != null) {
            if (recyclerViewTV.getVisibility() == View.VISIBLE) {
                recyclerViewTV.scrollToPosition(position);
                if (recyclerViewTV.findViewHolderForAdapterPosition(position) != null) {
                    View v = recyclerViewTV.findViewHolderForAdapterPosition(position).itemView;
                    if (v != null) {
                        v.requestFocus();
                    }
                }
            }
        }
    }

    public void showAtCurrentPage() {
        show();
        // Example: after a click on region item 5, currentPage is 1 and selectedIndex is 5, so the
        // re-shown dialog tries to focus region item 5.
        if (currentPage == 0) {
            focusItemAt(languageList, selectedIndex);
        } else if (currentPage == 1) {
            focusItemAt(regionList, selectedIndex);
        }
        // The page is switched after the focus request, so the pager ends on the page of the last
        // click.
        viewPager.setCurrentItem(currentPage);
        SLog.k("FilterView", "vpMain.getCurrentItem()=>" + viewPager.getCurrentItem());
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = offsetX;
        lp.y = offsetY;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.dialogWindowAnim;
        // The dim is cleared both in the params and on the window, so the screen behind stays
        // undimmed.
        lp.dimAmount = 0.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setDimAmount(0.0f);
        }
        window.setAttributes(lp);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SLog.k("FilterView", "onKeyDown=>" + keyCode);
        // Posted before the switch, so listeners hear about every key, including Back.
        RxBusManager.getInstance().post(new KeyDownEvent("FilterView"));
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The dialog is dismissed before the animation callback starts, and the key is
                // still passed to super afterwards.
                dismiss();
                if (bezierAnims != null) {
                    bezierAnims.onAnimationStart();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (viewPager != null) {
                    // Left and Right change pages only when the language grid lacks focus; inside
                    // the region grid or on the tabs, Left jumps to page 0 and Right to page 1.
                    if (!languageList.hasFocus()) {
                        viewPager.setCurrentItem(0);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (viewPager != null) {
                    if (!languageList.hasFocus()) {
                        viewPager.setCurrentItem(1);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up reaches the tabs only when the last focused grid item was in the top row.
                if (tabFocusEnabled) {
                    tabLayout.setFocusable(true);
                    tabLayout.requestFocus();
                    tabLayout.requestFocusFromTouch();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFilterClick(View view, String tagId, int position, String value) {
        if (bezierAnims != null) {
            // The animation callback receives the clicked view with its tag id and value before
            // the selection is recorded.
            bezierAnims.onAnimate(view, tagId, value);
        }
        selectedIndex = position;
        selectedTag = tagId;
        // The page is read from the pager at click time, so showAtCurrentPage reopens on the page
        // where the click happened.
        currentPage = viewPager.getCurrentItem();
        SLog.k("FilterView", "onItemClick==>" + tagId + "##vpMain.setCurrentItem(1)==>" + viewPager.getCurrentItem());
    }

    @Override
    public void onFilterChanged(int position, String tag) {
        // Items in the first grid row may hand focus back up to the tabs
        if (position == 0 || position == 1 || position == 2 || position == 3) {
            tabFocusEnabled = true;
        } else {
            tabFocusEnabled = false;
        }
        // Focus moves inside a grid are posted as KeyDownEvent("FilterView") like key presses.
        RxBusManager.getInstance().post(new KeyDownEvent("FilterView"));
        SLog.k("FilterView", "onItemFilterSelected=>" + position + "+" + tag);
    }

}
