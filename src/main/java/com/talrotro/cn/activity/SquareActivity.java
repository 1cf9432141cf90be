/*
 * Shows a two-tab square screen: a ViewPager holds TrendFragment and TopicFragment, and a
 * TabLayout mirrors it with custom text tabs that grow and darken when selected. The community
 * label gets a vertical gradient text shader, and tapping the game label opens GameActivity.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.fragment.TopicFragment;
import com.talrotro.cn.fragment.TrendFragment;

import java.util.ArrayList;
import java.util.List;

public class SquareActivity extends BaseActivity {

    @BindView(R.id.rb_community)
    TextView rbCommunity;
    @BindView(R.id.rb_game)
    TextView rbGame;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private int communityColor;
    private int gameColor;
    /**
     * Order matches tabTitles: position 0 is the trend page and position 1 the topic page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = {"动态", "话题"};

    @Override
    public int initContentView() {
        return R.layout.activity_square;
    }

    @Override
    public void initView() {
        communityColor = ContextCompat.getColor(this, R.color.color_feac00);
        gameColor = ContextCompat.getColor(this, R.color.color_FC2D51);
        // Paints the community label with a gradient from the community color at the top to the
        // game color below.
        applyTextGradient(rbCommunity, communityColor, gameColor);

        fragments.add(new TrendFragment());
        fragments.add(new TopicFragment());
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
        // attached after this call or they would be replaced.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                scaleUpTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                scaleDownTab(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Relies on tabTitles having no more entries than the adapter has pages; an extra title
        // would make getTabAt return null.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView tabTextView = (TextView) getLayoutInflater().inflate(R.layout.tab_text, null);
            tabTextView.setText(tabTitles[i]);
            tab.setCustomView(tabTextView);
        }
        // The first tab starts out selected without firing onTabSelected, so its enlarged, dark
        // style is applied by hand here.
        TextView tabTextView = (TextView) tabLayout.getTabAt(0).getCustomView();
        tabTextView.setScaleX(1.2f);
        tabTextView.setScaleY(1.2f);
        tabTextView.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
    }

    /**
     * Casts the tab's custom view, so it needs the TextView set in initView; animating to 1.2x
     * matches the starting style given to tab 0.
     */
    private void scaleUpTab(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        textView.animate().scaleX(1.2f).scaleY(1.2f).setInterpolator(new DecelerateInterpolator())
                .setDuration(200).start();
    }

    private void scaleDownTab(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        textView.animate().scaleX(1f).scaleY(1f).setInterpolator(new DecelerateInterpolator())
                .setDuration(200).start();
    }

    @OnClick({R.id.back_img})
    public void back() {
        finish();
    }

    @OnClick({R.id.rb_game})
    public void startGameActivity() {
        startActivity(new Intent(this, GameActivity.class));
    }

    /**
     * The shader runs from y 0 to the text size in pixels, and CLAMP extends the end colors past
     * it; with a 48 px text size the first color sits at the top and the last from 48 px down.
     * invalidate redraws the view with the new shader.
     */
    public void applyTextGradient(TextView textView, int... colors) {
        Shader textShader = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(), colors,
                null, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(textShader);
        textView.invalidate();
    }


    /**
     * Serves the prebuilt fragments by position; getCount follows the list size, so the pages are
     * the two fragments added in initView.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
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
