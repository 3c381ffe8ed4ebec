/*
 * Main screen: a four-tab segment drives a pager of four fragments, with a banner ad below them.
 * initView sets things up in a fixed order: it builds the tabs, then creates the fragments and
 * pager and links them to the tab segment, then shows the banner. The pager cannot be swiped, so a
 * page changes only when its tab is selected. The tab order in initTabs and the fragment order in
 * initFragments must match, because tab i opens page i.
 */
package com.syderia.rnine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.syderia.rnine.ad.AdActivity;
import com.syderia.rnine.ad.AdConfig;
import com.syderia.rnine.ad.AdManager;
import com.syderia.rnine.base.BaseFragment;
import com.syderia.rnine.fragment.HomeFragment;
import com.syderia.rnine.fragment.SettingFragment;
import com.syderia.rnine.fragment.Tab2Frament;
import com.syderia.rnine.fragment.Tab3Frament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AdActivity {
    /**
     * These view fields are filled by MainActivity_ViewBinding from the matching ids in
     * activity_main.
     */
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    /**
     * The list order sets the page order: home, then the two middle tabs, then settings.
     */
    private ArrayList<BaseFragment> fragments;
    private HashMap<Integer, Bundle> saveStates = new HashMap<>();


    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new Tab2Frament());
        fragments.add(new Tab3Frament());
        fragments.add(new SettingFragment());
        // Each fragment is created once here, and the adapter hands out these same instances.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // With swiping off, tab taps are the only way to change pages.
        viewPager.setSwipeable(false);
        // Links the tab segment to the pager; initView runs initTabs before this call.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void initTabs() {
        // One builder is reused for all four tabs. The settings in this first chain (bold
        // typeface, 13sp text in both states, icon scale 1, fixed icon colour) carry into every
        // later build. Each later chain then changes only the drawables and the text.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder
                .setTypeface(null, Typeface.DEFAULT_BOLD)
                .setSelectedIconScale(1f).setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13))
                .setDynamicChangeIconColor(false)
        ;
        builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("首页")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
        ;
        // 首页
        QMUITab tab = builder.build(this);
        builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("影视剧")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false);
        QMUITab tab2 = builder.build(this);
        builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("笔记本")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false);
        QMUITab tab3 = builder.build(this);
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .setText("我的")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false);
        QMUITab tab4 = builder.build(this);

        // Tabs are added in the same order as the fragment list; notifyDataChanged makes the
        // segment show them.
        tabSegment.addTab(tab);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        tabSegment.notifyDataChanged();
    }

    private void initBanner() {
        // When skipBanner is set, the banner step is skipped entirely.
        if (AdConfig.skipBanner)
            return;
        // In bannerMode 2, the shared AdManager is attached to this activity and disabled before
        // showBanner; other modes go straight to showBanner.
        if (AdConfig.bannerMode == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.attach(this);
            adManager.setEnabled(false);
        }
        showBanner(bannerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Fade animations are used for the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // initTabs must come before initFragments, which links the filled segment to the pager.
        initTabs();
        initFragments();
        initBanner();
    }

    /**
     * Wraps the shared fragment list; getItem returns the stored instance instead of creating one,
     * and getCount follows the list size.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public FragmentAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

}
