/*
 * Shows a chosen picture, lets the user pick a JPEG quality with a radio group, and on the done
 * button writes a compressed copy to the app's pictures folder on a worker thread. The source path
 * arrives as the "picPath" intent extra. The quality lives in compressQuality: the radio listener
 * updates it and compressImage reads it. Views are found through findCachedView, which remembers
 * each id's view.
 */
package com.syderia.rnine.activty;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brain.cave.challenge.R;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.App;
import com.syderia.rnine.ad.AdActivity;
import com.syderia.rnine.util.FileUtil;
import com.syderia.rnine.util.ImageUtil;
import com.syderia.rnine.util.MediaUtil;

import java.util.HashMap;
import java.util.Objects;

public final class PicCompressActivity extends AdActivity {
    /**
     * JPEG quality passed to compression. It is 90, 60 or 40 from the radio buttons, and 60 until
     * one is picked.
     */
    private int compressQuality = 60;
    private String picPath = "";
    /**
     * Untyped map from view id to view, created on first use by findCachedView.
     */
    private HashMap viewCache;

    private final void compressImage() {
        // The loading view is shown on the main thread. File work runs on a new thread, and the
        // finishing UI steps are posted back with runOnUiThread.
        showLoading("压缩中...");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // The output is named by FileUtil.generateFileName plus ".jpg" under the app's
                // pictures path.
                String savePath = App.getInstance().getPicturesPath() + "/" + FileUtil.generateFileName() + ".jpg";
                // Scale 1.0 keeps the pixel size, so only the quality changes the file, e.g. 40
                // after picking the low option.
                ImageUtil.compressToFile(picPath, 1.0F, Bitmap.CompressFormat.JPEG, compressQuality, savePath);
                // The new file is scanned into the media store so other apps can list it.
                MediaUtil.scanFileToMedia(PicCompressActivity.this, savePath);
                PicCompressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        hideLoading();
                        Toast.makeText(PicCompressActivity.this, "压缩完成~", Toast.LENGTH_SHORT).show();
                        // The screen closes after saving, so each visit compresses one picture.
                        PicCompressActivity.this.finish();
                    }
                });
            }
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_compress;
    }

    @Override
    protected void initView() {
        // Every lookup of this id goes through findCachedView, so only the first call searches the
        // layout.
        int topBarId = com.syderia.rnine.R.id.topBar;
        ((QMUITopBarLayout)this.findCachedView(topBarId)).setTitle("图片压缩");
        ((QMUITopBarLayout)this.findCachedView(topBarId)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PicCompressActivity.this.finish();
            }
        });
        ((QMUITopBarLayout)this.findCachedView(topBarId)).addRightTextButton("完成", R.id.qmui_dialog_edit_right_icon)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PicCompressActivity.this.compressImage();
            }
        });
        String path = this.getIntent().getStringExtra("picPath");
        // A missing extra throws here, before anything is loaded or shown.
        Objects.requireNonNull(path);
        this.picPath = path;
        Glide.with(context).load(this.picPath).into((ImageView)this.findCachedView(com.syderia.rnine.R.id.img));
        ((RadioGroup)this.findCachedView(com.syderia.rnine.R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not listed leave the quality unchanged.
                switch(checkedId) {
                    case R.id.radioHigh:
                        PicCompressActivity.this.compressQuality = 90;
                        break;
                    case R.id.radioLow:
                        PicCompressActivity.this.compressQuality = 40;
                        break;
                    case R.id.radioMid:
                        PicCompressActivity.this.compressQuality = 60;
                        break;
                    default:
                        break;
                }

            }
        });
        // Both banner containers are handed to the inherited showBanner.
        this.showBanner((FrameLayout)this.findCachedView(com.syderia.rnine.R.id.bannerView), (FrameLayout)this.findCachedView(com.syderia.rnine.R.id.bannerView2));
    }

    /**
     * Returns the view for an id. findViewById is called only when the cache holds no view. A null
     * result is stored too, but get returns null for it again, so the next call searches once
     * more.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
