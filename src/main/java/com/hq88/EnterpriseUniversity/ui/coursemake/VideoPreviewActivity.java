/*
 * Plays one video, given by the videoPath and captureName extras, in a
 * CourseMakeJZVideoPlayerStandard view, with both full-screen and normal orientation set to
 * landscape. Pause, resume and destroy are forwarded to the player class's static playback
 * controls, but only when the view was found.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;

public class VideoPreviewActivity extends BaseActivity{
    private CourseMakeJZVideoPlayerStandard mJcVideoPlayerStandard;
    private String videoPath;
    private String captureName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mJcVideoPlayerStandard = (CourseMakeJZVideoPlayerStandard) findViewById(R.id.videocontroller);
        // The player is given this activity as its context before setUp.
        mJcVideoPlayerStandard.setContext(this);
        videoPath = getIntent().getStringExtra("videoPath");
        captureName = getIntent().getStringExtra("captureName");
        setUpPlayerStandard();
    }

    private void setUpPlayerStandard() {
        mJcVideoPlayerStandard.setUp(videoPath
                , 0
                , captureName);
        initPlayerScreen();
    }
    private void initPlayerScreen() {
        {
            // These fields are static, so the landscape values stay set for any later player that
            // reads them.
            MyJZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            MyJZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Release goes through a static method, guarded only by the view having been found.
        if(mJcVideoPlayerStandard!=null)
            CourseMakeJZVideoPlayerStandard.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Playback is paused through the player before the activity pauses.
        if (mJcVideoPlayerStandard != null)
            CourseMakeJZVideoPlayerStandard.goOnPlayOnPause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Playback resumes through the player before super.onResume.
        if (mJcVideoPlayerStandard != null)
            CourseMakeJZVideoPlayerStandard.goOnPlayOnResume();

        super.onResume();
    }
}
