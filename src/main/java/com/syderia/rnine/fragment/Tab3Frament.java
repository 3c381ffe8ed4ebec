/*
 * Notebook tab that lists saved notes, highest id first, with an add button and an ad container. A
 * note tap and the add button both store their target and call the base class's
 * triggerSelectedAction. launchSelectedAction then opens NoteActivity either blank or for the
 * chosen note. The fragment registers with EventBus in initViews and unregisters in onDestroyView,
 * so a NoteRefreshEvent reloads the list while the views exist.
 */
package com.syderia.rnine.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.activty.NoteActivity;
import com.syderia.rnine.ad.AdFragment;
import com.syderia.rnine.adapter.Tab3Adapter;
import com.syderia.rnine.entity.NoteModel;
import com.syderia.rnine.util.NoteRefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class Tab3Frament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView rv;
    @BindView(R.id.fl_feed)
    FrameLayout fl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }


    private Tab3Adapter noteAdapter;

    @Override
    protected void initViews() {
        topbar.setTitle("笔记本");
        loadAd(fl);
        initRecycler();
        // Registered after the adapter is built, so a refresh event can never reach loadNotes with
        // a null adapter.
        EventBus.getDefault().register(this);
    }

    private void initRecycler() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        noteAdapter = new Tab3Adapter();
        rv.setAdapter(noteAdapter);
        noteAdapter.setOnItemClickListener((adapter, view, position) -> {
            onNoteItemClick(adapter, view, position);
        });
        loadNotes();
    }

    private void onNoteItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedNote = noteAdapter.getItem(position);
        triggerSelectedAction();
    }

    private void loadNotes() {
        // Ordering by id descending puts the highest id first; an empty table gives an empty list,
        // and the empty_note layout shows.
        List<NoteModel> notes = LitePal.order("id desc").find(NoteModel.class);
        noteAdapter.setNewInstance(notes);
        noteAdapter.setEmptyView(R.layout.empty_note);
    }

    private View clickedView;
    private NoteModel selectedNote;


    @Override
    protected void launchSelectedAction() {
        topbar.post(new Runnable() {
            @Override
            public void run() {
                // 点击新增按钮时新建笔记，否则打开选中的笔记
                if (clickedView != null) {
                    startActivity(new Intent(mContext, NoteActivity.class));
                } else if (selectedNote != null) {
                    Intent intent = new Intent(mContext, NoteActivity.class);
                    // This id extra is the only difference from the blank start above.
                    intent.putExtra("id", selectedNote.id);
                    startActivity(intent);
                }
                // Both fields are cleared on every run so the next trigger cannot reuse a stale
                // choice; if both were set, the add button wins.
                clickedView = null;
                selectedNote = null;
            }
        });
    }

    @OnClick
    public void onClick(View v) {
        clickedView = v;
        triggerSelectedAction();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps the subscriber off the bus once its views are gone,
        // pairing with the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(NoteRefreshEvent event) {
        loadNotes();
    }
}
