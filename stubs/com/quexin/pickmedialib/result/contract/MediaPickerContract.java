/* Replacement for the media picker's contract (com.quexin.pickmedialib): opens MediaPickerActivity and reads its answer. */
package com.quexin.pickmedialib.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaPickerActivity;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;

import java.util.ArrayList;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {
    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        return new Intent(context, MediaPickerActivity.class).putExtra(MediaPickerActivity.EXTRA_PARAMETER, input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        if (intent == null) {
            return new MediaPickerResult(false, 0, new ArrayList<>());
        }
        int tag = intent.getIntExtra(MediaPickerActivity.EXTRA_TAG, 0);
        ArrayList<MediaModel> data = (ArrayList<MediaModel>) intent.getSerializableExtra(MediaPickerActivity.EXTRA_RESULT);
        if (resultCode != Activity.RESULT_OK || data == null || data.isEmpty()) {
            return new MediaPickerResult(false, tag, new ArrayList<>());
        }
        return new MediaPickerResult(true, tag, data);
    }
}
