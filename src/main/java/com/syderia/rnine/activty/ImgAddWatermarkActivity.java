package com.syderia.rnine.activty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.App;
import com.syderia.rnine.ad.AdActivity;
import com.syderia.rnine.adapter.WatermarkAdapter;
import com.syderia.rnine.util.FileUtil;
import com.syderia.rnine.view.sticker.BitmapUtils;
import com.syderia.rnine.view.sticker.StickerHolderView;

import java.io.File;

/**
 * Puts watermark templates on the picture given by extra "picPath" and saves both as one picture
 * of the picture's size.
 */
public class ImgAddWatermarkActivity extends AdActivity {
    QMUITopBarLayout topBar;
    FrameLayout root;
    FrameLayout container;
    ImageView img;
    StickerHolderView stickerView;
    RecyclerView list;
    ViewGroup bannerView;
    FrameLayout bannerView2;
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_add_watermark;
    }

    @Override
    protected void initView() {
        topBar.setTitle("图片水印");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("保存", R.id.qmui_dialog_edit_right_icon).setOnClickListener(v -> save());
        bitmap = BitmapUtils.decodeFile(getIntent().getStringExtra("picPath"), 0, false);
        img.setImageBitmap(bitmap);
        WatermarkAdapter adapter = new WatermarkAdapter();
        // A chosen template is placed as a fresh view of the adapter's own, bound with the texts of now.
        adapter.setOnItemClickListener((a, view, position) -> {
            BaseViewHolder holder = adapter.createViewHolder(stickerView, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            stickerView.addSticker(holder.itemView);
        });
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        showBanner((FrameLayout) bannerView, bannerView2);
    }

    @Override
    protected void onDestroy() {
        // Detaching the templates' adapter ends its per-minute refresh.
        list.setAdapter(null);
        super.onDestroy();
    }

    private void save() {
        // A Canvas needs a mutable bitmap, so drawing goes into an ARGB_8888 copy and the decoded
        // picture on screen is left as it is.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // The sticker layer covers the picture as shown, so it is stretched to the picture's size.
        canvas.scale(result.getWidth() / (float) stickerView.getWidth(), result.getHeight() / (float) stickerView.getHeight());
        // Only the sticker layer is drawn; the picture itself comes from the bitmap, not from the
        // ImageView.
        stickerView.draw(canvas);
        String name = FileUtil.generateFileName();
        File file = new File(App.getInstance().getPicturesPath(), name + ".png");
        FileUtil.saveBitmap(file.getPath(), result);
        FileUtil.scanImageFile(this, file, name);
        showToast("保存成功");
        finish();
    }
}
