/*
 * Shows one article passed in the Intent. initView reads the ArticleModel, sets the title and
 * hands its HTML to loadArticle. loadArticle shows a loading dialog, then rewrites the HTML with
 * Jsoup on a background thread: images are fitted to the width, links are made inert and reply
 * blocks are removed. The result is posted back to the UI thread, which hides the dialog and loads
 * the HTML into the web view.
 */
package com.syderia.rnine.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.ad.AdActivity;
import com.syderia.rnine.entity.ArticleModel;
import com.syderia.rnine.view.ProgressWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * The parsing runs on a plain Thread; views are touched only inside topBar.post, which runs on
     * the UI thread.
     */
    private void loadArticle(final String html) {
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();

                //获得当前页面
                Document doc = Jsoup.parse(html);

                //获得文章正文的根节点
                Elements main_post = doc.getElementsByClass("single-content");
                Elements imgs = doc.getElementsByTag("img");
                // Each image loses its inline style and gets width 100% and height auto, so it
                // scales to the web view width.
                for (Element img : imgs) {
                    img.removeAttr("style");
                    img.attr("width", "100%").attr("height", "auto");
                }
                Elements alinks = doc.getElementsByTag("a");
                // With href removed, links in the page no longer navigate.
                for (Element alink : alinks) {
                    alink.removeAttr("href");
                }
                Elements replyTags = doc.getElementsByClass("reply-read");
                // Drops every element with class reply-read from the document before it is
                // serialized.
                if (replyTags != null) {
                    replyTags.remove();
                }
                String s = doc.html();
                topBar.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The HTML loads with a null base URL and a null history URL, decoded as
                        // UTF-8.
                        webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
                    }
                });
            }
        }.start();
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * ArticleModel goes through the Intent as a Serializable under "model", which initView
     * reads back.
     */
    public static void start(Context context, ArticleModel model) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initView() {
        topBar.addLeftBackImageButton().setOnClickListener(c -> onBackClicked(c));

        ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");
        String title = "";
        String html = "";
        // With no model, title and html fall back to empty strings, so an empty page is loaded.
        if (model != null) {
            title = model.title;
            html = model.content;
        }
        topBar.setTitle(title);
        loadArticle(html);
    }
}
