/* Replacement for the media picker's screen (com.quexin.pickmedialib): lists the device's videos or images from MediaStore and returns the chosen ones. */
package com.quexin.pickmedialib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

public class MediaPickerActivity extends Activity {
    public static final String EXTRA_PARAMETER = "pickmedia_parameter";
    public static final String EXTRA_RESULT = "pickmedia_result";
    public static final String EXTRA_TAG = "pickmedia_tag";
    private static final String PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    private MediaPickerParameter parameter;
    private final ArrayList<MediaModel> items = new ArrayList<>();
    private ListView listView;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parameter = (MediaPickerParameter) getIntent().getSerializableExtra(EXTRA_PARAMETER);
        if (parameter == null) {
            parameter = new MediaPickerParameter();
        }
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_TAG, parameter.tag));
        setTitle(parameter.video ? "选择视频" : "选择图片");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有可选的文件");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(-1, 0, 1));
        listView.setEmptyView(empty);
        if (parameter.max > 1) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            doneButton = new Button(this);
            doneButton.setOnClickListener(v -> finishWithChecked());
            root.addView(doneButton);
            updateDoneButton();
        }
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        setContentView(root);

        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        }
    }

    private void loadMedia() {
        Uri uri = parameter.video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = parameter.video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
        ArrayList<String> labels = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                long duration = parameter.video ? cursor.getLong(3) : 0;
                MediaModel item = new MediaModel(cursor.getString(0), cursor.getString(1), duration, cursor.getLong(2));
                items.add(item);
                String size = Formatter.formatFileSize(this, item.getSize());
                labels.add(item.getName() + "\n" + (parameter.video ? formatDuration(duration) + "  " + size : size));
            }
        }
        int row = parameter.max > 1 ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1;
        listView.setAdapter(new ArrayAdapter<>(this, row, labels));
    }

    private void onItemClick(int position) {
        if (parameter.max <= 1) {
            ArrayList<MediaModel> picked = new ArrayList<>();
            picked.add(items.get(position));
            finishWith(picked);
            return;
        }
        if (listView.getCheckedItemCount() > parameter.max) {
            listView.setItemChecked(position, false);
        }
        updateDoneButton();
    }

    private void updateDoneButton() {
        int count = listView.getCheckedItemCount();
        doneButton.setText("完成(" + count + "/" + parameter.max + ")");
        doneButton.setEnabled(count >= parameter.min);
    }

    private void finishWithChecked() {
        ArrayList<MediaModel> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < items.size(); i++) {
            if (checked.get(i)) {
                picked.add(items.get(i));
            }
        }
        finishWith(picked);
    }

    private void finishWith(ArrayList<MediaModel> picked) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TAG, parameter.tag).putExtra(EXTRA_RESULT, picked));
        finish();
    }

    private static String formatDuration(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
