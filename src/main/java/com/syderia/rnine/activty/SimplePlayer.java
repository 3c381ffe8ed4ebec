/*
 * Plays one video, given as a path extra, in a NiceVideoPlayer under a titled top bar, with a
 * banner ad below. Companion.start sends the "title" and "VIDEO" extras. initView reads them,
 * closes the screen at once if the path is empty, and otherwise sets up the player with a
 * controller and starts playback. Views are fetched through findCachedView, which keeps each
 * lookup in a map. The lifecycle hooks pause the player on pause and on stop and release it on
 * destroy, and back first leaves fullscreen before it closes the screen.
 */
package com.syderia.rnine.activty;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.ad.AdActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class SimplePlayer extends AdActivity {
    public static final class Companion {
        private Companion() {
        }

        /**
         * A null context is skipped silently and nothing is started.
         */
        public static void start(Context context, String title, String path) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SimplePlayer.class,
                        new Pair[]{TuplesKt.to("title", title), TuplesKt.to("VIDEO", path)});
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) this.findCachedView(com.syderia.rnine.R.id.topbar_play)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SimplePlayer.this.finish();
            }
        });
        // A missing extra becomes "", so the empty-path check below handles both cases.
        String videoExtra = this.getIntent().getStringExtra("VIDEO");
        if (videoExtra == null) {
            videoExtra = "";
        }

        this.path = videoExtra;
        // Finishing here skips the title, player and banner setup, and the return keeps the rest
        // of initView from touching the player.
        if (this.path.length() == 0) {
            this.finish();
            return;
        }
        String titleExtra = this.getIntent().getStringExtra("title");
        if (titleExtra == null) {
            titleExtra = "";
        }

        this.title = titleExtra;
        ((QMUITopBarLayout) this.findCachedView(com.syderia.rnine.R.id.topbar_play)).setTitle(this.title);
        NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(com.syderia.rnine.R.id.nice_video_player);
        player.setUp(this.path, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        // The controller gets an empty title because the title is already shown in the top bar
        // above.
        controller.setTitle("");
        ((NiceVideoPlayer) this.findCachedView(com.syderia.rnine.R.id.nice_video_player)).setController(controller);
        ((NiceVideoPlayer) this.findCachedView(com.syderia.rnine.R.id.nice_video_player)).start();
        this.showBanner((FrameLayout) this.findCachedView(com.syderia.rnine.R.id.ad_container), (FrameLayout) this.findCachedView(com.syderia.rnine.R.id.ad_container_extra));
    }

    /**
     * Creates the map on first use and caches findViewById results by id. A null result is stored
     * too, but get then returns null, so that id is looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy while this view can still be reached.
        NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(com.syderia.rnine.R.id.nice_video_player);
        if (player != null) {
            player.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Playback is paused in both onPause and onStop, so a partly covered screen also stops the
        // video.
        super.onPause();
        ((NiceVideoPlayer) this.findCachedView(com.syderia.rnine.R.id.nice_video_player)).pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((NiceVideoPlayer) this.findCachedView(com.syderia.rnine.R.id.nice_video_player)).pause();
    }

    @Override
    protected void doOnBackPressed() {
        NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(com.syderia.rnine.R.id.nice_video_player);
        // While fullscreen, back only exits fullscreen. A second back press then reaches the base
        // handling and closes the screen.
        if (player != null && player.isFullScreen()) {
            NiceVideoPlayer currentPlayer = (NiceVideoPlayer) this.findCachedView(com.syderia.rnine.R.id.nice_video_player);
            if (currentPlayer != null) {
                currentPlayer.exitFullScreen();
            }
        } else {
            super.doOnBackPressed();
        }

    }

    private String path;
    private String title;
    private HashMap viewCache;
}
