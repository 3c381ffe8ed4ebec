/*
 * Shows the private videos stored in the LitePal table of SecretVideoInfo records as a one-column
 * list, newest first, and plays one on tap through SimplePlayer. The "添加" button launches a media
 * picker for videos only. Each picked video is saved as a record, and the whole list is then
 * reloaded from the database. The picker launcher is registered in initView, and launchPicker
 * relies on that registration.
 */
package com.syderia.rnine.activty

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager

import com.brain.cave.challenge.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.quexin.pickmedialib.MediaPickerParameter
import com.quexin.pickmedialib.result.contract.MediaPickerContract
import com.syderia.rnine.ad.AdActivity
import com.syderia.rnine.adapter.SecretVideoAdapter
import com.syderia.rnine.decoration.GridSpaceItemDecoration
import com.syderia.rnine.util.SecretVideoInfo

import kotlinx.android.synthetic.main.activity_secret.*

import org.litepal.LitePal

class SecretActivity : AdActivity() {

    private lateinit var adapter: SecretVideoAdapter

    /**
     * Stays null until initView registers it; while it is null, launchPicker does nothing because
     * of the safe call.
     */
    private var pickerLauncher: ActivityResultLauncher<MediaPickerParameter>? = null

    override fun getLayoutId(): Int {
        return  R.layout.activity_secret
    }

    override fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("私密视频")
        topbar.addRightTextButton("添加", R.id.qmui_dialog_edit_right_icon).setOnClickListener { launchPicker() }
        adapter = SecretVideoAdapter()

        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).apply {
                // Plays the tapped record, passing its stored name and its url, which holds the
                // picked file path.
                SimplePlayer.Companion.start(context, name, url)
            }
        }

        list.layoutManager = GridLayoutManager(activity, 1)
        // One column with 20dp spacing on both axes, converted to pixels for this display.
        list.addItemDecoration(GridSpaceItemDecoration(1, QMUIDisplayHelper.dp2px(activity, 20), QMUIDisplayHelper.dp2px(activity, 20)))
        list.adapter = adapter

        loadVideos()

        pickerLauncher = registerForActivityResult(MediaPickerContract()) { res ->
            if (res.isSuccess) {
                val temps = ArrayList<SecretVideoInfo>()
                for (m in res.data) {
                    val path = m.path

                    // file name is the part after the last path separator
                    val name = path.substring(path.lastIndexOf("/") + 1)
                    val info =
                        SecretVideoInfo().apply {
                            url = path;this.name = name; duration = m.duration; size = m.size
                        }
                    // Each pick is inserted as its own row, so picking the same file twice stores
                    // it twice.
                    info.save()
                    temps.add(info)
                }

                // Reloads from the database rather than appending, so the new rows appear at the
                // top through the "id desc" order.
                loadVideos()

            }
        }
    }

    private fun loadVideos() {
        val data = LitePal.order("id desc").find(SecretVideoInfo::class.java)
        adapter.setNewInstance(data)

    }

    private fun launchPicker() {
        pickerLauncher?.launch(MediaPickerParameter().apply {
            video()
            // A single pick can return at most 9 videos.
            max(9)
        })


    }
}
