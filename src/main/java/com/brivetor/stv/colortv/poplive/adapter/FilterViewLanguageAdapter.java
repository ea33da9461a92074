/*
 * Pages through a fixed list of prebuilt views and uses each view itself as its page key, so
 * isViewFromObject is a plain identity check. Titles come from a parallel list at the same index.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FilterViewLanguageAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private ArrayList<String> titles;

    public FilterViewLanguageAdapter(ArrayList<String> titles,ArrayList<View> views) {
        this.titles = titles;
        this.views = views;
    }

    @Override
    public int getCount() {
        // The page count follows views only, so titles needs at least as many entries or
        // getPageTitle throws.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView throws if the view still has a parent, so destroyItem's removal has to happen
        // before the same page is instantiated again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


}
