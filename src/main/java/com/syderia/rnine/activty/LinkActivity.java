/*
 * Takes a link typed or pasted by the user and hands it to a VideoExtractor tied to this screen's
 * web view. A playable address comes back through the listener and opens in SimplePlayer. The
 * extractor is built and wired in initView, before any button can use it. It is told to mute on
 * resume and to restore volume on stop.
 */
package com.syderia.rnine.activty;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.ad.AdActivity;
import com.syderia.rnine.base.VideoExtractor;
import com.syderia.rnine.view.ProgressWebView;

/**
 * Plays a video from a pasted link. Douyin links go to the extractor directly; other pages are
 * loaded in the web view, and the result comes back through getVideoUrlSuccess.
 */
public class LinkActivity extends AdActivity implements VideoExtractor.VideoListener {

  @BindView(R.id.topbar)
  QMUITopBarLayout topbar;
  @BindView(R.id.et_url)
  EditText et_url;
  /**
   * The link picked by the play button: the last URL span found in the field.
   */
  private String url;
  @BindView(R.id.webView)
  ProgressWebView webView;
  private VideoExtractor extractor;
  private ClipboardManager clipboardManager;


  private void onBackClick(View v) {
    finish();
  }
  @Override
  protected int getLayoutId() {
    return R.layout.activity_link;
  }

  @Override
  protected void initView() {
    topbar.setTitle("链接播放");
    topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    // The listener and web view setup come before any click can call extractVideo or loadPage, so
    // the first result is not lost.
    extractor = new VideoExtractor(context,webView);
    extractor.setVideoUrlSuccessListener(this);
    extractor.setupWebView();
  }

  @Override
  public void getVideoUrlSuccess(@NonNull String url) {
    SimplePlayer.Companion.start(activity, "播放视频",url);
  }

  /**
   * Returns the first clip item as text. It returns an empty string when there is no clip, the
   * item has no text, or reading throws. The ClipboardManager is fetched once and then cached.
   */
  public String getClipboardText() {
    String text = "";
    try {
      if (this.clipboardManager == null) {
        this.clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
      }
      ClipData clip = this.clipboardManager.getPrimaryClip();
      if (clip != null && clip.getItemCount() > 0) {
        CharSequence charSequence = clip.getItemAt(0).getText();
        if (charSequence == null) {
          return text;
        } else {
          return charSequence.toString();
        }
      }
      return text;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return text;
  }

  @OnClick(value = {R.id.qtv_paste, R.id.qtv_clear, R.id.bofang})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.qtv_paste: {
        String text = getClipboardText();
        if (TextUtils.isEmpty(text)) {
          showTip(topbar, "没有内容可复制");
        } else {
          // Pasted text is appended after what is already in the field rather than replacing it.
          et_url.append(text);
        }
        break;
      }
      case R.id.qtv_clear:
        et_url.setText("");
        break;
      case R.id.bofang: {
        String s = et_url.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
          showErrorTip(et_url, "请输入网址");
          return;
        }
        et_url.setText(s);
        et_url.setSelection(s.length());
        URLSpan[] spans = et_url.getUrls();
        if (spans == null || spans.length == 0) {
          showErrorTip(topbar, "未解析到视频链接");
        } else {
          url = spans[spans.length - 1].getURL();
          if (url.contains("douyin")) {
            //抖音视频解析
            extractor.extractVideo(url);
          } else {
            extractor.loadPage(url);
          }
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Muting happens before super.onResume and restoring in onStop, so the pairing covers the span
   * from resume to stop.
   */
  @Override
  protected void onResume() {
    extractor.muteAudio();
    super.onResume();
  }
  @Override
  protected void onStop() {
    extractor.restoreVolume();
    super.onStop();
  }
}
