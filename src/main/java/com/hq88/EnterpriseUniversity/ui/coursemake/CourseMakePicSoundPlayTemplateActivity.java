/*
 * Lets the user pick one of three play templates, stored as 1, 2 or 3, and returns the pick to the
 * caller under the "PlayTemplate" extra. initData reads the current value, defaulting to 1, and
 * showView shows the check mark of the matching row. A tap on a row sets the value, updates the
 * marks and returns at once, while pressing back returns the unchanged value.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;

public class CourseMakePicSoundPlayTemplateActivity extends BaseActivity {

    //播放模板
    private int mPlayTemplate;

    @Bind(R.id.play_template_web_img)
    ImageView mWebImg;

    @Bind(R.id.play_template_video_img)
    ImageView mVideoImg;

    @Bind(R.id.play_template_h5_img)
    ImageView mH5Img;

    @OnClick({R.id.play_template_h5_rl, R.id.play_template_video_rl, R.id.play_template_web_rl})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_template_web_rl:
                //web
                mPlayTemplate = 1;
                showView();
                break;
            case R.id.play_template_video_rl:
                //video
                mPlayTemplate = 2;
                showView();
                break;
            case R.id.play_template_h5_rl:
                //h5
                mPlayTemplate = 3;
                showView();
                break;
        }
        // back runs after every tap, so the screen closes as soon as a row is chosen.
        back();
    }

    /**
     * 显示
     */
    private void showView() {
        // All marks are hidden first, so at most one is visible; a value outside 1 to 3 leaves all
        // three hidden.
        mWebImg.setVisibility(View.GONE);
        mVideoImg.setVisibility(View.GONE);
        mH5Img.setVisibility(View.GONE);
        switch (mPlayTemplate) {
            case 1:
                mWebImg.setVisibility(View.VISIBLE);
                break;
            case 2:
                mVideoImg.setVisibility(View.VISIBLE);
                break;
            case 3:
                mH5Img.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_make_pic_sound_play_template;
    }

    @Override
    public void initView() {
        setActionBarTitle("播放模式选择");
    }

    @Override
    public void initData() {
        // With no extra, the web template (1) is preselected.
        mPlayTemplate = getIntent().getIntExtra("PlayTemplate", 1);
        showView();
    }

    /**
     * Always finishes with RESULT_OK, whether a row was tapped or not.
     */
    @Override
    protected void back() {
        Intent intent = new Intent();
        intent.putExtra("PlayTemplate", mPlayTemplate);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
