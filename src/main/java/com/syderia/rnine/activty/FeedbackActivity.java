/*
 * Feedback screen whose back button closes it and whose submit button only checks that the box is
 * filled before thanking the user and closing.
 */
package com.syderia.rnine.activty;

import android.text.TextUtils;
import android.widget.EditText;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.base.BaseActivity;

/**
 * 意见反馈: a text to send; nothing is sent anywhere.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_ui;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.etContent);
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // TextUtils.isEmpty treats null or zero-length text as empty; text of only spaces
            // passes and is accepted.
            if (TextUtils.isEmpty(content.getText())) {
                showErrorTip(content, "请输入反馈内容");
                return;
            }
            // The toast is shown before finish, and Android keeps it on screen after the activity
            // closes.
            showToast("提交成功，感谢您的反馈");
            finish();
        });
    }
}
