/*
 * Binds the watermark screen's views into the fields of ImgAddWatermarkActivity. The constructor
 * looks up each view by id in the given root and casts it to the field's type, so the activity can
 * use the fields once it returns. unbind does nothing, so the fields keep their views after
 * unbinding.
 */
package com.syderia.rnine.activty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.view.sticker.StickerHolderView;

public class ImgAddWatermarkActivity_ViewBinding implements Unbinder {
  @UiThread
  public ImgAddWatermarkActivity_ViewBinding(ImgAddWatermarkActivity target, View source) {
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted string names the field in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerHolderView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    target.bannerView2 = Utils.findRequiredViewAsType(source, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
