/*
 * Edits one note stored with LitePal. An "id" extra selects an existing row to load and later
 * update. Without it, saving creates a new row. After a save it posts NoteRefreshEvent on the
 * default EventBus so subscribers can reload, then closes the screen.
 */
package com.syderia.rnine.activty;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.ad.AdActivity;
import com.syderia.rnine.entity.NoteModel;
import com.syderia.rnine.util.NoteRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class NoteActivity extends AdActivity {

  @BindView(R.id.topbar)
  QMUITopBarLayout topbar;
  @BindView(R.id.content)
  EditText content;
  /**
   * -1 marks a new note; isNew becomes false only when an id extra is supplied.
   */
  private long noteId;
  private boolean isNew = true;

  private void loadNote() {
    noteId = getIntent().getLongExtra("id", -1);
    if (noteId != -1) {
      isNew = false;
      NoteModel model = LitePal.where("id=?", "" + noteId).findFirst(NoteModel.class);
      content.setText(model.content);
    }
  }

  private void onBackClick(View v) {
    finish();
  }

  private void onSaveClick(View v) {
    saveNote();
  }

  private void saveNote() {
    // Empty text is rejected before any database work, though text made only of spaces still
    // passes.
    if (TextUtils.isEmpty(content.getText().toString())) {
      Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
      return;
    }
    if (isNew) {
      NoteModel model = new NoteModel();
      model.content = content.getText().toString();
      model.save();
    } else {
      // An existing note is changed in place by its id, and only the content column is written.
      ContentValues values = new ContentValues();
      values.put("content", content.getText().toString());
      LitePal.update(NoteModel.class, values, noteId);
    }
    EventBus.getDefault().post(new NoteRefreshEvent());
    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
    finish();
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_note;
  }

  @Override
  protected void initView() {
    topbar.setTitle("笔记");
    topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    topbar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener(this::onSaveClick);
    // Runs after the top bar is set up and fills the editor when an existing note was requested.
    loadNote();
  }
}
