/*
 * Lets the user pick the source of a new courseware item and returns it to the caller as an
 * activity result. Each of the four options starts another activity for a result; the recording
 * and camera ones go first through a runtime permission check in the permissions dispatcher.
 * onActivityResult either finishes at once with a file path and upload type, or, for images, opens
 * the picture-and-sound editor first and finishes with the info object that editor returns.
 * mCurrentPhotoFile carries the camera's target file from showCamera to the camera result.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundInfo;
import com.hq88.EnterpriseUniversity.imageloader.UILImageLoader;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import permissions.dispatcher.PermissionRequest;

/**
 * 添加课件：选择本地视频、录制视频、录制音频，或制作图音课件（拍照/相册选图后进入图音编辑）。
 * 结果交回 CourseMakeListActivity：extra "uploadFileType"（0 视频，1 音频，2 图音）和 "filePath"，
 * 图音课件另带 "CoursePicSoundInfo"，由 CourseMakeListUpFragment.startUp / startUpFolder 上传。
 */
public class CourseMakeSelectAddActivity extends BaseActivity {

    /** 上传类型，与 CourseMakeListUpFragment / AdapterCourseMakeListUp 的 upLoadType 一致 */
    private static final int UPLOAD_TYPE_VIDEO = 0;
    private static final int UPLOAD_TYPE_AUDIO = 1;
    private static final int UPLOAD_TYPE_PIC_SOUND = 2;

    /**
     * Request codes that tell onActivityResult which started activity is answering; each value
     * must stay distinct.
     */
    private static final int REQ_SELECT_VIDEO = 10;
    private static final int REQ_RECORD_VIDEO = 11;
    private static final int REQ_RECORD_AUDIO = 12;
    private static final int REQ_CAMERA = 13;
    private static final int REQ_SELECT_IMAGE = 14;
    private static final int REQ_PIC_SOUND_EDIT = 15;

