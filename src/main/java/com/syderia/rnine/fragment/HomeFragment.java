/*
 * Home screen that turns six buttons into actions. The link button opens a screen directly, and
 * the other five open a video picker whose result goes to a player, filter, compressor, cropper or
 * graffiti screen. A click stores the pressed view in clickedView and calls the base class's
 * triggerSelectedAction. The launchSelectedAction override then compares clickedView with cached
 * views to choose the action. The picker launcher is registered in onAttach and carries an integer
 * tag out and back, and its result callback switches on that tag; findViewCached memoizes lookups
 * in viewCache, which onDestroyView empties.
 */
package com.syderia.rnine.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;
import com.quexin.pickmedialib.result.contract.MediaPickerContract;
import com.syderia.rnine.R.id;
import com.syderia.rnine.activty.CropActivity;
import com.syderia.rnine.activty.FilterActivity;
import com.syderia.rnine.activty.GraffitiActivity;
import com.syderia.rnine.activty.LinkActivity;
import com.syderia.rnine.activty.SimplePlayer;
import com.syderia.rnine.activty.VideoCompressActivity;
import com.syderia.rnine.ad.AdFragment;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 首页fragment
 *
 */
public final class HomeFragment extends AdFragment {
    /**
     * Registered in onAttach; every picker branch returns early while it is still null, so such a
     * click launches nothing.
     */
    private ActivityResultLauncher<MediaPickerParameter> mediaLauncher;
    /**
     * The last pressed button. launchSelectedAction identifies it by reference equality with
     * cached views, which works because findViewCached returns the same instance for an id until
     * the cache is cleared.
     */
    private View clickedView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findViewCached(id.topBar)).setTitle("首页");
        loadAd((FrameLayout) findViewCached(id.adContainer));
        // All six buttons share one handler; the branch is picked later from the stored view, not
        // from separate listeners.
        findViewCached(id.btnPlay).setOnClickListener(v -> onPickButtonClick(v));
        findViewCached(id.btnFilter).setOnClickListener(v -> onPickButtonClick(v));
        findViewCached(id.btnCompress).setOnClickListener(v -> onPickButtonClick(v));
        findViewCached(id.btnCrop).setOnClickListener(v -> onPickButtonClick(v));
        findViewCached(id.btnGraffiti).setOnClickListener(v -> onPickButtonClick(v));
        findViewCached(id.btnLink).setOnClickListener(v -> onPickButtonClick(v));
    }

    /**
     * Stores the button before triggering, because launchSelectedAction reads clickedView instead
     * of receiving the view as an argument.
     */
    private void onPickButtonClick(View v) {
        clickedView = v;
        triggerSelectedAction();
    }

    @Override
    protected void launchSelectedAction() {
        super.launchSelectedAction();
        // The link button needs no media, so it starts LinkActivity at once with no extras.
        if (clickedView == findViewCached(id.btnLink)) {
            AnkoInternals.internalStartActivity(requireActivity(), LinkActivity.class, new Pair[0]);
        } else {
            // Starts at 1, the tag the play branch relies on because that branch never reassigns
            // it.
            int mediaType = 1;
            ActivityResultLauncher<MediaPickerParameter> launcher;
            MediaPickerParameter mediaPickerParam;
            if (clickedView == findViewCached(id.btnPlay)) {
                launcher = mediaLauncher;
                if (launcher == null) {
                    return;
                }
                mediaPickerParam = new MediaPickerParameter();
                mediaPickerParam.video();
                // Play and filter ask for at least one item with min(1); compress, crop and
                // graffiti leave the picker's minimum at its default.
                mediaPickerParam.min(1);
            } else if (clickedView == findViewCached(id.btnFilter)) {
                launcher = mediaLauncher;
                if (launcher == null) {
                    return;
                }
                mediaPickerParam = new MediaPickerParameter();
                mediaPickerParam.video();
                mediaPickerParam.min(1);
                mediaType = 2;
            } else if (clickedView == findViewCached(id.btnCompress)) {
                launcher = mediaLauncher;
                if (launcher == null) {
                    return;
                }
                mediaPickerParam = new MediaPickerParameter();
                mediaPickerParam.video();
                mediaType = 3;
            } else if (clickedView == findViewCached(id.btnCrop)) {
                launcher = mediaLauncher;
                if (launcher == null) {
                    return;
                }
                mediaPickerParam = new MediaPickerParameter();
                mediaPickerParam.video();
                mediaType = 4;
            } else {
                // Any view other than the six known buttons ends here without launching anything.
                if (clickedView != findViewCached(id.btnGraffiti)) {
                    return;
                }
                launcher = mediaLauncher;
                if (launcher == null) {
                    return;
                }
                mediaPickerParam = new MediaPickerParameter();
                mediaPickerParam.video();
                mediaType = 5;
            }

            // 媒体类型标志
            mediaPickerParam.tag(mediaType);
            // The type set above comes back through result.getTag() in the onAttach callback, so each
            // value from 1 to 5 needs a matching case there.
            launcher.launch(mediaPickerParam);
        }
    }

    /**
     * Raw map keyed by the autoboxed view id; created lazily in findViewCached and emptied, not
     * dropped, when the view hierarchy is destroyed.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops the cache from returning views of the destroyed hierarchy once a new
        // one is inflated.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null while the fragment has no root view. A miss may store null, which is harmless
     * because a null hit is treated as a miss and looked up again; e.g. two calls for id.btnPlay
     * run findViewById once and then return the cached object.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registration happens in onAttach because the Activity Result API requires launchers to
        // be registered before the fragment is created; registering later, such as from a click,
        // throws.
        mediaLauncher = registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
            @Override
            public final void onActivityResult(MediaPickerResult result) {
                // Unsuccessful or cancelled picks are ignored; result.isSuccess() gates every case.
                if (result.isSuccess()) {
                    // A tag outside 1 to 5 matches no case, and the result is dropped.
                    switch (result.getTag()) {
                        case 1:
                            // 播放
                            SimplePlayer.Companion.start(mContext, result.getFirstItem().getName(), result.getFirstPath());
                            break;
                        // Filter and compress both pass the picked path under the videoPath extra,
                        // so those screens must read that key.
                        case 2:
                            // 滤镜
                            AnkoInternals.internalStartActivity(requireActivity(), FilterActivity.class, new Pair[]{TuplesKt.to("videoPath", result.getFirstPath())});
                            break;
                        case 3:
                            // 视频压缩
                            AnkoInternals.internalStartActivity(requireActivity(), VideoCompressActivity.class, new Pair[]{TuplesKt.to("videoPath", result.getFirstPath())});
                            break;
                        case 4:
                            // 裁剪
                            CropActivity.CropLauncher.start(mContext, result.getFirstPath());
                            break;
                        case 5:
                            // 涂鸦
                            GraffitiActivity.Companion.start(mContext, result.getFirstPath());
                            break;

                    }
                }
            }
        });
    }
}
