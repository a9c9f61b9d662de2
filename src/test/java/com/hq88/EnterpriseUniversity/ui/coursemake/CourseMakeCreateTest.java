/*
 * Drives the courseware creation screens under Robolectric against a server restarted before each
 * test, with uploads cleared. One test records sound and video and follows the video through the
 * list's upload. Another composes a picture-and-sound courseware from three gallery images with a
 * voice each, uploads it, then reopens it to check that pictures and voice load back and that a
 * replaced picture is resent. Others cover the music chooser, merging two voice takes into one WAV
 * file, and registering an edited upload again. Results pass between screens through
 * receiveResult, using the intent each activity returns.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeListTest.sure;
import static com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeListTest.upList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundInfo;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundItemInfo;
import com.hq88.EnterpriseUniversity.bean.MusicInfo;
import com.hq88.EnterpriseUniversity.ui.audioplay.Player;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** New courseware: record a video and upload it, compose and upload a picture-and-sound courseware (music, voice), edit an uploaded one. */
@RunWith(RobolectricTestRunner.class)
public class CourseMakeCreateTest {

    @Before
    public void setUp() {
        // Restarting and clearing uploads before each test keeps one test's rows out of the next
        // test's row counts.
        AppTestSupport.restartServer();
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-zhangsan");
        CourseMakeListTest.freshUploads();
    }

