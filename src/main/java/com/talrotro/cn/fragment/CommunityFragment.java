/*
 * Hosts a two-tab pager whose two pages are separate TopicFragment instances. Each tab gets a
 * custom TextView title. Selecting a tab scales its title to 1.2 and darkens it over 200 ms, and
 * unselecting reverses this. The first tab is styled by hand at setup because its selection
 * happens before the listener is attached.
 */
package com.talrotro.cn.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private List<Fragment> fragments;
    /**
     * The loop in initView calls getTabAt for each title, so there must be no more titles than
     * pages.
     */
    private String[] tabTitles = {"动态", "话题"};

    @Override
    public int setContentView() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initView() {
        fragments = new ArrayList<>();
        fragments.add(new TopicFragment());
        fragments.add(new TopicFragment());
        // The child fragment manager ties the pages to this fragment's lifecycle.
        CommunityPagerAdapter communityPagerAdapter = new CommunityPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(communityPagerAdapter);
        // Creates one tab per adapter page and selects the current page, which is 0, before the
        // listener below exists.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                animateTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                animateTabUnselected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The custom views are set after setupWithViewPager, which rebuilds the tabs and would
        // otherwise discard them.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = getLayoutInflater().inflate(R.layout.tab_text, null);
            // The root of R.layout.tab_text must be a TextView for this cast to work.
            TextView titleTV = (TextView) customView;
            titleTV.setText(tabTitles[i]);
            tab.setCustomView(customView);
        }
        // The initial selection of tab 0 was never reported to the listener, so its selected look
        // is applied here directly.
        TabLayout.Tab commendTab = tabLayout.getTabAt(0);
        TextView cTV = (TextView) commendTab.getCustomView();
        cTV.setScaleX(1.2f);
        cTV.setScaleY(1.2f);
        cTV.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_333333));
    }

    @Override
    protected void initData() {
    }

    /**
     * Matches the look applied to tab 0 in initView.
     */
    private void animateTabSelected(TabLayout.Tab tab) {
        TextView selectedTV = (TextView) tab.getCustomView();
        selectedTV.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_333333));
        selectedTV.animate().scaleX(1.2f).scaleY(1.2f).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
    }

    /**
     * Returns the title to scale 1 and the lighter gray color.
     */
    private void animateTabUnselected(TabLayout.Tab tab) {
        TextView unselectedTV = (TextView) tab.getCustomView();
        unselectedTV.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_666666));
        unselectedTV.animate().scaleX(1f).scaleY(1f).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
    }

    @OnClick(R.id.back_img)
    public void back() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * Returns the pre-built fragments from the list instead of creating new ones.
     */
    private class CommunityPagerAdapter extends FragmentPagerAdapter {

        public CommunityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
