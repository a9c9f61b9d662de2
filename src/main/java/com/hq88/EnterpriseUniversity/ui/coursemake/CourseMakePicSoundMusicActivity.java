/*
 * Lets the user turn a course's background music on or off, pick one track from a server-provided
 * list, preview it and set its volume, then hands the choice back to the caller. initData reads
 * the earlier choice from the "MusicInfo" extra and then requests the list; the response fills
 * musics and reuses the earlier MusicInfo object when its uuid matches. Clicking a row goes
 * through playMusic, which marks that row checked, applies mVolume and plays the file through the
 * shared Player. back returns selectMusic, which the switch sets to null when it is turned off.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CourseMusicInfo;
import com.hq88.EnterpriseUniversity.bean.MusicInfo;
import com.hq88.EnterpriseUniversity.ui.audioplay.MediaSessionManager;
import com.hq88.EnterpriseUniversity.ui.audioplay.Player;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.widget.DividerItemDecoration;
import com.hq88.EnterpriseUniversity.widget.SwitchView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CourseMakePicSoundMusicActivity extends BaseActivity {

    @Bind(R.id.activity_pic_sound_background_music_switch)
    SwitchView mSwitchView;

    @Bind(R.id.activity_pic_sound_background_music_content_ll)
    LinearLayout mSwitchContentLl;

    @Bind(R.id.activity_pic_sound_background_music_seekbar)
    SeekBar mSeekbar;

    @Bind(R.id.activity_pic_sound_background_music_rv)
    RecyclerView mRecyclerView;
    //适配器
    private BaseQuickAdapter<MusicInfo, BaseViewHolder> adapter;
    //数据
    private List<MusicInfo> musics = new ArrayList<>();
    //已选择的背景音乐
    private MusicInfo selectMusic = new MusicInfo();
    //音乐音量
    private int mVolume = 30;

    @Override
    public void initView() {
        setActionBarTitle("设置背景音乐");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // Each row shows the MusicInfo title, and setGone with true shows the check mark only on
        // rows whose isCheck flag is set.
        adapter = new BaseQuickAdapter<MusicInfo, BaseViewHolder>(R.layout.item_pic_sound_background_music, musics) {
            @Override
            protected void convert(BaseViewHolder helper, MusicInfo item) {
                //标题
                helper.setText(R.id.item_pic_sound_background_music_title_tv, item.getTitle());
                if (item.isCheck()) {
                    helper.setGone(R.id.item_pic_sound_background_music_check_img, true);
                } else {
                    helper.setGone(R.id.item_pic_sound_background_music_check_img, false);
                }
            }
        };
        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes musics directly, which works because the adapter was built over
                // this same list.
                playMusic(musics.get(position));
            }
        });
        mRecyclerView.setAdapter(adapter);

        //开关点击事件
        mSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSwitchView.isOpened()) {
                    mSwitchContentLl.setVisibility(View.VISIBLE);
                } else {
                    mSwitchContentLl.setVisibility(View.GONE);
                    // Dropping the choice means back returns null and later slider changes no
                    // longer reach the player.
                    selectMusic = null;
                }
            }
        });

        //设置音量
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                LogUtils.w("progress -- " + progress);
                // mVolume is kept even with no track chosen, so the next playMusic applies it.
                mVolume = progress;
                if (selectMusic != null) {
                    selectMusic.setmVolume(progress);
                    //设置音量
                    Player.get().getMediaPlayer().setVolume(selectMusic.getmVolume() / 100f, selectMusic.getmVolume() / 100f);
                    LogUtils.w(selectMusic.getmVolume() / 100f, selectMusic.getmVolume() / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //媒体播放器
        Player.get().init(this);
        // The player is initialised here so that later row clicks and slider changes can reach its
        // MediaPlayer.
        MediaSessionManager.get().init(this);
    }

    /**
     * 播放音乐
     *
     * @param musicInfo
     */
    private void playMusic(MusicInfo musicInfo) {
        // selectMusic becomes the very object held in musics, so later volume changes are written
        // into that list entry as well.
        selectMusic = musicInfo;
        //选择状态设置
        for (int i = 0; i < musics.size(); i++) {
            // Rows are matched by title, not uuid, so every row sharing the clicked title is
            // checked and all others are cleared.
            if (musicInfo.getTitle().equals(musics.get(i).getTitle())) {
                //已选择
                musics.get(i).setCheck(true);
            } else {
                //未选择
                musics.get(i).setCheck(false);
            }
        }
        //记录最后的音量
        selectMusic.setmVolume(mVolume);
        // The new track takes the last slider value rather than its own stored volume: an entry
        // created at 50 plays at mVolume, which is 30 if the slider never moved.
        mSeekbar.setProgress(mVolume);
        // Refreshes the rows so the check marks follow the new selection.
        adapter.replaceData(musics);
        Player.get().getMediaPlayer().setVolume(selectMusic.getmVolume() / 100f, selectMusic.getmVolume() / 100f);
        //播放
        Player.get().play(musicInfo.getPath());
    }

    /**
     * The extra may be absent, which leaves selectMusic null. The switch and panel open only when
     * the passed track is marked checked, while its volume goes to the slider either way.
     */
    @Override
    public void initData() {
        //得到已经设置的音乐信息
        selectMusic = (MusicInfo) getIntent().getSerializableExtra("MusicInfo");
        if (selectMusic != null) {
            if (selectMusic.isCheck()) {
                //已选择音乐
                mSwitchView.setOpened(true);
                mSwitchContentLl.setVisibility(View.VISIBLE);
            }
            LogUtils.w(selectMusic.getmVolume());
            //设置音量
            mSeekbar.setProgress(selectMusic.getmVolume());
        }
        //获取音乐列表
        getCourseMusic();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 获取音乐列表
     */
    private void getCourseMusic() {
        showWaitDialog();
        // Posts uuid and ticket to the music list endpoint, and the wait dialog is hidden on both
        // error and response.
        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.college_musicList)).
                addParams("uuid", uuid).
                addParams("ticket", ticket).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                AppContext.showToast(R.string.server_failed);
                hidDialog();
            }

            @Override
            public void onResponse(String response, int i) {
                LogUtils.w("音乐列表 -- " + response);
                hidDialog();
                // An empty body adds nothing to the list.
                if (!TextUtils.isEmpty(response)) {
                    CourseMusicInfo courseMusicInfo = JsonUtil.parseBean(response, CourseMusicInfo.class);
                    // 1000 fills the list and 1004 triggers a re-login; any other code leaves the
                    // list unchanged.
                    if (courseMusicInfo.getCode() == 1000) {
                        //请求成功
                        for (int j = 0; j < courseMusicInfo.getList().size(); j++) {
                            CourseMusicInfo.MusicBean musicBean = courseMusicInfo.getList().get(j);
                            // When a track was passed in, its own object replaces the server entry
                            // with the same uuid, keeping its check flag and volume, and the list
                            // scrolls to its index j. Every other track gets check false and
                            // volume 50.
                            if (selectMusic != null) {
                                //已选择音乐
                                if (musicBean.getUuid().equals(selectMusic.getUuid())) {
                                    //已选择
                                    musics.add(selectMusic);
                                    mSeekbar.setProgress(selectMusic.getmVolume());
                                    mRecyclerView.scrollToPosition(j);
                                } else {
                                    musics.add(new MusicInfo(musicBean.getUuid(), musicBean.getMusicName(), musicBean.getMusicPath(), false, 50));
                                }
                            } else {
                                musics.add(new MusicInfo(musicBean.getUuid(), musicBean.getMusicName(), musicBean.getMusicPath(), false, 50));
                            }
                            // Runs once per added track; the adapter shares musics, so this is
                            // what makes the new rows appear.
                            adapter.notifyDataSetChanged();
                        }
                    } else if (courseMusicInfo.getCode() == 1004) {
                        // The counter caps re-login at five tries across calls, and type 0 is the
                        // value secondaryAction maps to repeating this request.
                        if (secondaryLoginTimes < 5) {
                            secondaryLoginTimes++;
                            secondaryLogin(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only type 0 is handled here, and the result always comes from the base class.
     */
    @Override
    protected int secondaryAction(int methodType) {
        switch (methodType) {
            case 0:
                //再次请求
                getCourseMusic();
                break;
        }
        return super.secondaryAction(methodType);
    }

    /**
     * Returns selectMusic, possibly null, under the same "MusicInfo" key that initData reads,
     * always with RESULT_OK.
     */
    @Override
    protected void back() {
        Intent intent = new Intent();
        intent.putExtra("MusicInfo", selectMusic);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through back, so the choice is always returned.
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback after the base teardown, so a preview does not outlive the screen.
        Player.get().stopPlayer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_make_pic_sound_music;
    }
}
