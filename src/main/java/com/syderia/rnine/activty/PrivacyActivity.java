/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the integer "type"
 * extra that start passes in. initView sets up the WebView and top bar, then sends one form POST
 * to api/getPolicyInfo whose "umengid" key differs per document. A reply with code 200 loads the
 * server page at appServerUrl() plus "m/" plus its pageUrl. Any other code, or a failed request,
 * loads a bundled asset page instead. After each page finishes loading, two JavaScript functions
 * in the page are called to fill in the company and app names from string resources.
 */
package com.syderia.rnine.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.syderia.rnine.base.BaseActivity;
import com.syderia.rnine.entity.ChannelIdConfig;
import com.syderia.rnine.entity.PolicyInfoModel;
import com.syderia.rnine.util.HttpInitializer;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 隐私政策 / 用户协议
 */
public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Launch helper. Type 0 selects the privacy policy and any other value selects the user
     * agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        // Defaults to 0, so starting this screen without the extra shows the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be on because onPageFinished calls setCompany and textModify inside the
        // loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        //设置文本编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // This client serves both the server page and the asset fallback, so whichever page loads
        // gets the same name substitution.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The resource text is placed between single quotes in the script. The page must
                // define setCompany, and the returned value is ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //不处理返回值
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //不处理返回值
                    }
                });
            }
        });
        // The title and the request are chosen together here, so only a type of exactly 0 shows
        // the privacy policy.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        // The relative path is resolved by the HTTP client's configured base. The "umengid" value
        // is what separates this request from the one in loadUserAgreement.
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid", "com.brain.cave.challenge");
        request.add("channelId", ChannelIdConfig.getValue());
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle, which lets onNext touch the WebView directly.
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                // For example, code 200 with pageUrl "a.html" loads appServerUrl() + "m/a.html".
                // Any other code loads the local privacy asset.
                if (policyInfoModel.getCode() == 200) {
                    webView.loadUrl(HttpInitializer.appServerUrl() + "m/" + policyInfoModel.getObj().getPageUrl());
                } else
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                // The loading dialog is hidden here after a successful reply and in onError after
                // a failure; onNext leaves it showing.
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("onError: " + e.getMessage());
                hideLoading();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    /**
     * Follows the same flow as loadPrivacyPolicy and differs only in the request key and the
     * fallback asset.
     */
    private void loadUserAgreement() {
        showLoading("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid", "com.brain.cave.challenge.UserRule");
        request.add("channelId", ChannelIdConfig.getValue());
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                if (policyInfoModel.getCode() == 200) {
                    webView.loadUrl(HttpInitializer.appServerUrl() + "m/" + policyInfoModel.getObj().getPageUrl());
                } else
                    webView.loadUrl("file:///android_asset/user_agreement.html");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("onError: " + e.getMessage());
                hideLoading();
                webView.loadUrl("file:///android_asset/user_agreement.html");
            }
        });
    }
}
