package com.syderia.rnine.activty

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager

import com.brain.cave.challenge.R
import com.qmuiteam.qmui.g.e_2
import com.quexin.pickmedialib.b.c
import com.quexin.pickmedialib.result.contract.MediaPickerContract
import com.syderia.rnine.ad.AdActivity
import com.syderia.rnine.adapter.SecretVideoAdapter
import com.syderia.rnine.decoration.GridSpaceItemDecoration
import com.syderia.rnine.util.SecretVideoInfo

import kotlinx.android.synthetic.main.activity_secret.*

import org.litepal.LitePal

class SecretActivity : AdActivity() {

    private lateinit var adapter: SecretVideoAdapter

    private var pickerLauncher: ActivityResultLauncher<c>? = null

    override fun getLayoutId(): Int {
        return  R.layout.activity_secret
    }

    override fun initViews() {
        topbar.j().setOnClickListener { finish() }
        topbar.o("私密视频")
        topbar.n("添加", R.id.qmui_dialog_edit_right_icon).setOnClickListener { launchPicker() }
        adapter = SecretVideoAdapter()

        // The position comes from the click and is used to look up that row's saved clip.
        adapter.b0 { _, _, position ->
            (adapter.getItem(position) as SecretVideoInfo).apply {
                SimplePlayer.play(mContext, name, url)
            }
        }

        list.layoutManager = GridLayoutManager(mActivity, 1)
        list.addItemDecoration(GridSpaceItemDecoration(1, e_2.a(mActivity, 20), e_2.a(mActivity, 20)))
        list.adapter = adapter

        loadVideos()

        // The launcher is registered inside initViews, before the activity starts; registering for
        // a result after that point throws at runtime.
        pickerLauncher = registerForActivityResult(MediaPickerContract()) { res ->
            if (res.f()) {
                val temps = ArrayList<SecretVideoInfo>()
                for (m in res.b()) {
                    val path = m.f()

                    // file name is the part after the last path separator
                    val name = path.substring(path.lastIndexOf("/") + 1)
                    val info =
                        SecretVideoInfo().apply {
                            url = path;this.name = name; duration = m.a(); size = m.g()
                        }
                    info.save()
                    temps.add(info)
                }

                // Every picked clip is saved before this reload, so the list is read back from the
                // database rather than built from temps.
                loadVideos()

            }
        }
    }

    private fun loadVideos() {
        // Newest first: a descending id gives the most recent save first, so clips just added show
        // at the top after the picker returns.
        val data = LitePal.order("id desc").find(SecretVideoInfo::class.java)
        adapter.X(data)

    }

    private fun launchPicker() {
        pickerLauncher?.launch(c().apply {
            M()
            H(9)
        })


    }
}
