/*
 * Settings tab that shows an ad, a switch for personalized recommendations and a record number,
 * and sends row taps to feedback, policy, privacy and about screens. SettingFragment_ViewBinding
 * injects the package-private view fields and routes every bound click to viewClick, which tells
 * the views apart by id.
 */
package com.syderia.rnine.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.activty.AboutActivity;
import com.syderia.rnine.activty.FeedbackActivity;
import com.syderia.rnine.activty.PrivacyActivity;
import com.syderia.rnine.ad.AdFragment;
import com.syderia.rnine.ad.AdConfig;
import com.syderia.rnine.ad.PersonalizedAdSetting;

public class SettingFragment extends AdFragment {

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.tvRecordNumber)
    TextView tvRecordNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initViews() {
        loadAd(fl);
        topBar.setTitle("我的");
        // The icon mirrors the stored setting when the views are built; viewClick keeps the two in
        // step afterwards.
        if (PersonalizedAdSetting.isEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // The switch is shown only when the channel string resource equals one of three values;
        // for any other channel it is GONE, so it takes no space.
        if ("vivo".equals(getString(R.string.channel)) || "xiaomi".equals(getString(R.string.channel)) || "baidu".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
        // When the record number is empty, the text view keeps whatever its layout gives it.
        if (!TextUtils.isEmpty(AdConfig.RECORD_NUMBER)) {
            tvRecordNumber.setText(AdConfig.RECORD_NUMBER);
        }

    }

    @OnClick(
            {R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy, R.id.layoutAbout}
    )
    public void viewClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.qib_user_notice:
                // Flips the stored flag and the icon together and confirms with a toast, so after
                // a tap the icon and setting agree.
                if (PersonalizedAdSetting.isEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    PersonalizedAdSetting.setEnabled(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    PersonalizedAdSetting.setEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.feedback:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.policy:
                // The two policy rows open the same screen and differ only in the integer passed:
                // 1 here, 0 for layoutPrivacy.
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.layoutAbout:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
        }
    }
}
