/*
 * Edits a picture-and-sound courseware: a header with cover, title, background music and play
 * template, above a list of items that each hold an image, text content and an audio track.
 * getData fills picSoundInfo either from images passed in the intent (create mode) or from a
 * server fetch that analyzeData parses (modify mode). Every image pick goes gotoImagePicker, then
 * the popup, then changeIconCamera or changeIconGallery, then onActivityResult. The target is
 * carried in _requestCode and _position and then copied into mSelectPosition or addItemPosition.
 * Other editors (music, template, text, audio) return through onActivityResult by request code,
 * and confirming returns the whole CoursePicSoundInfo as this activity's result.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundInfo;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundItemInfo;
import com.hq88.EnterpriseUniversity.bean.MusicInfo;
import com.hq88.EnterpriseUniversity.bean.ShareCourseDetailInfo;
import com.hq88.EnterpriseUniversity.imageloader.UILImageLoader;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.lzy.imagepicker.ImageDataSource;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

/**
 * 课件制作图音编辑
 */
public class CourseMakePicSoundEditActivity extends BaseActivity {

    /**
     * Intent extra key for the mode. getData treats a missing value as 0, which is create mode;
     * any value other than 0 loads an existing course by its "courseUuid" extra.
     */
    public static final String COURSE_MAKE_PICSOUND_MODE = "mode";
    public static final int COURSE_MAKE_PICSOUND_MODE_CREATE = 0;
    public static final int COURSE_MAKE_PICSOUND_MODE_MODIFY = 1;

    /**
     * Request code for the runtime permission request in changeIconCamera, matched in
     * onRequestPermissionsResult.
     */
    private static final int RESULT_CODE_STARTCAMERA = 2000;
    /* 请求码*/
    private static final int COURSE_MUSIC = 1001;
    private static final int COURSE_PLAY_TEMPLATE = 1002;
    /**
     * COURSE_CHANGE_IMG and COURSE_NEW_IMG are also used as the request code for both camera and
     * gallery launches, so onActivityResult tells replacing from inserting by this code alone.
     */
    private static final int COURSE_CHANGE_IMG = 1003;
    private static final int COURSE_NEW_IMG = 1004;
    private static final int COURSE_CONTENT_EDIT = 1005;
    private static final int COURSE_AUDIO_RECORD = 1006;
    //拍照存放图片的地址
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    @Bind(R.id.pic_sound_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.add_item)
    ImageView addItemImg;

    /**
     * Courseware being edited. It stays null until getData (create) or analyzeData (modify) builds
     * it, and initHeadView and every result handler dereference it.
     */
    private CoursePicSoundInfo picSoundInfo;
    private ImageView headImageView;
    private TextView musicTv;
    private TextView mPlayTemplateTv;
    private EditText titleEt;
    private PopupWindow popupWindow;
    private TextView tv_changeIcon_camera,tv_changeIcon_gallery,tv_cancel;

    private View headView;
    private BaseQuickAdapter adapter;
    /**
     * Cleared before each camera or gallery launch and filled from the gallery result, whose
     * element 0 is the only one used.
     */
    private ArrayList<ImageItem> selectImages= null;
    /**
     * Adapter layout position of the row whose image is being replaced, so it includes the header;
     * -1 means the cover. Set only when a camera or gallery choice is made from the popup.
     */
    private int mSelectPosition = -1;//图片列表点击的下标
    /**
     * List the item result handlers index into. getData, analyzeData and the audio-record result
     * all assign a new list here.
     */
    private List<CoursePicSoundItemInfo> coursePicSoundItemInfos = new ArrayList<>();

    /**
     * Pending target saved by gotoImagePicker, because the real launch happens later from a popup
     * button.
     */
    private int _position = -1;//当前图片的position
    /**
     * Pending request code (COURSE_CHANGE_IMG or COURSE_NEW_IMG); it is also the request code the
     * camera and gallery are launched with.
     */
    private int _requestCode = -1;//取图片或拍照的值
    /**
     * Set to 1000 by showCamera; nothing else in this class reads it.
     */
    private int changeIconCamera = -1;//拍照时为1000
    /**
     * Data index (not layout position) at which onActivityResult inserts a newly picked image; 0
     * means the top of the list.
     */
    private int addItemPosition;//添加图片item的bottom图片position

    /**
     * Camera output file. Both camera result branches read its path, so a camera result arriving
     * before showCamera has run would find it null.
     */
    private File mCurrentPhotoFile;
    private String fileName;

    private View view_pop;
    private String courseUuid;//课件ID

