/*
 * Binds MainActivity's pager, tab segment and banner container by view id within the given root.
 * Utils.findRequiredViewAsType throws when a view is missing or has another type, and names the
 * field in the error. unbind does nothing.
 */
package com.syderia.rnine;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder
{

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source)
    {

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'",
                QMUIViewPager.class);
        target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'",
                QMUITabSegment.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'",
                FrameLayout.class);
    }

    @Override
    public void unbind()
    {

    }
}
