/*
 * Runs the startup screen. It asks the server for ad settings and stores them in static AdConfig
 * state. It then shows the record number, starts analytics and the ad SDK, and either shows a
 * splash ad or moves on to MainActivity. Control runs fetchAdConfig, then showRecordAndInit, then
 * initAds, then loadSplashAd. Load and render failures, SDK failure and ad close all end in
 * goToMain, which finishes this activity. The flags set during config, IS_SKIP_ADS and
 * SPLASH_AD_ENABLE, decide which branch initAds takes.
 */
package com.syderia.rnine.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.brain.cave.challenge.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.syderia.rnine.App;
import com.syderia.rnine.MainActivity;
import com.syderia.rnine.ad.AdActivity;
import com.syderia.rnine.ad.AdConfig;
import com.syderia.rnine.ad.PersonalizedAdSetting;
import com.syderia.rnine.ad.AdSizeUtil;
import com.syderia.rnine.base.BaseActivity;
import com.syderia.rnine.entity.AdConfigModel;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
	@BindView(R.id.tvRecordNumber)
	TextView tvRecordNumber;

    /**
     * Counts attempts of fetchAdConfig. Starting at 1, each error below the limit adds one and
     * retries (1→2, 2→3, then 3 > 2 stops), so the request is tried three times before
     * showRecordAndInit runs on whatever config is already held.
     */
    private int retryCount = 1;

    /**
     * Starts MainActivity, clears any splash ad view from the container, then finishes this
     * screen. The null check guards the container field.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * 初始化友盟统计
     */
    private void initUmeng() {
        // The app key is read from AdConfig.UMENG_ID, which fetchAdConfig may already have
        // replaced with the server's value, so this must run after the config step, as initAds
        // ensures.
        UMConfigure.init(this, AdConfig.UMENG_ID, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 初始化广告SDK
     */
    private void initAds() {
        // IS_SKIP_ADS is set in fetchAdConfig and showRecordAndInit. When it is true, neither
        // analytics nor the ad SDK is started and the user goes straight to MainActivity.
        if (!AdConfig.IS_SKIP_ADS) {
            //初始化Umeng
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            // The SDK reports through a callback. On failure, ads are marked skipped in the static
            // flag for the rest of the process. goToMain is posted with runOnUiThread because it
            // starts an activity and touches views.
            PersonalizedAdSetting.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    AdConfig.IS_SKIP_ADS = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // SPLASH_AD_ENABLE comes from the server's isShowSplashAd value. When it is
                    // off, startup moves on without a splash ad.
                    if (AdConfig.SPLASH_AD_ENABLE) {
                        loadSplashAd();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMain();
                            }
                        });
                    }
                }
            });
        } else {
            goToMain();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // A launcher intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task is
        // being resumed, so this instance closes at once instead of running the startup flow
        // again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad timing state that AdActivity shares, so ad pacing starts fresh for
        // this launch.
        AdActivity.lastShowTime = 0L;
        AdActivity.lastCloseTime = 0L;
        AdActivity.canJump = true;
        fetchAdConfig();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make the switch away from the splash screen immediate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // requestWindowFeature must be called before any content view is set, so both window
        // changes come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }


    private void loadSplashAd() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        //求出实际宽高，单位（px）
        int realWidth = AdSizeUtil.getScreenWidth(LauncherActivity.this);
        int realHeight = AdSizeUtil.getScreenHeight(LauncherActivity.this);

        float expressWidth = AdSizeUtil.getScreenWidthDp(LauncherActivity.this);
        float expressHeight = AdSizeUtil.pxToDp(LauncherActivity.this, realHeight);
        //创建TTAdNative对象,创建广告请求参数AdSlot
        TTAdNative mTTAdNative = PersonalizedAdSetting.getAdManager().createAdNative(this);
        // The code id comes from the server config. showRecordAndInit forces ads off when it is
        // empty, so this runs only with a non-empty id. The 3500 passed with the listener is the
        // load timeout in milliseconds.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)//期望广告view的宽、高，单位dp
                .setImageAcceptedSize(realWidth, realHeight)//单位px
                .build();
        //请求广告，对请求回来的广告做渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // A null ad returns without navigating. Once an ad is shown, only its close
                // callback moves on.
                if (ad == null) {
                    return;
                }
                //把SplashView 添加到ViewGroup中
                mSplashContainer.setVisibility(View.VISIBLE);
                // The SDK draws the ad inside mSplashContainer, and goToMain later removes those
                // views.
                ad.showSplashView(mSplashContainer);
                //设置开屏广告交互监听
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        goToMain();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                goToMain();
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                goToMain();
            }

        }, 3500); //开屏广告加载超时时间


    }
    /**
     * 获取广告配置
     */
    private void fetchAdConfig() {
        // The package name sent is a fixed prefix plus the channel string resource, so the server
        // answers with the ad ids for this build's channel.
        RxHttpFormParam request = RxHttp.postForm("api/queryAdIdByPackage");
        request.add("packageName", "com.brain.cave.challenge." + App.getInstance().getString(R.string.channel));
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, so the callbacks can update views directly.
        request.asClass(AdConfigModel.class).to(RxLife.<AdConfigModel>toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {

                    @Override
                    public void onNext(AdConfigModel model) {

                        // Settings are applied only when the code is 200 and the status is 1.
                        // Otherwise only closeAd is read, and ads are skipped exactly when it
                        // equals 1.
                        if (model.getCode() == 200 && 1 == model.getStatus()) {

                            // Every ad id goes into static AdConfig so other screens read the same
                            // values.
                            AdConfig.setAdAppId(model.getAdAppId());
                            AdConfig.setSplashCodeId(model.getSplashCodeId());
                            AdConfig.setVideoCodeId(model.getVideoCodeId());
                            AdConfig.setDialogCodeId(model.getDialogCodeId());
                            AdConfig.setBannerCodeId(model.getBannerCodeId());
                            AdConfig.setFeedCodeId(model.getFeedCodeId());
                            AdConfig.setBannerCodeId_600x150(model.getBannerCodeId_600x150());
                            AdConfig.setSplashCodeId_other(model.getSplashCodeId_other());


                            // For this build's channel, ads are skipped when that channel's field
                            // equals "1.2", ignoring case. Any other value turns ads on, and a
                            // channel not listed leaves the flag as it was.
                            switch (App.getInstance().getString(R.string.channel)) {
                                case "tecent":
                                    //应用宝
                                    AdConfig.IS_SKIP_ADS = "1.2".equalsIgnoreCase(model.getTencent());
                                    break;
                                case "huawei":
                                    //华为
                                    AdConfig.IS_SKIP_ADS = "1.2".equalsIgnoreCase(model.getHuawei());
                                    break;
                                case "honor":
                                    //荣耀
                                    AdConfig.IS_SKIP_ADS = "1.2".equalsIgnoreCase(model.getHonor());

                                    break;
                                case "oppo":
                                    //Oppo
                                    AdConfig.IS_SKIP_ADS = "1.2".equalsIgnoreCase(model.getOppo());

                                    break;

                                case "vivo":
                                    //Vivo
                                    AdConfig.IS_SKIP_ADS = "1.2".equalsIgnoreCase(model.getVivo());

                                    break;
                                case "baidu":
                                    //百度
                                    AdConfig.IS_SKIP_ADS = "1.2".equalsIgnoreCase(model.getBaidu());
                                    break;
                                case "xiaomi":
                                    //小米
                                    AdConfig.IS_SKIP_ADS = "1.2".equalsIgnoreCase(model.getXiaomi());

                                    break;
                                case "three":
                                    AdConfig.IS_SKIP_ADS = "1.2".equalsIgnoreCase(model.getThree());
                                    break;
                                default:
                                    break;
                            }
                            //全局关闭广告
                            if (model.getCloseAd() == 1) {
                                AdConfig.IS_SKIP_ADS = true;
                            }

                            AdConfig.AD_MODE = model.getVacation();
                            AdConfig.AD_MODE = model.getAdMode();

                            // A server value of 1 disables that ad type; any other value,
                            // including 0, enables it.
                            AdConfig.SPLASH_AD_ENABLE = model.getIsShowSplashAd() != 1;
                            AdConfig.VIDEO_AD_ENABLE = model.getIsShowVideoAd() != 1;
                            // The analytics key is replaced only by a server value longer than
                            // five characters; null or shorter keeps the current one.
                            if(model.getUmengId() != null && model.getUmengId().length() > 5){
                                AdConfig.UMENG_ID = model.getUmengId();
                            }
							// Only a non-empty record number replaces the stored one.
							if(model.getRecordNumber() != null && !TextUtils.isEmpty(model.getRecordNumber()) ){
                                AdConfig.RECORD_NUMBER = model.getRecordNumber();
                            }
                        } else {
                            //全局关闭广告
                            AdConfig.IS_SKIP_ADS = 1 == model.getCloseAd() ;
                        }
                        // Both branches continue here; errors reach the same step through onError
                        // once retries run out.
                        showRecordAndInit();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // At the third failure this stops retrying and carries on with the
                        // existing AdConfig values.
                        if (retryCount > 2) {
                            showRecordAndInit();
                        } else {
                            retryCount += 1;
                            fetchAdConfig();
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }
	 /**
	  * Shows the record number if one is known, turns ads off when no splash code id is set, then
	  * runs initAds after 500 ms. The Handler uses the calling thread's looper, which is the main
	  * thread here.
	  */
	 private void showRecordAndInit() {
        if (!TextUtils.isEmpty(AdConfig.RECORD_NUMBER))
            tvRecordNumber.setText(AdConfig.RECORD_NUMBER);
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
			AdConfig.IS_SKIP_ADS = true;
        }
        new Handler().postDelayed(this::initAds, 500L);
    }

}
