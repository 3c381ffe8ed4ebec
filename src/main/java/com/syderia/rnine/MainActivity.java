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
import com.qmuiteam.qmui.g.e_2;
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

/**
 * Hosts the four main tabs in a pager with paging by swipe turned off, plus an optional bottom
 * banner.
 */
public class MainActivity extends AdActivity {
    @BindView
    QMUIViewPager viewPager;
    @BindView
    QMUITabSegment tabSegment;
    @BindView
    FrameLayout bannerView;
    private ArrayList<BaseFragment> fragments;
    /**
     * Nothing here reads or writes this map yet.
     */
    private HashMap<Integer, Bundle> saveStates = new HashMap<>();


    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new Tab2Frament());
        fragments.add(new Tab3Frament());
        fragments.add(new SettingFragment());
        // Adapter positions follow the add order; it must match the order of tabs added in
        // initTabs.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // Swiping is disabled so pages change only through the tab bar.
        viewPager.setSwipeable(false);
        // Links the tab segment to the pager; setupContent runs initTabs before this call.
        tabSegment.M(viewPager, false);
    }

    private void initTabs() {
        // The builder keeps earlier settings, so the shared font and size set here carry over to
        // every tab built below.
        QMUITabBuilder builder = tabSegment.G();
        builder
                .j(null, Typeface.DEFAULT_BOLD)
                .g(1f).i(e_2.k(this, 13), e_2.k(this, 13))
                .b(false)
        ;
        builder
                .e(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .f(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .h("首页")
                .b(false)
                .k(false)
        ;
        // 首页
        QMUITab tab = builder.a(this);
        builder
                .e(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .f(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .h("影视剧")
                .b(false)
                .k(false);
        QMUITab tab2 = builder.a(this);
        builder
                .e(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .f(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .h("笔记本")
                .b(false)
                .k(false);
        QMUITab tab3 = builder.a(this);
        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                .f(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .h("我的")
                .b(false)
                .k(false);
        QMUITab tab4 = builder.a(this);

        // Adding order sets tab index: home, 影视剧, 笔记本, 我的 must line up with HomeFragment,
        // Tab2Frament, Tab3Frament, SettingFragment.
        tabSegment.p(tab);
        tabSegment.p(tab2);
        tabSegment.p(tab3);
        tabSegment.p(tab4);
        tabSegment.A();
    }

    private void initBanner() {
        if (AdConfig.skipBanner)
            return;
        // In mode 2 the AdManager is attached to this activity but starts disabled.
        if (AdConfig.bannerMode == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.attach(this);
            adManager.setEnabled(false);
        }
        showBanner(bannerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupContent() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Tabs are built before the fragments and pager are bound to them.
        initTabs();
        initFragments();
        initBanner();
    }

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
