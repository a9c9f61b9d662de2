/*
 * Feedback form screen. initView wires the title-bar submit and the picture grid, and initData
 * fills the device line. The title-bar submit runs funtion, which checks the input and calls
 * doAddFeedback to post a multipart form. pictureList is shared state: the picker result appends
 * to it, a grid tap removes from it, PictureAdapter draws it, and the upload reads it. When the
 * server answers 1004, secondaryLogin(0) runs, and secondaryAction(0) later sends the form again.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.imageloader.UILImageLoader;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 新增意见反馈：标题、内容、最多4张图片，连同设备信息提交，成功后进入 AddFeedbackSussActivity
 */
public class AddFeedbackActivity extends BaseActivity {

    /** 反馈图片最多张数（反馈详情的图片查看页最多显示4张） */
    private static final int MAX_PICTURE = 4;
    /**
     * Request code that onActivityResult checks before it accepts a picker result.
     */
    private static final int REQ_SELECT_IMAGE = 1;

    @Bind(R.id.et_feedback_title)
    EditText et_feedback_title;
    @Bind(R.id.et_feedback_content)
    EditText et_feedback_content;
    @Bind(R.id.tv_devices_info)
    TextView tv_devices_info;
    @Bind(R.id.gv_image)
    GridView gv_image;