    /**
     * Camera photos go to the DCIM/Camera folder on external storage, resolved once when the class
     * loads.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Set in showCamera before the camera starts and read in the REQ_CAMERA result; it stays null
     * if the camera was never opened.
     */
    private File mCurrentPhotoFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_make_select_add;
    }

    @Override
    public void initView() {
        setActionBarTitle("添加课件");
    }

    @Override
    public void initData() {

    }

    /**
     * Each case either starts a picker directly or goes through the dispatcher's WithCheck call,
     * which runs the matching method only once the permission is held.
     */
    @OnClick({R.id.ll_select_video, R.id.ll_record_video, R.id.ll_record_audio, R.id.ll_pic_sound})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_video:
                selectVideo();
                break;
            case R.id.ll_record_video:
                CourseMakeSelectAddActivityPermissionsDispatcher.openVideoRecordActivityWithCheck(this);
                break;
            case R.id.ll_record_audio:
                CourseMakeSelectAddActivityPermissionsDispatcher.openAudioRecordActivityWithCheck(this);
                break;
            case R.id.ll_pic_sound:
                selectPicSoundImage();
                break;
        }
    }

    /**
     * 从相册选择本地视频
     */
    private void selectVideo() {
        try {
            // ACTION_PICK on the video content URI asks a gallery app for one video; the answer
            // comes back as a content Uri in data.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            startActivityForResult(intent, REQ_SELECT_VIDEO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Without a matching app startActivityForResult throws; the exception is caught here
            // and shown as a toast.
            AppContext.showToast("未找到可选择视频的应用");
        }
    }

    /**
     * 图音课件：拍照或从相册选择图片
     */
    private void selectPicSoundImage() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the item array: 0 for the camera, 1 for the
                        // album.
                        if (which == 0) {
                            CourseMakeSelectAddActivityPermissionsDispatcher.showCameraWithCheck(CourseMakeSelectAddActivity.this);
                        } else {
                            openImagePicker();
                        }
                    }
                })
                .show();
    }

    private void openImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Multi-select without the picker's own camera cell or cropping; the picker is reached
        // through getInstance, so these settings are applied on every open.
        imagePicker.setImageLoader(new UILImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQ_SELECT_IMAGE);
    }

    /**
     * 录制视频（相机、录音权限通过后由 PermissionsDispatcher 调用）
     */
    void openVideoRecordActivity() {
        // The REQ_RECORD_VIDEO branch reads the recorded file from the "filePath" extra of this
        // activity's result.
        startActivityForResult(new Intent(this, VideoRecordActivity.class), REQ_RECORD_VIDEO);
    }

    /**
     * 录制音频（录音权限通过后由 PermissionsDispatcher 调用），用系统录音机
     */
    void openAudioRecordActivity() {
        try {
            // RECORD_SOUND_ACTION starts the system sound recorder, which returns the recording as
            // a Uri in data.
            startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQ_RECORD_AUDIO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppContext.showToast("未找到录音应用");
        }
    }

    /**
     * 拍照作为图音课件的第一张图片（相机权限通过后由 PermissionsDispatcher 调用）
     */
    void showCamera() {
        try {
            // Only with mounted external storage, since the photo file is created under it.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (!PHOTO_DIR.exists()) {
                    PHOTO_DIR.mkdirs();
                }
                mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
                startActivityForResult(getTakePickIntent(mCurrentPhotoFile), REQ_CAMERA);
            } else {
                AppContext.showToast("没有SD卡");
            }
        } catch (ActivityNotFoundException e) {
            // With no camera app, the exception is only logged and nothing is shown.
            e.printStackTrace();
        }
    }

    /**
     * The dispatcher calls this when a rationale should be shown; the dialog lets the user go on
     * to the system prompt or cancel it.
     */
    void showRationaleForCamera(PermissionRequest request) {
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    void onCameraDenied() {
        // Denied this time: only a toast, and the camera is not opened.
        AppContext.showToast(R.string.permission_camera_denied);
    }

    void onCameraNeverAskAgain() {
        // Denied with "never ask again": the system will not prompt any more, so only a toast is
        // shown.
        AppContext.showToast(R.string.permission_camera_never_askagain);
    }

    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // setCancelable(false) forces a choice between the two buttons, so the request is either
        // proceeded or cancelled.
        new AlertDialog.Builder(this)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the dispatcher, so a grant runs the waiting method and a denial calls the
        // denied or never-ask handler.
        CourseMakeSelectAddActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        return intent;
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, giving names of IMG_, eight date digits, an
        // underscore, six time digits and .jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 媒体库 Uri 转为文件路径；file:// 直接取路径
     */
    private String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path; only content Uris need the media store query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Reads the DATA column of the first row; the result is null if the query throws,
            // finds no row, or the cursor is null.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 选好的图片进入图音课件编辑（新建模式）
     */
    private void openPicSoundEdit(ArrayList<ImageItem> images) {
        Intent intent = new Intent(this, CourseMakePicSoundEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(CourseMakePicSoundEditActivity.COURSE_MAKE_PICSOUND_MODE, CourseMakePicSoundEditActivity.COURSE_MAKE_PICSOUND_MODE_CREATE);
        // The picked list is passed under "image"; the editor answers to REQ_PIC_SOUND_EDIT.
        bundle.putSerializable("image", images);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQ_PIC_SOUND_EDIT);
    }

    /**
     * 把选好的文件交回课件列表
     */
    private void backWithFile(String filePath, int uploadFileType) {
        // An empty path, e.g. from a media Uri whose path could not be read, stops here with a
        // toast, and the screen stays open.
        if (StringUtils.isEmpty(filePath)) {
            AppContext.showToast("无法读取所选文件");
            return;
        }
        LogUtils.d("添加课件：" + filePath + " 类型：" + uploadFileType);
        Intent intent = new Intent();
        intent.putExtra("filePath", filePath);
        // The caller reads filePath and uploadFileType (one of the UPLOAD_TYPE_ values) from the
        // result.
        intent.putExtra("uploadFileType", uploadFileType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_SELECT_VIDEO:
                // A cancelled pick comes back without RESULT_OK and is ignored, leaving this
                // screen open.
                if (resultCode == RESULT_OK && data != null) {
                    backWithFile(getPathFromUri(data.getData()), UPLOAD_TYPE_VIDEO);
                }
                break;
            case REQ_RECORD_VIDEO:
                if (resultCode == RESULT_OK && data != null) {
                    backWithFile(data.getStringExtra("filePath"), UPLOAD_TYPE_VIDEO);
                }
                break;
            case REQ_RECORD_AUDIO:
                if (resultCode == RESULT_OK && data != null) {
                    backWithFile(getPathFromUri(data.getData()), UPLOAD_TYPE_AUDIO);
                }
                break;
            case REQ_CAMERA:
                // The photo is taken from the file given to the camera, not from data, and wrapped
                // as a single ImageItem, so camera and album picks reach the editor in the same
                // form.
                if (resultCode == RESULT_OK && mCurrentPhotoFile != null) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = mCurrentPhotoFile.getPath();
                    imageItem.name = mCurrentPhotoFile.getName();
                    imageItem.mimeType = "image/jpeg";
                    ArrayList<ImageItem> images = new ArrayList<ImageItem>();
                    images.add(imageItem);
                    openPicSoundEdit(images);
                }
                break;
            case REQ_SELECT_IMAGE:
                // 相册选图以 ImagePicker.RESULT_CODE_ITEMS 返回
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.size() > 0) {
                        // More than 50 images are refused outright with a toast; e.g. 51 selected
                        // opens nothing, while 50 goes through.
                        if (images.size() > 50) {
                            AppContext.showToast("最多添加50条图音数据");
                            return;
                        }
                        openPicSoundEdit(images);
                    }
                }
                break;
            case REQ_PIC_SOUND_EDIT:
                if (resultCode == RESULT_OK && data != null) {
                    // The editor's info object is passed on as returned, with type 2 and no
                    // filePath.
                    CoursePicSoundInfo coursePicSoundInfo = (CoursePicSoundInfo) data.getSerializableExtra("CoursePicSoundInfo");
                    Intent intent = new Intent();
                    intent.putExtra("uploadFileType", UPLOAD_TYPE_PIC_SOUND);
                    intent.putExtra("CoursePicSoundInfo", coursePicSoundInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