    @Test
    public void recordedSoundOrVideoComesBackAndTheVideoIsUploaded() {
        // Both permissions are granted up front so neither recording path stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CourseMakeSelectAddActivity sound = launch(CourseMakeSelectAddActivity.class, new Intent());
        click(sound.findViewById(R.id.ll_record_audio));
        Intent soundRecorder = shadowOf(sound).getNextStartedActivity();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, soundRecorder.getAction());
        File voice = CourseMakeListTest.file("voice.amr", 100);
        shadowOf(sound).receiveResult(soundRecorder, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(voice)));
        // A recorded sound's file URI comes back as filePath with uploadFileType 1, while a
        // recorded video comes back below with type 0.
        assertEquals(voice.getPath(), shadowOf(sound).getResultIntent().getStringExtra("filePath"));
        assertEquals(1, shadowOf(sound).getResultIntent().getIntExtra("uploadFileType", -1));

        // the media store of a device the app targets (API 28) takes the file path of a new video
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            // Only insert matters here: it returns the table URI with id 1 appended as the row for
            // the new video. Queries return null and the other calls change nothing.
            public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        CourseMakeSelectAddActivity select = launch(CourseMakeSelectAddActivity.class, new Intent());
        click(select.findViewById(R.id.ll_record_video));
        Intent record = shadowOf(select).getNextStartedActivity();
        // The recorder is launched with the intent the select screen started, so it sees the same
        // extras.
        VideoRecordActivity recorder = launch(VideoRecordActivity.class, record);

        click(recorder.findViewById(R.id.btn_start));
        waitForToast("开始录制！");
        guarded(recorder.findViewById(R.id.btn_start));
        click(recorder.findViewById(R.id.btn_commit));
        guarded(recorder.findViewById(R.id.tv_make_save));
        String path = savedVideo();
        pause(510); // the confirm button too ignores a tap within 500 ms of the last one
        // The prompt names the saved file, so the expected text is built from the saved path's
        // file name.
        sure("是否确认上传\n" + new File(path).getName() + "?");
        assertEquals(path, shadowOf(recorder).getResultIntent().getStringExtra("filePath"));
        assertTrue(new File(path).exists());

        // Handing the recorder's result back to the select screen makes it return the same path
        // with uploadFileType 0.
        shadowOf(select).receiveResult(record, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        assertEquals(path, shadowOf(select).getResultIntent().getStringExtra("filePath"));
        assertEquals(0, shadowOf(select).getResultIntent().getIntExtra("uploadFileType", -1));

        // the recorded video goes up as a chosen one does
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // With 3000 ms of media info registered for the path, the list opens the add screen and is
        // handed the select screen's result as if the video had been chosen.
        CourseMakeListActivity list = launch(CourseMakeListActivity.class, new Intent());
        click(list.findViewById(R.id.iv_add_course));
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The expected prompt says Wi-Fi is not connected, as in this test environment, and sure
        // answers it.
        sure("当前未连接WIFI，您要继续上传吗？");
        waitFor(CourseMakeListTest.registered(rows(upList(list), 1), 1), 10000);
        assertEquals(new File(path).getName(), text(row(upList(list), 0), R.id.tv_up_title));
    }

    @Test
    public void pictureAndSoundCoursewareIsUploadedAndItsPicturesAndSoundsLoadBackForEditing() throws Exception {
        CourseMakeSelectAddActivity select = launch(CourseMakeSelectAddActivity.class, new Intent());
        click(select.findViewById(R.id.ll_pic_sound));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        Intent picker = shadowOf(select).getNextStartedActivity();
        // Three gallery picks, each an 8×8 PNG written by image, are returned under ImagePicker's
        // result code.
        ArrayList<ImageItem> images = new ArrayList<ImageItem>(Arrays.asList(image("p1.png"), image("p2.png"), image("p3.png")));
        shadowOf(select).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images));
        // The picks lead straight to the edit screen, whose list holds a header row followed by
        // one row per picture.
        Intent editing = shadowOf(select).getNextStartedActivity();
        CourseMakePicSoundEditActivity edit = launch(CourseMakePicSoundEditActivity.class, editing);
        RecyclerView pages = laidOut((RecyclerView) edit.findViewById(R.id.pic_sound_rv), 4); // header + 3 pages

        // the recording screen hands back the pages with a voice each
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_pic_sound_record_img).performClick();
        // Tapping the first page's record button starts the recording screen with the whole page
        // list; the test fills in that same list instead of running the recorder.
        Intent recording = shadowOf(edit).getNextStartedActivity();
        ArrayList<CoursePicSoundItemInfo> voiced = (ArrayList<CoursePicSoundItemInfo>) recording.getSerializableExtra("coursePicSoundItemInfos");
        byte[][] voices = new byte[3][];
        for (int i = 0; i < 3; i++) {
            // Worked example: page i gets 1000·(i+1) bytes, all equal to i, so 1000, 2000 and 3000
            // bytes that differ in both size and content; audio times are 1, 2 and 3.
            voices[i] = new byte[1000 * (i + 1)];
            Arrays.fill(voices[i], (byte) i);
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice" + i + ".wav");
            Files.write(f.toPath(), voices[i]);
            voiced.get(i).setAudioPath(f.getPath());
            voiced.get(i).setAudioTime(i + 1);
        }
        // Returning the filled list as the recorder's result gives each page its voice file.
        shadowOf(edit).receiveResult(recording, Activity.RESULT_OK, new Intent().putExtra("coursePicSoundItemInfos", voiced));

        click(edit.findViewById(R.id.pic_sound_head_complete_tv));
        // Completing with an empty title is refused before anything is sent.
        assertEquals("请输入课件标题", ShadowToast.getTextOfLatestToast());
        EditText title = (EditText) edit.findViewById(R.id.pic_sound_head_title_et);
        // Worked example: three runs of ten characters plus one make 31, one over the 30-character
        // limit in the toast.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        click(edit.findViewById(R.id.pic_sound_head_complete_tv));
        assertEquals("课件标题不能超过30个字符", ShadowToast.getTextOfLatestToast());
        title.setText("新员工沟通课");
        click(edit.findViewById(R.id.pic_sound_head_complete_tv));
        sure("是否确认上传");
        // The edit screen's result goes back to the select screen, and the list then takes the
        // select screen's result as a new upload.
        shadowOf(select).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        CourseMakeListActivity list = launch(CourseMakeListActivity.class, new Intent());
        click(list.findViewById(R.id.iv_add_course));
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        sure("当前未连接WIFI，您要继续上传吗？");
        waitFor(CourseMakeListTest.registered(rows(upList(list), 1), 1), 10000); // cover, three pictures and three voices sent

        // Tapping the uploaded row opens the web preview of the courseware.
        row(upList(list), 0).findViewById(R.id.ll_live_item).performClick();
        CourseMakeWebActivity web = launch(CourseMakeWebActivity.class, shadowOf(list).getNextStartedActivity());
        android.webkit.WebView page = (android.webkit.WebView) web.findViewById(R.id.wv_notice);
        // The shadow WebView never finishes loading by itself, so onPageFinished is called by
        // hand; until then the edit text stays hidden.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        click(web.findViewById(R.id.course_make_web_head_tv));
        CourseMakePicSoundEditActivity again = launch(CourseMakePicSoundEditActivity.class, shadowOf(web).getNextStartedActivity());
        final RecyclerView loaded = laidOut((RecyclerView) again.findViewById(R.id.pic_sound_rv), 4);
        waitFor(new AppTestSupport.Condition() {
            @Override
            public boolean met() { // each page shows its picture from the media host (8×8), not the loader's placeholder
                // Each poll lays the list out again so the holders at positions 1 to 3 exist when
                // read.
                loaded.layout(0, 0, 1000, 4000);
                for (int i = 1; i <= 3; i++) {
                    Drawable d = ((ImageView) loaded.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_pic_sound_pic_img)).getDrawable();
                    // The PNGs written by image are 8 pixels wide, so any other drawable, or a
                    // bitmap of another width, means the picture has not arrived yet.
                    if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 8) {
                        return false;
                    }
                }
                return true;
            }
        }, 5000);

        // Position 2 is the second page, because the header takes position 0; in the passed page
        // list that page is index 1 and carries the 2000-byte voice.
        loaded.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_pic_sound_record_img).performClick();
        Intent listening = shadowOf(again).getNextStartedActivity();
        // The audio path is relative to the media host, so the host is put in front to form the
        // address the player opens.
        String sound = "http://media.example" + ((ArrayList<CoursePicSoundItemInfo>) listening.getSerializableExtra("coursePicSoundItemInfos")).get(1).getAudioQNPath();
        // Registering 2000 ms of media info for that address lets the shadow player prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(2000, 0));
        CourseMakePicSoundAudioRecordActivity voice = launch(CourseMakePicSoundAudioRecordActivity.class, listening);
        // A page that already has a voice opens the recorder screen in its play state.
        assertEquals("播放录音", text(voice, R.id.course_make_pin_sound_audio_record_state_tv));
        click(voice.findViewById(R.id.course_make_pin_sound_audio_record_ripple));
        // Tapping the ripple plays the voice, so the shared player's data source must be the
        // remote address.
        assertEquals(DataSource.toDataSource(sound), shadowOf(Player.get().getMediaPlayer()).getDataSource());
        InputStream heard = new URL(sound).openStream(); // as the player streams it, through the device's proxy
        // The served bytes equal the second page's upload, so the voice went up intact and with
        // the right page.
        assertArrayEquals(voices[1], heard.readAllBytes());
        heard.close();

        // a loaded page gets a new picture from the gallery: its voice stays, the picture is sent again
        loaded.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_pic_sound_pic_img).performClick();
        // The gallery entry of the popup starts the image picker, which is answered here with one
        // new image.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_changeIcon_gallery).performClick();
        ImageItem chosen = image("p4.png");
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<ImageItem>(Arrays.asList(chosen))));
        // Opening the recorder again is how the test reads the page list the edit screen now
        // holds.
        loaded.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_pic_sound_record_img).performClick();
        CoursePicSoundItemInfo changed = ((ArrayList<CoursePicSoundItemInfo>) shadowOf(again).getNextStartedActivity().getSerializableExtra("coursePicSoundItemInfos")).get(1);
        assertEquals(chosen.path, changed.getImageItem().path);
        // The new local path replaces the picture and its uploaded path is cleared to empty, while
        // the audio address still matches the one built above.
        assertEquals("", changed.getImageQNPath());
        assertEquals(sound, "http://media.example" + changed.getAudioQNPath());
    }

    @Test
    public void musicScreenListsTheTracksAndReturnsTheChosenOne() {
        // Started with a null MusicInfo, so no track is chosen on entry.
        CourseMakePicSoundMusicActivity music = launch(CourseMakePicSoundMusicActivity.class,
                new Intent().putExtras(bundle("MusicInfo", null)));
        final RecyclerView tracks = (RecyclerView) music.findViewById(R.id.activity_pic_sound_background_music_rv);
        // The tracks load asynchronously; the wait ends when the adapter holds all three.
        waitFor(new AppTestSupport.Condition() {
            @Override
            public boolean met() {
                return tracks.getAdapter().getItemCount() == 3;
            }
        }, 5000);
        // The track list shows only after the music switch is turned on.
        music.findViewById(R.id.activity_pic_sound_background_music_switch).performClick();
        assertEquals(View.VISIBLE, music.findViewById(R.id.activity_pic_sound_background_music_content_ll).getVisibility());
        // 0 is an UNSPECIFIED measure spec; measuring and then laying out creates the holders that
        // are clicked below.
        tracks.measure(0, 0);
        tracks.layout(0, 0, 1000, 2000);
        // There is no header here, so position 1 is the second track, returned below as mu-2.
        tracks.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Going back is what hands the chosen track back as the result, flagged as checked.
        music.onBackPressed();
        MusicInfo chosen = (MusicInfo) shadowOf(music).getResultIntent().getSerializableExtra("MusicInfo");
        assertEquals("mu-2", chosen.getUuid());
        assertEquals("清晨", chosen.getTitle());
        assertTrue(chosen.isCheck());
    }

    @Test
    public void voiceRecordedInTwoTakesIsSavedAsOneWavFile() throws Exception {
        final byte[] sample = {1, 2, 3, 4};
        // The shadow recorder's source fills every read with the repeating 4-byte sample and
        // reports only whole 4-byte frames, so the recording ends on a complete sample.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = sample[i % 4];
                }
                try {
                    // The short sleep paces reads on the recording thread; an interrupt ends the
                    // read with 0 bytes.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Worked example: a read of 10 bytes fills 10 but reports 8, which is two frames
                // of 4.
                return size - size % 4;
            }
        });
        // Every source the player opens reports 3000 ms, which becomes the expected audio time of
        // 3 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        // A single page with a picture and no voice, passed as position 0, is the page that
        // receives the recording.
        CoursePicSoundItemInfo page = new CoursePicSoundItemInfo();
        page.setImageItem(image("page.png"));
        ArrayList<CoursePicSoundItemInfo> pages = new ArrayList<CoursePicSoundItemInfo>(Arrays.asList(page));
        Bundle extras = bundle("coursePicSoundItemInfos", pages);
        extras.putInt("itemPosition", 0);
        CourseMakePicSoundAudioRecordActivity voice = launch(CourseMakePicSoundAudioRecordActivity.class, new Intent().putExtras(extras));
        View ripple = voice.findViewById(R.id.course_make_pin_sound_audio_record_ripple);
        // Each take writes its own file into this directory, and recordTake counts those files to
        // tell when a take has started.
        final File pcm = new File(voice.getExternalFilesDir(null), "AudioRecord/pcm");

        recordTake(ripple, pcm, 1); // 录音 … 暂停
        recordTake(ripple, pcm, 2); // 继续 … 暂停
        // Done merges the takes, and the screen then switches to its play state, which the wait
        // below looks for.
        click(voice.findViewById(R.id.course_make_pin_sound_audio_record_done));
        final TextView state = (TextView) voice.findViewById(R.id.course_make_pin_sound_audio_record_state_tv);
        waitFor(new AppTestSupport.Condition() {
            @Override
            public boolean met() {
                return "播放录音".equals(state.getText().toString());
            }
        }, 5000);
        // Save returns the page list with the voice's path and time filled in.
        click(voice.findViewById(R.id.course_make_pin_sound_audio_record_save_tv));

        CoursePicSoundItemInfo saved = ((ArrayList<CoursePicSoundItemInfo>) shadowOf(voice).getResultIntent()
                .getSerializableExtra("coursePicSoundItemInfos")).get(0);
        // 3 comes from the 3000 ms that the media info provider reports for any source.
        assertEquals(3, saved.getAudioTime());
        byte[] wav = Files.readAllBytes(new File(saved.getAudioPath()).toPath());
        // Longer than the 44-byte header, so some sample data follows it.
        assertTrue(wav.length > 44);
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // The RIFF size counts everything after the first 8 bytes; the data size checked below
        // counts everything after the 44-byte header.
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20)); // PCM
        assertEquals(2, header.getShort(22)); // channels
        assertEquals(8000, header.getInt(24)); // samples per second
        // Worked example: 8000 samples per second × 2 channels × 2 bytes per sample = 32000 bytes
        // per second, and one block is 2 × 2 = 4 bytes.
        assertEquals(32000, header.getInt(28)); // bytes per second
        assertEquals(4, header.getShort(32)); // block align
        assertEquals(16, header.getShort(34)); // bits per sample
        assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
        assertEquals(wav.length - 44, header.getInt(40));
        // The last 4 bytes equal the sample because the source only reports whole 4-byte frames.
        assertArrayEquals(sample, Arrays.copyOfRange(wav, wav.length - 4, wav.length));
        assertEquals(0, pcm.list().length); // both takes merged, their PCM files removed
    }

    @Test
    public void uploadedCoursewareOpensForEditingAndTheEditIsRegisteredAgain() {
        // Sets up an uploaded courseware with uuid cw-802 through the list test's upload helper.
        CourseMakeListTest.upload("{\"title\":\"团队沟通小课\",\"coursePicSoundItemInfos\":[]}", 2, 2,
                "uploadfiles/da/zhangsan/20241006080000/", "cw-802");
        CourseMakeListActivity list = launch(CourseMakeListActivity.class, new Intent());
        row(upList(list), 0).findViewById(R.id.ll_live_item).performClick();
        Intent opening = shadowOf(list).getNextStartedActivity();
        // Opening an uploaded row starts the web screen in edit mode.
        assertTrue(opening.getBooleanExtra("isEdit", false));
        CourseMakeWebActivity web = launch(CourseMakeWebActivity.class, opening);
        android.webkit.WebView page = (android.webkit.WebView) web.findViewById(R.id.wv_notice);
        assertEquals("https://www.courseware.example/common/courseware/getCourseware?uuid=cw-802", shadowOf(page).getLastLoadedUrl());
        // The edit text stays hidden until the page reports it has finished, which the next step
        // triggers by hand.
        assertEquals(View.GONE, web.findViewById(R.id.course_make_web_head_tv).getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        click(web.findViewById(R.id.course_make_web_head_tv));
        Intent editing = shadowOf(web).getNextStartedActivity();

        CourseMakePicSoundEditActivity edit = launch(CourseMakePicSoundEditActivity.class, editing);
        // Three rows: the header and two pages, the second of which has empty text.
        RecyclerView pages = laidOut((RecyclerView) edit.findViewById(R.id.pic_sound_rv), 3);
        assertEquals("团队沟通小课", ((TextView) edit.findViewById(R.id.pic_sound_head_title_et)).getText().toString());
        assertEquals("清晨", ((TextView) edit.findViewById(R.id.pic_sound_head_background_music_tv)).getText().toString());
        assertEquals("阅读模式(网页)", ((TextView) edit.findViewById(R.id.pic_sound_head_play_template_tv)).getText().toString());
        assertEquals("倾听是沟通的开始", text(pages.findViewHolderForAdapterPosition(1).itemView, R.id.item_pic_sound_content_tv));
        assertEquals("", text(pages.findViewHolderForAdapterPosition(2).itemView, R.id.item_pic_sound_content_tv));

        ((TextView) edit.findViewById(R.id.pic_sound_head_title_et)).setText("团队沟通小课（修订）");
        click(edit.findViewById(R.id.pic_sound_head_complete_tv));
        sure("是否确认上传");
        // The edit's result reaches the web screen, which returns it as a CoursePicSoundInfo with
        // the same course uuid and addOrUpdate 1, then finishes.
        shadowOf(web).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        CoursePicSoundInfo info = (CoursePicSoundInfo) shadowOf(web).getResultIntent().getSerializableExtra("CoursePicSoundInfo");
        assertEquals("cw-802", info.getCourseUuid());
        assertEquals(1, info.getAddOrUpdate());
        assertTrue(web.isFinishing());

        // nothing new to send to Qiniu: the edit is registered with the server right away
        shadowOf(list).receiveResult(opening, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        sure("当前未连接WIFI，您要继续上传吗？");
        waitForToast("上传成功，点击分享可以分享给同事！");
        CourseMakeListActivity again = launch(CourseMakeListActivity.class, new Intent());
        // The revised title appears in the list's share rows once the edit has been registered.
        assertEquals("团队沟通小课（修订）", text(row(rows(CourseMakeListTest.shareList(again, 1), 2), 0), R.id.tv_share_title));
    }

    /** Waits for the list's rows (header included), lays them out, and gives the list. */
    private static RecyclerView laidOut(final RecyclerView list, final int rows) {
        waitFor(new AppTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() == rows;
            }
        }, 5000);
        // Measuring with 0 specs and laying out at 1000 by 4000 creates the holders that callers
        // read by position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Waits for the upload prompt that follows the save, and gives the path of the saved video. */
    private static String savedVideo() {
        waitFor(new AppTestSupport.Condition() {
            @Override
            public boolean met() {
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                // Checking for the sure button tells the upload prompt apart from other dialogs.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_sure) != null;
            }
        }, 5000);
        // Takes the first entry listed in the video storage directory as the saved video.
        return new File(AppConfig.VIDEO_STORAGE_DIR).listFiles()[0].getPath();
    }

    /**
     * Taps the record button, waits until the take has data in its PCM file, taps it again to
     * pause. While recording, the button's ripple asks for a frame after every frame, so the main
     * looper doesn't run until the pause stops the ripple: the tap's debounce is reset by hand.
     */
    private static void recordTake(View ripple, File pcm, int takes) throws InterruptedException {
        ripple.performClick();
        AppTestSupport.forgetLastTap();
        long end = System.currentTimeMillis() + 20000;
        // Waits until at least takes files exist and both the first and the entry at position
        // takes−1 in the listing hold data.
        while (pcm.list() == null || pcm.list().length < takes || new File(pcm, pcm.list()[0]).length() == 0
                || new File(pcm, pcm.list()[takes - 1]).length() == 0) {
            // Fails if no data shows up within 20000 ms.
            assertTrue("no recording", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // The second tap pauses the take.
        click(ripple);
    }

    /**
     * Wraps one serializable value, which may be null, under the given key for a launch intent.
     */
    private static Bundle bundle(String key, Serializable value) {
        Bundle b = new Bundle();
        b.putSerializable(key, value);
        return b;
    }

    private static ImageItem image(String name) {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(f);
            // 8×8 pixels, the width that the reload check in the picture-and-sound test looks for.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            item.name = name;
            item.mimeType = "image/png";
            return item;
        } catch (java.io.IOException e) {
            // A failed write is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
