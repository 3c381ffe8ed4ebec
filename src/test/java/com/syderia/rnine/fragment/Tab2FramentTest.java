/*
 * Adds Tab2Frament to a bare activity and lays its grid out by hand so all four cells bind. It
 * then checks their titles and taps the second cell. The started intent is replayed into
 * ArticleDetailActivity, and the test polls until the WebView has HTML loaded through
 * loadDataWithBaseURL. It checks that the HTML keeps the article text, sets images to full width,
 * and has no links and no reply-read markup.
 */
package com.syderia.rnine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.activty.ArticleDetailActivity;
import com.syderia.rnine.view.ProgressWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Tab2FramentTest {

    @Test
    public void gridOpensCleanedArticle() throws Exception {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Tab2Frament()).commitNow();
        RecyclerView rv = host.findViewById(R.id.rv);
        // Measuring and laying out at 480x1600 makes the RecyclerView create children. Because all
        // four fit, getChildAt(i) matches adapter position i.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        String[] titles = {"雨夜长街", "山城往事", "海边的灯塔", "冬日列车"};
        assertEquals(titles.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }

        // Child 1 is the second title, whose text the detail top bar must then show.
        rv.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("山城往事", ((QMUITopBarLayout) detail.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
        ShadowWebView web = shadowOf((ProgressWebView) detail.findViewById(R.id.webView));
        // This polls up to 100 rounds of 20 ms until loadDataWithBaseURL has been called.
        for (int i = 0; i < 100 && web.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("老城的台阶上"));
        // The loaded HTML must show the cleaning: images forced to 100% width, and no href or
        // reply-read left in it.
        assertTrue(html.contains("width=\"100%\""));
        assertFalse(html.contains("href"));
        assertFalse(html.contains("reply-read"));
    }
}
