/*
 * Hosts SettingFragment in a bare AppCompatActivity. The tests check that each row starts its
 * screen with the right extras, that the recommendation switch flips its icon and toast and keeps
 * its state in a fresh host, and that RECORD_NUMBER replaces the footer text when it is set. host
 * builds a new activity and fragment on each call. click performs a click, idles the looper and
 * returns the next started intent.
 */
package com.syderia.rnine.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brain.cave.challenge.R;
import com.syderia.rnine.activty.AboutActivity;
import com.syderia.rnine.activty.FeedbackActivity;
import com.syderia.rnine.activty.PrivacyActivity;
import com.syderia.rnine.ad.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private SettingFragment host() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup, because the layout is inflated during setup.
        c.get().setTheme(R.style.AppTheme);
        c.setup();
        SettingFragment f = new SettingFragment();
        // commitNow makes the fragment view exist before host returns.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private Intent click(SettingFragment f, int id) {
        f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce takes clicks again
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    private int icon(SettingFragment f) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the switch state
        // can be compared with the two mipmap ids.
        return shadowOf(f.qib_user_notice.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingFragment f = host();
        assertEquals(FeedbackActivity.class.getName(), click(f, R.id.feedback).getComponent().getClassName());
        Intent policy = click(f, R.id.policy);
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        // The policy row opens PrivacyActivity with type 1, and the privacy row opens it with type
        // 0.
        assertEquals(1, policy.getIntExtra("type", -1));
        Intent privacy = click(f, R.id.layoutPrivacy);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getIntExtra("type", -1));
        assertEquals(AboutActivity.class.getName(), click(f, R.id.layoutAbout).getComponent().getClassName());
    }

    @Test
    public void switchFlipsAndSurvivesRecreate() {
        SettingFragment f = host();
        assertEquals(View.VISIBLE, f.qib_user_notice.getVisibility()); // channel vivo
        assertEquals(R.mipmap.icon_set_notice_open, icon(f));
        click(f, R.id.qib_user_notice);
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_close, icon(f));

        // A brand-new host still shows the switch closed, so its state is kept outside the
        // fragment instance.
        f = host();
        assertEquals(R.mipmap.icon_set_notice_close, icon(f));
        click(f, R.id.qib_user_notice);
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        // A third host confirms that reopening also persists.
        assertEquals(R.mipmap.icon_set_notice_open, icon(host()));
    }

    @Test
    public void recordNumberReplacesTextWhenSet() {
        assertEquals("视频工具箱", host().tvRecordNumber.getText().toString());
        // RECORD_NUMBER is a static field. The finally block sets it back to "", so a failed
        // assertion does not carry the value into later tests.
        AdConfig.RECORD_NUMBER = "ICP 1";
        try {
            assertEquals("ICP 1", host().tvRecordNumber.getText().toString());
        } finally {
            AdConfig.RECORD_NUMBER = "";
        }
    }
}
