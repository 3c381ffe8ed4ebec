/*
 * Drives PrivacyActivity against a MockWebServer and checks which page its WebView loads for three
 * cases: a code 200 answer, any other code, and no server at all. The open helper queues the
 * answer and points the app.server system property at the server. It then launches the activity
 * with the type extra, checks the request path and form body, and pumps the main looper until a
 * URL is loaded. tearDown shuts the server and clears the property so that no test sees another
 * test's address.
 */
package com.syderia.rnine.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty("app.server");
    }

    // App's RxHttp cache sits in the per-test external cache dir: no answer carries over between tests.

    /** Opens the screen and waits for the page it loads. */
    private PrivacyActivity open(int type, String answer) throws Exception {
        // The answer has to be queued before launch, because the activity sends its request while
        // setup runs.
        if (answer != null) server.enqueue(new MockResponse().setBody(answer));
        // The URL is read before the shutdown below, so the property still names an address, but
        // one where nothing answers.
        System.setProperty("app.server", server.url("/").toString());
        // With no answer the server is closed, so the request fails and the activity has to fall
        // back to its bundled page.
        if (answer == null) server.shutdown(); // no server
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PrivacyActivity.class).putExtra("type", type)).setup().get(); // as PrivacyActivity.start makes it
        if (answer != null) {
            RecordedRequest request = server.takeRequest();
            assertEquals("/api/getPolicyInfo", request.getPath());
            // The expected body depends on type: for type 1 the id carries a .UserRule suffix, and
            // for type 0 it carries none.
            assertTrue(request.getBody().readUtf8().contains("umengid=com.brain.cave.challenge" + (type == 1 ? ".UserRule" : "") + "&channelId=vivo"));
        }
        // The loaded URL only appears after the main looper runs posted work. The loop stops at
        // the first non-null URL or after 200 rounds of 20 ms, roughly 4 s.
        for (int i = 0; i < 200 && shadowOf(a.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void code200LoadsTheServersPage() throws Exception {
        PrivacyActivity a = open(1, "{\"code\":200,\"obj\":{\"pageUrl\":\"agreement.html\"}}");
        // The relative pageUrl "agreement.html" is resolved under /m/ on the server that answered.
        assertEquals(server.url("/m/agreement.html").toString(), shadowOf(a.webView).getLastLoadedUrl());
        assertEquals("用户协议", a.topBar.getTopBar().getTitle().toString());
    }

    @Test
    public void otherCodeLoadsBundledPageAndFillsIt() throws Exception {
        PrivacyActivity a = open(0, "{\"code\":500}");
        ShadowWebView web = shadowOf(a.webView);
        assertEquals("file:///android_asset/privacy_policy.html", web.getLastLoadedUrl());
        // onPageFinished is called by hand here, so the test can read the script the client
        // evaluates once the bundled page is done.
        web.getWebViewClient().onPageFinished(a.webView, web.getLastLoadedUrl());
        assertEquals("textModify('视频工具箱')", web.getLastEvaluatedJavascript());
    }

    @Test
    public void noServerLoadsBundledPage() throws Exception {
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(open(1, null).webView).getLastLoadedUrl());
    }
}
