/*
 * Pages a fixed list of View objects in a ViewPager. Each page is the list entry at that position,
 * added to the container on instantiation and removed on destruction. The view itself serves as
 * the page key.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;
    private Context context;

    /**
     * The raw List is stored as given, not copied, so later changes to it change the pages.
     */
    public ViewPagerAdapter(Context context, List views) {
        this.context = context;
        this.views = views;
    }

    /**
     * Leaves views null, so getCount reports 0 until a list is supplied.
     */
    public ViewPagerAdapter() {
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter's default, which reports positions as unchanged, so
        // notifyDataSetChanged does not rebuild existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed view is looked up by position, so the list must still hold the same view at
        // that index.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pagerView = views.get(position);

        //检查容器中的ViewGroup是否加了别的View，有的话就先清空
        ViewGroup parentView = (ViewGroup) pagerView.getParent();
        // A View can have only one parent; without this, addView would throw IllegalStateException
        // for a view still attached elsewhere.
        if (parentView != null)
            parentView.removeAllViews();

        container.addView(pagerView);
        return pagerView;
    }

    @Override
    public int getCount() {
        return null == views ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