    /**
     * Together with osVersion and clientVersion, set once in initData and reused for every submit,
     * including the resend after login.
     */
    private String device;// 手机型号
    private String osVersion;// 系统版本
    private String clientVersion;// 客户端版本
    /**
     * Local file paths in grid order. onActivityResult keeps the list at most MAX_PICTURE long and
     * free of duplicate paths.
     */
    private List<String> pictureList = new ArrayList<String>();
    private PictureAdapter pictureAdapter;
    private DisplayImageOptions pictureOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_feedback;
    }

    @Override
    public void initView() {
        setActionBarTitle("意见反馈");
        setFuntionStr("提交");

        // Used only for local thumbnails. The same default_image covers loading, an empty URI and
        // failure, and RGB_565 uses 2 bytes per pixel instead of 4.
        pictureOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        pictureAdapter = new PictureAdapter();
        gv_image.setAdapter(pictureAdapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The cell just past the last picture is the add cell. For example, with 2
                // pictures the count is 3 and position 2 opens the picker. With 4 pictures there
                // is no add cell, so every position is a picture.
                if (position >= pictureList.size()) {
                    // 最后一格为添加
                    selectPicture();
                } else {
                    new AlertDialog.Builder(AddFeedbackActivity.this)
                            .setMessage("删除这张图片？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removing shifts the later pictures left. Once fewer than 4
                                    // remain, getCount brings the add cell back.
                                    pictureList.remove(position);
                                    pictureAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
    }

    @Override
    public void initData() {
        // 获取手机型号、系统版本、客户端版本
        device = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        clientVersion = TDevice.getVersionName();
        // The format string gets device, osVersion and clientVersion in that order.
        tv_devices_info.setText(String.format(getResources().getString(R.string.decives_info), device, osVersion, clientVersion));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 标题栏"提交"
     */
    @Override
    protected void funtion() {
        // Returns without submitting when TDevice reports a rapid repeat tap, so one press cannot
        // start two requests.
        if (TDevice.isFastDoubleClick()) {
            return;
        }
        String title = et_feedback_title.getText().toString().trim();
        String content = et_feedback_content.getText().toString().trim();
        // Both values are trimmed first, so a title of only spaces counts as empty. The title is
        // checked first, so only one toast shows at a time.
        if (StringUtils.isEmpty(title)) {
            AppContext.showToast("请输入反馈标题！");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            AppContext.showToast("请输入你的宝贵意见...");
            return;
        }
        TDevice.hideSoftKeyboard(et_feedback_content);
        // Every callback branch hides this dialog except the 1004 retry, which leaves it up while
        // the login runs.
        showLoadingDialog("提交中...");
        doAddFeedback(title, content);
    }

    private void selectPicture() {
        // The picker is a singleton, so its options are set again on every call. Single mode with
        // no camera and no crop means one existing image is picked per trip.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new UILImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQ_SELECT_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports success with RESULT_CODE_ITEMS rather than RESULT_OK. A cancel or a
        // missing intent leaves pictureList unchanged.
        if (requestCode == REQ_SELECT_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                for (ImageItem item : images) {
                    // Stops adding at MAX_PICTURE and skips paths already present. For example,
                    // with 3 pictures and 2 new ones returned, only the first new one is added.
                    if (pictureList.size() < MAX_PICTURE && !pictureList.contains(item.path)) {
                        pictureList.add(item.path);
                    }
                }
                pictureAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 提交反馈：文字参数 + 图片文件（files）
     */
    private void doAddFeedback(final String title, final String content) {
        Map<String, String> params = new HashMap<String, String>();
        // uuid and ticket come from BaseActivity. userOS is always "android".
        params.put("uuid", uuid);
        params.put("ticket", ticket);
        params.put("title", title);
        params.put("content", content);
        params.put("userOS", "android");
        params.put("device", device);
        params.put("osVersion", osVersion);
        params.put("clientVersion", clientVersion);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.feedback_add))
                .params(params);
        // Paths whose file no longer exists are skipped without a message, so the server can get
        // fewer files than the grid showed. All files share the form field name "files".
        for (String path : pictureList) {
            File file = new File(path);
            if (file.exists()) {
                postFormBuilder.addFile("files", file.getName(), file);
            }
        }
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                AppContext.showToast(R.string.server_failed);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.d("新增反馈返回：" + response);
                    Entity entity = JsonUtil.parseBean(response, Entity.class);
                    // Code 1000 means success. Finishing after opening the result page keeps Back
                    // from returning to the filled form.
                    if (entity != null && entity.getCode() == 1000) {
                        hidDialog();
                        openActivity(AddFeedbackSussActivity.class);
                        finish();
                    } else if (entity != null && entity.getCode() == 1004) {
                        // 重新登录后由 secondaryAction(0) 再次提交
                        if (secondaryLoginTimes < 5) {
                            // secondaryLoginTimes is not reset here, so at most 5 re-logins are
                            // tried. A sixth 1004 only hides the dialog and shows no toast.
                            secondaryLoginTimes++;
                            secondaryLogin(0);
                        } else {
                            hidDialog();
                        }
                    } else {
                        hidDialog();
                        // Shows the server's message when the body parsed, and a fixed text when
                        // parsing returned null.
                        AppContext.showToast(entity != null ? entity.getMessage() : "反馈失败请，重新提交");
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from the success path ends here, so the dialog
                    // is always closed.
                    e.printStackTrace();
                    hidDialog();
                    AppContext.showToast("反馈失败请，重新提交");
                }
            }
        });
    }

    @Override
    protected int secondaryAction(int flag) {
        switch (flag) {
            case 0:
                // Reads the fields again instead of reusing the first attempt's values, and skips
                // the empty checks in funtion. pictureList is sent again as it now stands.
                doAddFeedback(et_feedback_title.getText().toString().trim(), et_feedback_content.getText().toString().trim());
                break;
        }
        // Other flags reach the base class directly, and its result is returned for every flag.
        return super.secondaryAction(flag);
    }

    /**
     * 已选图片 + 末尾的添加格（满4张后不再显示添加格）
     */
    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for adding while there is room. For example, 0 pictures gives 1, 3
            // gives 4, and 4 gives 4.
            return pictureList.size() < MAX_PICTURE ? pictureList.size() + 1 : pictureList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item and returns null.
            return position < pictureList.size() ? pictureList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_feedback_picture, null);
            }
            // A recycled view may have held either kind of cell, so each branch sets both the
            // scale type and the image.
            ImageView iv_picture = (ImageView) convertView.findViewById(R.id.iv_mood_picture);
            if (position < pictureList.size()) {
                iv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                myImageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(pictureList.get(position)), iv_picture, pictureOptions);
            } else {
                // Cancels any pending load so a late picture decode cannot cover the add icon in a
                // recycled view.
                myImageLoader.cancelDisplayTask(iv_picture);
                iv_picture.setScaleType(ImageView.ScaleType.CENTER);
                iv_picture.setImageResource(android.R.drawable.ic_input_add);
            }
            return convertView;
        }
    }
}
