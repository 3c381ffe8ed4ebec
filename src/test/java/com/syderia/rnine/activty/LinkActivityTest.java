/*
 * Tests LinkActivity's link playback against a MockWebServer serving pages, an mp4, playlists and
 * parts, plus ExtractApi's HttpServer, whose address reaches the app through the extract.api
 * property. play types a link, presses play and, for pages, feeds the page's HTML to the web
 * view's HTMLOUT bridge. It then polls until a player starts or the failure dialog shows. A
 * started player's VIDEO is either the direct address or a local file whose bytes show what was
 * fetched and joined.
 */
package com.syderia.rnine.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sun.net.httpserver.HttpServer;
import com.syderia.rnine.base.VideoExtractor;
import com.syderia.rnine.view.ProgressDialog;

import extractapi.ExtractApi;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {
    MockWebServer server = new MockWebServer();
    HttpServer api;
    String base;
    LinkActivity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Routes by path; base is read at request time, so setting it after start works. A
                // part answers PART plus the character at index 4, so /v/p1.ts gives PART1. The
                // first playlist names its parts relatively and the second by full address.
                // bad.m3u8 names a part that gets 404.
                String p = r.getPath(), body;
                if (p.equals("/abs.html")) body = "<video src=\"" + base + "v/a.mp4\"></video>";
                else if (p.equals("/rel.html")) body = "<video controls><source src=\"/v/a.mp4\"></video>";
                else if (p.equals("/rel2.html")) body = "<video src=\"v/a.mp4\"></video>";
                else if (p.equals("/m3u8.html")) body = "<video src=\"/v/list.m3u8?k=1\"></video>";
                else if (p.equals("/none.html")) body = "<p>no video</p>";
                else if (p.equals("/v/a.mp4")) body = "MP4DATA";
                else if (p.startsWith("/v/list.m3u8")) body = "#EXTM3U\n#EXTINF:1,\np1.ts\n#EXTINF:1,\np2.ts\n#EXT-X-ENDLIST\n";
                else if (p.startsWith("/v/p")) body = "PART" + p.charAt(4);
                else if (p.equals("/douyin/v1")) body = "DOUYIN";
                else if (p.equals("/douyin/list.m3u8")) body = "#EXTM3U\n" + base + "v/p1.ts\n" + base + "v/p2.ts\n";
                else if (p.equals("/douyin/bad.m3u8")) body = "#EXTM3U\nnone.ts\n";
                else return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getPort() + "/";
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        api = ExtractApi.start(0);
        System.setProperty("extract.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/d/");
        // The activity is created only after both servers are up and the property is set.
        activity = Robolectric.setupActivity(LinkActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        api.stop(0);
        server.shutdown();
    }

    /**
     * Idles after the click so the click's posted work has run.
     */
    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the tip on screen run out as a user sees it: a short Snackbar's time and its hide animation pass on the main looper's clock. */
    static void tipRunsOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Collects the text of every TextView under v, one per line. TextView subclasses such as
     * EditText and Button count and are not searched further; other leaf views give nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** Plays the link; for a page, hands the bridge the page's HTML as the page does when it has loaded. Returns the started player's VIDEO, or null after the failure dialog. */
    String play(String link, boolean page) throws Exception {
        ((EditText) activity.findViewById(R.id.et_url)).setText("看看 " + link);
        click(R.id.bofang);
        if (page) {
            // Scanner with the \A delimiter reads the whole stream as one token, giving the page's
            // full HTML.
            String html = new Scanner(new URL(link).openStream(), "UTF-8").useDelimiter("\\A").next();
            ((VideoExtractor.Bridge) shadowOf(activity.webView).getJavascriptInterface("HTMLOUT")).processHTML(html);
        }
        // At most 200 rounds of a 50 ms sleep plus an idle, since fetching runs on other threads
        // and reports back through the main looper.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                assertEquals(SimplePlayer.class.getName(), started.getComponent().getClassName());
                return started.getStringExtra("VIDEO");
            }
            // Only a showing QMUIDialog counts. getLatestDialog keeps the last dialog, so the
            // tests reset ShadowDialog between failing calls.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof QMUIDialog && d.isShowing()) {
                assertTrue(texts(d.getWindow().getDecorView()).contains("请检查链接是否正确"));
                return null;
            }
        }
        throw new AssertionError("neither player nor failure dialog");
    }

    static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    static String bytes(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void pageWithAbsoluteSrcPlaysIt() throws Exception {
        // An absolute source address goes to the player unchanged, with nothing downloaded.
        assertEquals(base + "v/a.mp4", play(base + "abs.html", true));
    }

    @Test
    public void relativeSourceIsDownloaded() throws Exception {
        // A rooted src and a page-relative src both resolve against the page's address to
        // /v/a.mp4, which is downloaded to a file.
        assertEquals("MP4DATA", bytes(play(base + "rel.html", true)));
        assertEquals("MP4DATA", bytes(play(base + "rel2.html", true)));
    }

    @Test
    public void m3u8PartsAreJoinedInOrder() throws Exception {
        // PART1PART2 shows that both parts were fetched and joined in playlist order.
        assertEquals("PART1PART2", bytes(play(base + "m3u8.html", true)));
    }

    @Test
    public void douyinGoesThroughExtractApi() throws Exception {
        // These links are not pages, so no HTML is fed; the file holds the bytes served at the
        // address the API leads to.
        assertEquals("DOUYIN", bytes(play(base + "douyin/v1", false)));
        // a playlist link with no query; the API's playlist names its parts by full address
        assertEquals("PART1PART2", bytes(play(base + "douyin/list.m3u8", false)));
        // No progress dialog is left showing once playback starts.
        assertFalse(progressShowing());
    }

    @Test
    public void failuresShowDialog() throws Exception {
        // A page with no video tag ends in the failure dialog.
        assertNull(play(base + "none.html", true));
        ShadowDialog.reset();
        // A playlist whose only part gets 404 fails too.
        assertNull(play(base + "douyin/bad.m3u8", false));
        assertFalse(progressShowing());
        // The extract API address moves to port 1, so the third link fails there; the activity is
        // rebuilt after the change and the old dialog is cleared.
        System.setProperty("extract.api", "http://127.0.0.1:1/d/");
        activity = Robolectric.setupActivity(LinkActivity.class);
        ShadowDialog.reset();
        assertNull(play(base + "douyin/v1", false));
    }

    @Test
    public void pasteClearAndInputErrors() {
        EditText et = activity.findViewById(R.id.et_url);
        View root = activity.getWindow().getDecorView();
        click(R.id.qtv_paste);
        // Paste with an empty clipboard shows a tip instead of changing the field.
        assertTrue(texts(root).contains("没有内容可复制"));
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "see http://a.example/v"));
        click(R.id.qtv_paste);
        assertEquals("see http://a.example/v", et.getText().toString());
        click(R.id.qtv_clear);
        assertEquals("", et.getText().toString());
        // A Snackbar shown while another is up waits its turn, so the previous tip must run out
        // before the next one's text appears.
        tipRunsOut();
        click(R.id.bofang);
        assertTrue(texts(root).contains("请输入网址"));
        et.setText("no link here");
        tipRunsOut();
        click(R.id.bofang);
        // Text holding no address gives a different tip from the empty field.
        assertTrue(texts(root).contains("未解析到视频链接"));
    }
}
