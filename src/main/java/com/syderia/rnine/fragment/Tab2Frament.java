/*
 * Film and TV tab that lists locally loaded articles in a two-column grid under an ad and opens
 * the tapped article's detail screen. A tap stores the item in selectedArticle and calls the base
 * class's triggerSelectedAction; the launchSelectedAction override then starts the detail screen.
 */
package com.syderia.rnine.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.activty.ArticleDetailActivity;
import com.syderia.rnine.ad.AdFragment;
import com.syderia.rnine.adapter.HomeAdapter;
import com.syderia.rnine.decoration.GridSpaceItemDecoration;
import com.syderia.rnine.entity.ArticleModel;
import com.syderia.rnine.util.ArticleDbHelper;

public class Tab2Frament extends AdFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    private HomeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("影视剧");
        loadAd(fl);
        initRecycler();
    }

    private void initRecycler() {
        rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        // A span count of 2 matches the grid manager's column count; both gaps are 20dp converted
        // to pixels for the device density.
        rv.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(mContext, 20), QMUIDisplayHelper.dp2px(mContext, 20)));
        //加载数据
        adapter = new HomeAdapter(ArticleDbHelper.loadArticles());
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Uses the fragment's adapter field because the callback parameter of the same
                // name is a wildcard type with no typed getItem.
                selectedArticle = Tab2Frament.this.adapter.getItem(position);
                triggerSelectedAction();
            }

        });
    }

    private ArticleModel selectedArticle;

    @Override
    protected void launchSelectedAction() {
        // Posting to the list defers the start to a later pass of the main-thread queue, after the
        // current callback returns.
        rv.post(new Runnable() {
            @Override
            public void run() {
                ArticleDetailActivity.start(mContext, selectedArticle);
            }
        });
    }
}