    @Override
    public void initView() {
        // The popup is built once and reused; seleteImage shows it and dims the window, and each
        // button below dismisses it and restores full alpha.
        view_pop = mInflater.inflate(R.layout.popupwindow_mydata, null);
        //popup上的控件
        tv_changeIcon_camera = (TextView) view_pop.findViewById(R.id.tv_changeIcon_camera);
        tv_changeIcon_gallery = (TextView) view_pop.findViewById(R.id.tv_changeIcon_gallery);
        tv_cancel= (TextView) view_pop.findViewById(R.id.tv_cancel);
        //创建popupWindow
        popupWindow = new PopupWindow(view_pop,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false); //点击外部不消失
        popupWindow.setFocusable(false); //不获取焦点

        tv_changeIcon_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path may show a permission prompt first; the popup is dismissed
                // either way.
                changeIconCamera();
                popupWindow.dismiss();
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });

        tv_changeIcon_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the library's image grid; its result comes back with
                // ImagePicker.RESULT_CODE_ITEMS.
                changeIconGallery();
                popupWindow.dismiss();
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });

        getData();
        setActionBarTitle(R.string.pic_sound_edit);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are bound from CoursePicSoundItemInfo. Every click handler reads the holder's
        // position at click time rather than at bind time, so it still targets the right row after
        // inserts or removals.
        adapter = new BaseQuickAdapter<CoursePicSoundItemInfo, BaseViewHolder>(R.layout.item_pic_sound,coursePicSoundItemInfos) {
            @Override
            protected void convert(final BaseViewHolder baseViewHolder, final CoursePicSoundItemInfo coursePicSoundItemInfo) {
                // With one header, layout position 1 is the first data row, and only that row
                // shows the top add button; all other rows hide it.
                if (baseViewHolder.getLayoutPosition() == 1) {
                    baseViewHolder.setVisible(R.id.item_pic_sound_add_top_img,true);
                }else {
                    baseViewHolder.setGone(R.id.item_pic_sound_add_top_img,false);
                }
                // The record icon is off only when both the local and the remote audio path are
                // empty; either one turns it on.
                if (TextUtils.isEmpty(coursePicSoundItemInfo.getAudioPath())) {
                    if (TextUtils.isEmpty(coursePicSoundItemInfo.getAudioQNPath())) {
                        baseViewHolder.setImageResource(R.id.item_pic_sound_record_img,R.drawable.icon_record_off);
                    }else {
                        baseViewHolder.setImageResource(R.id.item_pic_sound_record_img,R.drawable.icon_record_on);
                    }
                }else {
                    baseViewHolder.setImageResource(R.id.item_pic_sound_record_img,R.drawable.icon_record_on);
                }
                baseViewHolder.setText(R.id.item_pic_sound_content_tv,coursePicSoundItemInfo.getContent());
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.item_pic_sound_pic_img);
                // A local image item takes precedence over a remote image path. With neither, the
                // ImageView is left as it was.
                if (coursePicSoundItemInfo.getImageItem() != null) {
                    myImageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(coursePicSoundItemInfo.getImageItem().path), imageView, options);
                }else if (!TextUtils.isEmpty(coursePicSoundItemInfo.getImageQNPath())){
                    // The remote image URL is the fixed host plus the stored path plus the same
                    // query suffix used for the cover in initHeadView.
                    myImageLoader.displayImage("http://media.example" + coursePicSoundItemInfo.getImageQNPath() + "?imageView2/1/w/320/h/180",imageView,options);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideIMM();
                        // Passes the layout position, header included; onActivityResult subtracts
                        // getHeaderLayoutCount before indexing the list.
                        gotoImagePicker(COURSE_CHANGE_IMG, baseViewHolder.getLayoutPosition());
                    }
                });
                baseViewHolder.setOnClickListener(R.id.item_pic_sound_add_top_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideIMM();
                        // The top add button inserts at data index 0, ahead of the first item.
                        gotoImagePicker(COURSE_NEW_IMG,0);
                    }
                });

                baseViewHolder.setOnClickListener(R.id.item_pic_sound_add_bottom_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideIMM();
                        // The layout position is used directly as the data insert index. With one
                        // header, the row at layout 3 (data index 2) inserts at data index 3,
                        // directly after itself.
                        gotoImagePicker(COURSE_NEW_IMG, baseViewHolder.getLayoutPosition());
                    }
                });

                baseViewHolder.setOnClickListener(R.id.item_pic_sound_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subtracts the one header to get the data index. When the removed row was
                        // the first one, a full refresh re-runs convert so that the new first row
                        // gains the top add button.
                        adapter.remove(baseViewHolder.getLayoutPosition() - 1);
                        if (baseViewHolder.getLayoutPosition() == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        LogUtils.w("getItemCount -- " + adapter.getItemCount());
                        // The item count includes the header, so 1 means no data rows remain; the
                        // standalone add button then becomes the only way to add an item.
                        if (adapter.getItemCount() == 1) {
                            addItemImg.setVisibility(View.VISIBLE);
                        }
                    }
                });
                baseViewHolder.setOnClickListener(R.id.item_pic_sound_content_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.getItem(baseViewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                        Intent intent = new Intent(CourseMakePicSoundEditActivity.this,EditActivity.class);
                        Bundle bundle = new Bundle();
                        // Sends the layout position; the COURSE_CONTENT_EDIT result branch
                        // subtracts the header count from the value it gets back.
                        bundle.putInt("itemPosition",baseViewHolder.getLayoutPosition());
                        bundle.putString("content",coursePicSoundItemInfo.getContent());
                        intent.putExtras(bundle);
                        startActivityForResult(intent,COURSE_CONTENT_EDIT);
                    }
                });
                baseViewHolder.setOnClickListener(R.id.item_pic_sound_record_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CourseMakePicSoundEditActivity.this,CourseMakePicSoundAudioRecordActivity.class);
                        Bundle bundle = new Bundle();
                        // Here the data index is sent together with the whole list. The recorder
                        // returns a full list that replaces the adapter's data in
                        // onActivityResult.
                        bundle.putInt("itemPosition",baseViewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                        bundle.putSerializable("coursePicSoundItemInfos", (Serializable) adapter.getData());
                        intent.putExtras(bundle);
                        startActivityForResult(intent,COURSE_AUDIO_RECORD);
                    }
                });
            }
        };
        // headView is non-null at this point only in create mode; in modify mode analyzeData adds
        // it after the server response.
        if (headView != null) {
            adapter.addHeaderView(headView);
        }
        mRecyclerView.setAdapter(adapter);
        initImagePicker();
    }

    /**
     * 头部
     */
    private void initHeadView() {
        // Needs picSoundInfo to be set already. It is called from getData in create mode and from
        // analyzeData in modify mode, and it assigns the header fields that the result handlers
        // later update.
        headView = getLayoutInflater().inflate(R.layout.item_pic_sound_head_layout,(ViewGroup)mRecyclerView.getParent(),false);
        headImageView = (ImageView)headView.findViewById(R.id.pic_sound_head_cover_img);
        musicTv = (TextView) headView.findViewById(R.id.pic_sound_head_background_music_tv);
        mPlayTemplateTv = (TextView) headView.findViewById(R.id.pic_sound_head_play_template_tv);
        // A local cover path wins over the remote cover path, matching the precedence used for
        // item images.
        if (!TextUtils.isEmpty(picSoundInfo.getCoverPath())) {
            myImageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(picSoundInfo.getCoverPath()),headImageView, options);
        }else if(!TextUtils.isEmpty(picSoundInfo.getCoverQNPath())){
            myImageLoader.displayImage("http://media.example" + picSoundInfo.getCoverQNPath() +"?imageView2/1/w/320/h/180",headImageView, options);
        }
        if (picSoundInfo.getBackgroundMusicInfo() != null && !TextUtils.isEmpty(picSoundInfo.getBackgroundMusicInfo().getTitle())) {
            musicTv.setText(picSoundInfo.getBackgroundMusicInfo().getTitle());
        }
        // Templates 1 to 3 get their own labels; any other value, including the -1 that
        // analyzeData sets for an empty play type, shows the generic label.
        switch (picSoundInfo.getPlayTemplate()){
            case 1:
                mPlayTemplateTv.setText("阅读模式(网页)");
                break;
            case 2:
                mPlayTemplateTv.setText("连播模式(视频)");
                break;
            case 3:
                mPlayTemplateTv.setText("滑屏模式(H5)");
                break;
            default:
                mPlayTemplateTv.setText("播放模板");
                break;
        }
        titleEt = (EditText)headView.findViewById(R.id.pic_sound_head_title_et);
        titleEt.setText(picSoundInfo.getTitle());
        FrameLayout picFl = (FrameLayout)headView.findViewById(R.id.pic_sound_head_cover_fl);
        picFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideIMM();
                // Position -1 marks the cover as the target; onActivityResult checks
                // mSelectPosition == -1 to update the header image instead of a row.
                gotoImagePicker(COURSE_CHANGE_IMG,-1);
            }
        });
        LinearLayout musicLl = (LinearLayout) headView.findViewById(R.id.pic_sound_head_background_music_ll);
        musicLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseMakePicSoundEditActivity.this,CourseMakePicSoundMusicActivity.class);
                Bundle bundle = new Bundle();
                // The current music, which may be null, is passed so the music screen can show it;
                // the COURSE_MUSIC branch stores whatever comes back.
                bundle.putSerializable("MusicInfo",picSoundInfo.getBackgroundMusicInfo());
                intent.putExtras(bundle);
                startActivityForResult(intent,COURSE_MUSIC);
            }
        });
        LinearLayout templateLl = (LinearLayout) headView.findViewById(R.id.pic_sound_head_play_template_ll);
        templateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseMakePicSoundEditActivity.this,CourseMakePicSoundPlayTemplateActivity.class);
                intent.putExtra("PlayTemplate",picSoundInfo.getPlayTemplate());
                startActivityForResult(intent,COURSE_PLAY_TEMPLATE);
            }
        });
    }

    /**
     * 初始化<图片选择控件>配置
     */
    private void initImagePicker() {
        // ImagePicker is a shared singleton, so this configuration applies to every picker launch.
        // Single-select mode is why result handlers read only element 0.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new UILImageLoader());      //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
        // Constructing ImageDataSource starts the library's media load with an empty callback.
        // analyzeData matches server file names against getCurrentImageFolderItems only when that
        // returns non-null.
        new ImageDataSource(this, null,new ImageDataSource.OnImagesLoadedListener() {
            @Override
            public void onImagesLoaded(List<ImageFolder> imageFolders) {

            }
        });
    }

    /**
     * 弹出拍照/相册选择
     */
    private void gotoImagePicker(int requestCode,int position) {
        // The cap is 50 items: with 50 items, replacing an image is still allowed but adding a
        // 51st shows the toast, and with more than 50 every pick is refused.
        if(adapter.getData().size() > 50 || (requestCode == COURSE_NEW_IMG && adapter.getData().size() >= 50)){
            AppContext.showToast("最多添加50条图音数据");
            return;
        }
        // Both values are parked in fields because the actual launch waits for the user's choice
        // in the popup.
        _requestCode = requestCode;
        _position = position;
        seleteImage();
    }

    @Override
    @OnClick({R.id.add_item, R.id.pic_sound_head_complete_tv})
    public void onClick(View view){
        switch (view.getId())
        {
            case R.id.add_item:
                // The standalone add button is only visible when the list is empty, so it inserts
                // at index 0.
                gotoImagePicker(COURSE_NEW_IMG,0);
                break;
            case R.id.pic_sound_head_complete_tv:
                showUploadDialog();
                break;
        }
    }

    /**
     * 确认上传dialog
     */
    private void showUploadDialog() {
        // The title is checked after trimming: it must be non-empty and no longer than 30
        // characters before the confirm dialog appears.
        if (TextUtils.isEmpty(titleEt.getText().toString().trim())) {
            AppContext.showToast("请输入课件标题");
            return;
        }
        if (titleEt.getText().toString().trim().length() > 30) {
            AppContext.showToast("课件标题不能超过30个字符");
            return;
        }
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setMessageText("是否确认上传");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleEt.getText().toString().trim();
                picSoundInfo.setTitle(titleEt.getText().toString().trim());
                // The returned items are taken from the adapter's data, so they include every
                // insert, removal and edit made through the adapter.
                picSoundInfo.setCoursePicSoundItemInfos(adapter.getData());
                Intent intent =new Intent();
                intent.putExtra("CoursePicSoundInfo", picSoundInfo);
                setResult(RESULT_OK, intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.setCancelButtonText("取消");
        dialog.setSureButtonText("确定");
        dialog.show();
    }

    /**拍照*/
    public void changeIconCamera(){
        // Copies the pending target into the field onActivityResult reads: the replace position
        // for COURSE_CHANGE_IMG, the insert index for COURSE_NEW_IMG.
        if (_requestCode == COURSE_CHANGE_IMG) {
            mSelectPosition = _position;
        }else if (_requestCode == COURSE_NEW_IMG){
            addItemPosition = _position;
        }
        // Hides the empty-state add button once a pick starts from a list that holds only the
        // header.
        if (adapter.getItemCount() == 1 && addItemImg.getVisibility() == View.VISIBLE) {
            addItemImg.setVisibility(View.GONE);
        }
        selectImages = null;
        // Only CAMERA is checked, but storage and camera are requested together;
        // onRequestPermissionsResult opens the camera based on the first result only.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, RESULT_CODE_STARTCAMERA);
        }
    }

    /**相册*/
    private void changeIconGallery(){
        // Same target bookkeeping as changeIconCamera, so both result paths find the same fields
        // set.
        if (_requestCode == COURSE_CHANGE_IMG) {
            mSelectPosition = _position;
        }else if (_requestCode == COURSE_NEW_IMG){
            addItemPosition = _position;
        }
        if (adapter.getItemCount() == 1 && addItemImg.getVisibility() == View.VISIBLE) {
            addItemImg.setVisibility(View.GONE);
        }

        selectImages = null;
        Intent intent = new Intent(CourseMakePicSoundEditActivity.this, ImageGridActivity.class);
        intent.putExtra("IMAGES", selectImages);
        // Launched with _requestCode so that the RESULT_CODE_ITEMS branch of onActivityResult
        // knows whether to replace or insert.
        startActivityForResult(intent, _requestCode);
    }

    /**
     * 打开文件选择器 蒙层 && popupWindow
     */
    private void seleteImage(){
        // Dims the window to half alpha while the popup shows; every popup button and
        // onBackPressed restore alpha 1.
        if (popupWindow != null){
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.5f;
            getWindow().setAttributes(layoutParams);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.mydata_popupwindow);
            popupWindow.update();
            // The popup is anchored at the bottom of the view with id item_ll.
            popupWindow.showAtLocation((View) this.findViewById(R.id.item_ll), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 读取传入的数据
     */
    public void getData(){
        // Any exception is printed and swallowed. For example, an empty image list in create mode
        // fails at get(0) before initHeadView, leaving headView null.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing mode extra reads as 0 and so selects create mode.
                if (bundle.getInt(COURSE_MAKE_PICSOUND_MODE) == COURSE_MAKE_PICSOUND_MODE_CREATE) {
                    List<ImageItem> imageItems = (ArrayList<ImageItem>) bundle.getSerializable("image");
                    picSoundInfo = new CoursePicSoundInfo();
                    coursePicSoundItemInfos = new ArrayList<>();
                    // Create mode makes one item per passed image in the same order, and the first
                    // image also becomes the cover.
                    for (ImageItem item : imageItems) {
                        CoursePicSoundItemInfo data = new CoursePicSoundItemInfo();
                        data.setImageItem(item);
                        coursePicSoundItemInfos.add(data);
                    }
                    picSoundInfo.setCoursePicSoundItemInfos(coursePicSoundItemInfos);
                    picSoundInfo.setCoverPath(imageItems.get(0).path);
                    picSoundInfo.setCoverName(imageItems.get(0).name);
                    initHeadView();
                }else {
                    courseUuid = bundle.getString("courseUuid");
                    // In modify mode the header and list are built only when the request below
                    // succeeds.
                    getShareCourseDetail(courseUuid);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求课件数据
     * @param courseUuid
     */
    private void getShareCourseDetail(final String courseUuid) {
        showLoadingDialog(getString(R.string.loading));
        // Posts the base class's uuid and ticket together with the course uuid; the loading dialog
        // is hidden on both success and error.
        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.college_getShareCourseDetail))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .addParams("companyCourse.uuid", courseUuid)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                AppContext.showToast(R.string.server_failed);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.w(response);
                hidDialog();
                ShareCourseDetailInfo shareCourseDetailInfo = JsonUtil.parseBean(response, ShareCourseDetailInfo.class);
                // 1000 parses the course. 1004 retries login up to 5 times with type 0, the type
                // secondaryAction handles by refetching this course; any other code only hides the
                // dialog.
                switch (shareCourseDetailInfo.getCode()){
                    case 1000:
                        analyzeData(shareCourseDetailInfo,courseUuid);
                        break;
                    case 1004:
                        if (secondaryLoginTimes < 5) {
                            secondaryLoginTimes++;
                            secondaryLogin(0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 解析ShareCourseDetailInfo
     */
    private void analyzeData(ShareCourseDetailInfo info,String courseUuid){
        // Builds picSoundInfo for an existing course, with addOrUpdate 1 and upload state 2 for
        // files already stored remotely. New local picks in onActivityResult reset the state to 0.
        picSoundInfo = new CoursePicSoundInfo();
        picSoundInfo.setCourseUuid(courseUuid);
        picSoundInfo.setAddOrUpdate(1);
        if (info.getCourseConfig() != null) {
            ShareCourseDetailInfo.CourseConfigBean configBean = info.getCourseConfig();
            if (!TextUtils.isEmpty(configBean.getMusicUuid())) {
                // Music comes from the course config with an empty third argument, true and 50;
                // without a music uuid no music is set.
                picSoundInfo.setBackgroundMusicInfo(new MusicInfo(configBean.getMusicUuid(),configBean.getMusicName(),"",true,50));
            }
            if (!TextUtils.isEmpty(configBean.getPlayType())) {
                // An empty play type becomes -1, which initHeadView shows as the generic label.
                picSoundInfo.setPlayTemplate(Integer.valueOf(configBean.getPlayType()));
            }else {
                picSoundInfo.setPlayTemplate(-1);
            }
        }

        // Looks for a locally loaded image with the same file name as the server cover. A match
        // sets the local path and the preview flag, which initHeadView then prefers; the loop does
        // not break, so the last match wins.
        if (!TextUtils.isEmpty(splitFileName(info.getCompanyCourse().getCourseImagePath())) && ImagePicker.getInstance().getCurrentImageFolderItems() != null) {
            for (int ii = 0;ii<ImagePicker.getInstance().getCurrentImageFolderItems().size();ii++) {
                if (ImagePicker.getInstance().getCurrentImageFolderItems().get(ii).name.equals(splitFileName(info.getCompanyCourse().getCourseImagePath()))) {
                    LogUtils.w("找到本地图片 --- " + splitFileName(info.getCompanyCourse().getCourseImagePath()));
                    picSoundInfo.setCoverPath(ImagePicker.getInstance().getCurrentImageFolderItems().get(ii).path);
                    picSoundInfo.setCoverName(ImagePicker.getInstance().getCurrentImageFolderItems().get(ii).name);
                    picSoundInfo.setCoverPreview(true);
                }
            }
        }
        // The remote path is always stored, even when a local copy was found.
        picSoundInfo.setCoverQNPath(info.getCompanyCourse().getCourseImagePath());
        picSoundInfo.setCoverUpLoadState(2);
        picSoundInfo.setTitle(info.getCompanyCourse().getCourseName());
        coursePicSoundItemInfos = new ArrayList<>();
        for (int i = 0;i<info.getChapterFiles().size() ;i++ ) {
            CoursePicSoundItemInfo data = new CoursePicSoundItemInfo();
            // The literal text "null" from the server is turned into empty content.
            if (info.getChapterFiles().get(i).getIntroduce().equals("null")) {
                info.getChapterFiles().get(i).setIntroduce("");
            }
            // No audio path means upload state 0; otherwise the remote path is kept with state 2,
            // which also turns the row's record icon on.
            if (TextUtils.isEmpty(info.getChapterFiles().get(i).getAudioPath())) {
                data.setAudioUpLoadState(0);
            }else {
                data.setAudioQNPath(info.getChapterFiles().get(i).getAudioPath());
                data.setAudioUpLoadState(2);
            }
            data.setContent(info.getChapterFiles().get(i).getIntroduce());
            if (!TextUtils.isEmpty(info.getChapterFiles().get(i).getChapterTime())) {
                // Chapter time is stored as an int audio time only when present.
                data.setAudioTime(Integer.valueOf(info.getChapterFiles().get(i).getChapterTime()));
            }
            // Same local file-name match as the cover, applied to each chapter image.
            if (!TextUtils.isEmpty(splitFileName(info.getChapterFiles().get(i).getImagePath())) && ImagePicker.getInstance().getCurrentImageFolderItems() != null) {
                for (int ii = 0;ii<ImagePicker.getInstance().getCurrentImageFolderItems().size();ii++) {
                    if (ImagePicker.getInstance().getCurrentImageFolderItems().get(ii).name.equals(splitFileName(info.getChapterFiles().get(i).getImagePath()))) {
                        LogUtils.w("找到本地图片 --- " + splitFileName(info.getChapterFiles().get(i).getImagePath()));
                        data.setImageItem(ImagePicker.getInstance().getCurrentImageFolderItems().get(ii),true);
                    }
                }
            }
            data.setImageQNPath(info.getChapterFiles().get(i).getImagePath());
            data.setImageUpLoadStaet(2);
            coursePicSoundItemInfos.add(data);
        }
        // headView was null when initView built the adapter, so in modify mode the header is built
        // and added only here, and only then is the data swapped in.
        initHeadView();
        adapter.addHeaderView(headView);
        adapter.replaceData(coursePicSoundItemInfos);
    }

    /**
     * 截取路径中的文件名
     * @param filePath
     * @return
     */
    private String splitFileName(String filePath){
        // Returns the last path segment only when the split yields more than one part: "img/a.jpg"
        // gives "a.jpg", "/a.jpg" gives "a.jpg", but "a.jpg" and "dir/" give null, because split
        // drops trailing empty strings.
        String[] array = filePath.split("/");
        if (array.length > 1){
            return array[array.length - 1];
        }
        return null;
    }

    /**
     * Token失效获取数据处理
     * @param type
     * @return
     */
    @Override
    protected int secondaryAction(int type) {
        // Type 0 is the one passed by the 1004 branch of getShareCourseDetail, so a renewed login
        // refetches the current course.
        if (0 == type) {
            getShareCourseDetail(courseUuid);
        }
        return super.secondaryAction(type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only the camera request from changeIconCamera, whose first requested entry is
        // READ_EXTERNAL_STORAGE, so that entry's result decides whether the camera opens.
        if (requestCode == RESULT_CODE_STARTCAMERA) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                showCamera();
            }else {
                AppContext.showToast("请开启应用拍照权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below API 24 a file Uri is passed directly. From 24 on, a MediaStore row is inserted
        // with the file path and its content Uri is passed, since file Uris in intents fail there.
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        return intent;

    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        try {
            // Only opens the camera when external storage is mounted. The photo gets a fresh name,
            // and the launch uses _requestCode, so the RESULT_OK camera branches of
            // onActivityResult handle the result.
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                changeIconCamera = 1000;
                fileName = getPhotoFileName();
                mCurrentPhotoFile = new File(PHOTO_DIR, fileName);
                Intent intent = getTakePickIntent(mCurrentPhotoFile);
                // 照相
                startActivityForResult(intent, _requestCode);
            } else {
                AppContext.showToast("没有SD卡");
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(PermissionRequest request) {
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        AppContext.showToast(R.string.permission_camera_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        AppContext.showToast(R.string.permission_camera_never_askagain);
    }

    /**
     * The rationale dialog cannot be cancelled, so the user must either allow (proceed) or deny
     * (cancel) the pending permission request.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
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

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal, so names are IMG_, the date and the time to the second, plus
        // .jpg; two shots in the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with the image codes is the camera return and reads mCurrentPhotoFile; gallery
        // returns use RESULT_CODE_ITEMS and are handled further down.
        if (resultCode == RESULT_OK && requestCode == COURSE_CHANGE_IMG) {
            if (mSelectPosition == -1) {
                Log.i("===拍照===", mCurrentPhotoFile.getPath());
                // Picking the same file as the current cover changes nothing. Otherwise the remote
                // path is cleared and the upload state reset to 0, so the new local file counts as
                // not uploaded.
                if (!TextUtils.isEmpty(picSoundInfo.getCoverPath()) && picSoundInfo.getCoverPath().equals(mCurrentPhotoFile.getPath())) {
                    return;
                }
                picSoundInfo.setCoverPreview(false);
                picSoundInfo.setCoverPath(mCurrentPhotoFile.getPath());
                picSoundInfo.setCoverQNPath("");
                picSoundInfo.setCoverUpLoadState(0);
                myImageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(picSoundInfo.getCoverPath()),headImageView, options);
            }else {
                // mSelectPosition is a layout position, so the header count is subtracted to index
                // the list, while notifyItemChanged takes the layout position unchanged. For
                // example, mSelectPosition 2 with one header edits list index 1 and refreshes row
                // 2.
                if (coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).getImageItem() != null && coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).getImageItem().path.equals(mCurrentPhotoFile.getPath())) {
                    return;
                }
                ImageItem imageItem = new ImageItem();
                imageItem.path = mCurrentPhotoFile.getPath();
                coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).setImageItem(imageItem);
                coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).setImageQNPath("");
                coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).setImageUpLoadStaet(0);
                coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).setPreview(false);
                adapter.notifyItemChanged(mSelectPosition);
            }
        }else if (resultCode == RESULT_OK && requestCode == COURSE_NEW_IMG) {
            LogUtils.w("addItemPosition --- " + addItemPosition);
            ImageItem imageItem = new ImageItem();
            imageItem.path = mCurrentPhotoFile.getPath();
            CoursePicSoundItemInfo itemInfo = new CoursePicSoundItemInfo();
            itemInfo.setImageItem(imageItem);
            // addItemPosition is a data index. Inserting at 0 forces a full refresh so the old
            // first row drops its top add button and the new one gets it.
            adapter.addData(addItemPosition,itemInfo);
            if (addItemPosition == 0) {
                adapter.notifyDataSetChanged();
            }
        }


        // Gallery results mirror the camera branches but take the path from selectImages.get(0),
        // because single-select returns one item.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//从相册选取
            if (data!=null && requestCode == COURSE_CHANGE_IMG){
                selectImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (mSelectPosition == -1) {
                    if (!TextUtils.isEmpty(picSoundInfo.getCoverPath()) && picSoundInfo.getCoverPath().equals(selectImages.get(0).path)) {
                        return;
                    }
                    picSoundInfo.setCoverPreview(false);
                    picSoundInfo.setCoverPath(selectImages.get(0).path);
                    picSoundInfo.setCoverQNPath("");
                    picSoundInfo.setCoverUpLoadState(0);
                    myImageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(picSoundInfo.getCoverPath()),headImageView, options);
                }else {
                    if (coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).getImageItem() != null && coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).getImageItem().path.equals(selectImages.get(0).path)) {
                        return;
                    }
                    coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).setImageItem(selectImages.get(0));
                    coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).setImageQNPath("");
                    coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).setImageUpLoadStaet(0);
                    coursePicSoundItemInfos.get(mSelectPosition - adapter.getHeaderLayoutCount()).setPreview(false);
                    adapter.notifyItemChanged(mSelectPosition);
                }
            }else if (data!=null && requestCode == COURSE_NEW_IMG){
                selectImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.w("addItemPosition --- " + addItemPosition);
                CoursePicSoundItemInfo data1 = new CoursePicSoundItemInfo();
                data1.setImageItem(selectImages.get(0));
                adapter.addData(addItemPosition,data1);
                if (addItemPosition == 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        }else if (resultCode == RESULT_OK) {
            if (data != null && requestCode == COURSE_MUSIC) {
                MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("MusicInfo");
                // Music with a title updates the label; a null or untitled result is still stored,
                // and the label falls back to the default prompt.
                if (musicInfo != null && !TextUtils.isEmpty(musicInfo.getTitle())) {
                    picSoundInfo.setBackgroundMusicInfo(musicInfo);
                    musicTv.setText(picSoundInfo.getBackgroundMusicInfo().getTitle());
                }else {
                    picSoundInfo.setBackgroundMusicInfo(musicInfo);
                    musicTv.setText("设置背景音乐");
                }
            }else if (data != null && requestCode == COURSE_PLAY_TEMPLATE) {
                // 0, which is also the default when the extra is missing, leaves the template
                // unchanged; only 1 to 3 are stored.
                int playTemplate = data.getIntExtra("PlayTemplate",0);
                switch (playTemplate){
                    case 0:
                        break;
                    case 1:
                        picSoundInfo.setPlayTemplate(playTemplate);
                        mPlayTemplateTv.setText("阅读模式(网页)");
                        break;
                    case 2:
                        picSoundInfo.setPlayTemplate(playTemplate);
                        mPlayTemplateTv.setText("连播模式(视频)");
                        break;
                    case 3:
                        picSoundInfo.setPlayTemplate(playTemplate);
                        mPlayTemplateTv.setText("滑屏模式(H5)");
                        break;
                }
            }else if (data != null && requestCode == COURSE_CONTENT_EDIT) {
                // The editor returns the layout position it was given, so the header count is
                // subtracted before reading the item, and setData writes it back and refreshes the
                // row.
                int itemPosition = data.getExtras().getInt("itemPosition");
                LogUtils.w("itemPosition --- " + itemPosition);
                String content = data.getExtras().getString("content");
                CoursePicSoundItemInfo coursePicSoundItemInfo = (CoursePicSoundItemInfo)adapter.getItem(itemPosition - adapter.getHeaderLayoutCount());
                coursePicSoundItemInfo.setContent(content);
                adapter.setData(itemPosition - adapter.getHeaderLayoutCount(),coursePicSoundItemInfo);
            }else if (data != null && requestCode == COURSE_AUDIO_RECORD) {
                // The recorder returns the whole item list, which replaces both this field and the
                // adapter's data.
                coursePicSoundItemInfos = (List<CoursePicSoundItemInfo>)data.getSerializableExtra("coursePicSoundItemInfos");
                for (int i = 0 ;i<coursePicSoundItemInfos.size();i++){
                    LogUtils.w(coursePicSoundItemInfos.toString());
                }
                adapter.replaceData(coursePicSoundItemInfos);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_make_pic_sound_edit;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // A back press closes an open popup and undims the window first; only the next back press
        // leaves the screen.
        if(popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1f;
            getWindow().setAttributes(layoutParams);
        }else {
            super.onBackPressed();
        }

    }


}
