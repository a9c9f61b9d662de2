/*
 * Shows and edits the signed-in user's profile. onResume runs AsyncMyPageTask, whose onPostExecute
 * stores the result in _info and fills the bound views; most row clicks read _info and do nothing
 * until it has arrived. Changing either avatar goes popup, then camera (openCamera, then
 * cropPhoto) or gallery (getCropImageIntent), then the crop result in onActivityResult, which
 * decodes the image, caches it as images/head.png and uploads it on a worker thread, with
 * photoType choosing the endpoint. Failures come back through myHandler, and a successful upload
 * refetches the profile. The WeChat and DingTalk rows either start binding through their SDKs or
 * send AsyUnBindTask.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.MyPageInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.DialogUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.kymjs.kjframe.utils.PreferenceHelper;

import permissions.dispatcher.PermissionRequest;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    /** 个人信息 */
    private MyPageInfo _info;

    /**
     * Created in initView; it stays null if creation throws.
     */
    private IDDShareApi iddShareApi;

    @Bind(R.id.iv_head)
    CircleImageView iv_head;

    @Bind(R.id.iv_human_face_head)
    CircleImageView iv_human_face_head;

    @Bind(R.id.tv_compnay)
    TextView tv_compnay;

    @Bind(R.id.tv_accounts)
    TextView tv_accounts;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.tv_gender)
    TextView tv_gender;

    @Bind(R.id.tv_phoneNumber)
    TextView tv_phoneNumber;

    @Bind(R.id.tv_city)
    TextView tv_city;

    @Bind(R.id.tv_sign)
    TextView tv_sign;

    @Bind(R.id.tv_constellation)
    TextView tv_constellation;

    @Bind(R.id.tv_bind_wx_status)
    TextView tv_bind_wx;

    @Bind(R.id.tv_bind_dd_status)
    TextView tv_bind_dd;

    @Bind(R.id.rl_bind_wx)
    RelativeLayout rl_bind_wx;

    @Bind(R.id.rl_bind_dd)
    RelativeLayout rl_bind_dd;

    private TextView tv_changeIcon_camera;
    private TextView tv_changeIcon_gallery;
    private TextView tv_cancel;


    //选择图片
    private Uri uritempFile;

    /**
     * Message codes for myHandler. Both only produce a toast, because these messages carry no obj.
     */
    private static final int UPLOAD_HEADIMAGE_ERRO = 5;
    private static final int SHOW_HEADIMAGE_ERRO = 4;

    //拍照及裁剪图片的Uri
    Uri imgUriOri;
    /**
     * imgUriOri is the file the camera app writes to; imgUriCrop is the file that cropPhoto asks
     * the cropper to write to.
     */
    Uri imgUriCrop;

    /**
     * Request codes for onRequestPermissionsResult. They are kept apart from the activity-result
     * codes below.
     */
    private static final int NEED_PERMISSION_CAMERA = 200;

    private static final int NEED_PERMISSION_PICK = 201;

    /**
     * In onActivityResult the camera capture result is matched by the literal 1000.
     */
    final int REQUEST_OPEN_CAMERA = 1000;
    final int REQUEST_OPEN_ABLUM = 1001;
    final int REQUEST_CROP_PHOTO = 1002;

    private View view_pop;
    private PopupWindow popupWindow;
    /**
     * Indexed by constellation number minus one, so server value "1" maps to index 0 and "12" to
     * index 11. "0" means unset and is handled before indexing.
     */
    private String[] constellationName = new String[]{"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天枰座", "天蝎座",
            "射手座", "摩羯座", "水瓶座", "双鱼座"};

    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
            + "/DCIM/Camera");
    private File mCurrentPhotoFile;
    private String fileName;

    /**
     * Code 1 marks the crop result for both the camera and the gallery path. Code 3 marks the
     * gallery pick.
     */
    private static final int PIC_REQUEST_CODE_WITH_DATA = 1;// 头像裁剪返回值标识
    private static final int PIC_REQUEST_CODE_SELECT_CAMERA = 2;// 照相
    private static final int PIC_Select_CODE_ImageFromLoacal = 3;// 从本地选择
    private static final int PIC_REQUEST_CODE_WITH_DATA6 = 6;

    /** 星座编号 */
    private String constellationUuid;



    /**
     * Built in initData, on the thread that calls it, so it must exist before any upload can
     * report back.
     */
    private Handler myHandler;
    /**
     * Holds the decoded crop result. destoryBimap recycles it before each new decode and again in
     * onDestroy.
     */
    private Bitmap photo;

    /**
     * 1 means the account logo (iv_head) and 2 means the face photo (iv_human_face_head). It is
     * set when the popup opens and read later by the result handling, the upload thread and
     * myHandler.
     */
    private int photoType;
    /**
     * Relative path of the latest crop file, set by createCropImageFile.
     */
    private String pictureName;


    /**
     * Builds the shared photo popup once and creates the DingTalk API.
     */
    @Override
    public void initView() {

        super.setActionBarTitle(R.string.personal_information);


        // A single popup serves both avatar kinds. Its three buttons report to this activity's
        // onClick through setOnClickListener(this).
        view_pop = mInflater.inflate(R.layout.popupwindow_mydata, null);// 加载popupwindow布局
        tv_changeIcon_camera = (TextView) view_pop.findViewById(R.id.tv_changeIcon_camera);
        tv_changeIcon_gallery = (TextView) view_pop.findViewById(R.id.tv_changeIcon_gallery);
        tv_cancel = (TextView) view_pop.findViewById(R.id.tv_cancel);
        popupWindow = new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        tv_changeIcon_camera.setOnClickListener(this);
        tv_changeIcon_gallery.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);


        // The channel "online" and the channel "hqdx" each get their own client id; any other
        // channel keeps the empty id. A failure is only logged, which leaves iddShareApi null.
        try{
            String clientId = "";
            String env = TDevice.getAppChannel();
            if(env.equals("online")){
                clientId = "YOUR_DD_APP_ID";
            }else if(env.equals("hqdx")){
                clientId = "YOUR_DD_TEST_APP_ID";
            }
            iddShareApi = DDShareApiFactory.createDDShareApi(this, clientId, true);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("ddshare","e===========>"+e.toString());
        }



    }

    /**
     * Must run before an upload is started, because the upload thread posts its errors to
     * myHandler.
     */
    @Override
    public void initData() {

        myHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Codes 4 and 5 show an error toast. Independently of the code, a non-null String
                // obj is treated as an image URL and shown on the avatar that photoType selects.
                if (msg.what == SHOW_HEADIMAGE_ERRO) {
                    AppContext.showToast("显示图片失败");
                } else if (msg.what == UPLOAD_HEADIMAGE_ERRO) {
                    AppContext.showToast("更新图片失败");
                }

                String prefix = (String) msg.obj;
                if (prefix != null) {

                    // photoType 1 also confirms success with a toast; photoType 2 only replaces
                    // the face image.
                    if (photoType == 1) {

                        myImageLoader.displayImage(prefix, iv_head, options);
                        AppContext.showToast("修改成功");

                    } else if (photoType == 2) {

                        myImageLoader.displayImage(prefix, iv_human_face_head, options);

                    }
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mydata;
    }

    @OnClick({R.id.rl_head, R.id.human_face_head, R.id.rl_sex, R.id.rl_city, R.id.rl_phoneNumber, R.id.rl_sign, R.id.rl_constellation, R.id.rl_bind_wx, R.id.rl_bind_dd})
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {

            case R.id.rl_head:
                // 弹出修改用户头像的选择窗口
                photoType = 1;

                // Focus and outside touch are turned off, so a tap outside does not close the
                // popup. It closes through tv_cancel, the back key or a crop result, and each of
                // these restores the window alpha.
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(false);

                WindowManager.LayoutParams params = getWindow().getAttributes();
                // The activity window is dimmed to alpha 0.5 while the popup is shown.
                params.alpha = 0.5f;
                getWindow().setAttributes(params);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setAnimationStyle(R.style.mydata_popupwindow);
                popupWindow.update();
                // The popup is anchored on the head row and placed at the bottom of the window.
                popupWindow.showAtLocation((View) findViewById(R.id.rl_head), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.human_face_head:
                // 弹出修改人脸头像的选择窗口

                photoType = 2;

                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(false);

                WindowManager.LayoutParams tr = getWindow().getAttributes();
                tr.alpha = 0.5f;
                getWindow().setAttributes(tr);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setAnimationStyle(R.style.mydata_popupwindow);
                popupWindow.update();
                // Same popup and anchor as the head row; only photoType differs.
                popupWindow.showAtLocation((View) findViewById(R.id.rl_head), Gravity.BOTTOM, 0, 0);

                break;

            case R.id.rl_phoneNumber:
                // _info is needed for the scope and mobile checks in checkBindPhone.
                if (_info == null) break;
                checkBindPhone();
                break;
            case R.id.rl_bind_wx:
                // _info is filled only by AsyncMyPageTask, and these branches do nothing while it
                // is missing. "0" means not bound; any other value is treated as bound and offers
                // unbinding.
                if (_info == null) break;
                if ("0".equals(_info.getIsBindWeixin())) {
                    bindWeChat();
                } else { //微信已绑定
                    DialogHelp.getConfirmDialog(this, "确定解绑吗", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 发送解绑请求
                            new AsyUnBindTask("4").execute();
                        }
                    }).show();
                }
                break;
            case R.id.rl_bind_dd:
                if (_info == null) break;
                // Same rule as the WeChat row; the unbind request uses bindType "5".
                if ("0".equals(_info.getIsBindDingDing())) {
                    bindDD();
                } else { //已绑定 提示解绑
                    DialogHelp.getConfirmDialog(this, "确定解绑吗", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 发送解绑请求
                            new AsyUnBindTask("5").execute();
                        }
                    }).show();
                }
                break;

            case R.id.rl_sex:
                if (_info == null) break;
                // Passes the current sex code to GenderActivity. The label here is refreshed only
                // by the refetch in onResume.
                openActivity(GenderActivity.class, _info.getSex());
                break;
            case R.id.rl_city:
                // City and constellation do not read _info. constellationUuid is null until the
                // first profile has arrived.
                openActivity(ActivitySelectCity.class);
                break;

            case R.id.rl_sign:
                if (_info == null) break;
                openActivity(ActivitySignature.class, _info.getSignature());
                break;

            case R.id.rl_constellation:
                openActivity(ConstellationActivity.class, constellationUuid);
                break;
            case R.id.tv_changeIcon_camera:
                openCamera();
                break;

            case R.id.tv_changeIcon_gallery:

                try {

                    // On API 23 and above, a missing read-storage permission triggers a request
                    // and an early return. onRequestPermissionsResult does not reopen the gallery,
                    // so the user has to tap again.
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_PERMISSION_PICK);
                        return;
                    }

                    // The pick result carries the chosen image's Uri in its Intent, and
                    // onActivityResult sends that Uri to the cropper.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(intent, PIC_Select_CODE_ImageFromLoacal);
                    } else {
                        AppContext.showToast("没有SD卡");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.tv_cancel:

                // Closing the popup restores full window alpha, undoing the dimming set when it
                // opened.
                popupWindow.dismiss();
                WindowManager.LayoutParams params22 = getWindow().getAttributes();
                params22.alpha = 1f;
                getWindow().setAttributes(params22);
                break;
        }

    }

    /**
     * Needs both the camera and the write-storage permission. If either is missing on API 23 and
     * above, it requests both and returns; onRequestPermissionsResult calls openCamera again only
     * when both are granted.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= 23 && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_PERMISSION_CAMERA);
            return;
        }

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        try {
            file = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the file cannot be created, no capture is started and the popup stays open.
        if (file != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUriOri = Uri.fromFile(file);
            } else {

                imgUriOri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            }
            // The grant flags let the camera app write to the content Uri.
            intentCamera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            startActivityForResult(intentCamera, REQUEST_OPEN_CAMERA);

        }
    }


    /**
     * 拍照创建图片 1
     *
     * @return : File
     * @throws IOException : void
     */
    private File createOriImageFile() throws IOException {
        // Files go into a folder per day under images/custom/yyyy/MM/dd inside the app's external
        // files directory.
        String imgName = "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String directory = "/images/custom/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        File storageDirec = new File(getExternalFilesDir(directory).getAbsolutePath());
        if (!storageDirec.exists()) {
            storageDirec.mkdirs();
        }

        // createTempFile puts a random number between the prefix and ".jpg", so two shots in the
        // same second still get different files.
        return File.createTempFile(imgName, ".jpg", storageDirec);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case NEED_PERMISSION_CAMERA:

                // Both the CAMERA and the storage results must be granted before retrying.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "需要相机和读写文件权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case NEED_PERMISSION_PICK:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "需要读写文件权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /** 拍照或者图片拿到url ,转到裁剪另存为另一个文件去 */
    // 裁剪的图片按照这个传uri 2 来获取
    public void cropPhoto(Uri uri) {

        // Turns a camera shot into a square crop written to its own file.
        final Intent intent = new Intent("com.android.camera.action.CROP");


        File file = null;
        try {
            file = createCropImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null) {


            try {

                imgUriCrop = Uri.fromFile(file);
                uritempFile = null;

                Log.i("=========userinfor=====", "==11===imgUriCrop==" + imgUriCrop);

                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", true);
                // The extras ask for a 1:1 crop scaled to 200×200 and written to the output Uri
                // rather than returned inside the result Intent.
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);

                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 200);
                intent.putExtra("return-data", false);

                intent.putExtra("output", imgUriCrop);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The result arrives under PIC_REQUEST_CODE_WITH_DATA, the same code the gallery
                // crop uses.
                startActivityForResult(intent, PIC_REQUEST_CODE_WITH_DATA);
            }catch (Exception e){
                e.printStackTrace();
                Log.i("=========userinfor=====", "=====Exception==" + e.getMessage().toString());
            }

        }

    }


    /**
     * 拍照创建图片,并另存为 2
     *
     * @return : File
     * @throws IOException : void
     */
    private File createCropImageFile() throws IOException {
        String imgName = "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String directory = "/images/custom/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // pictureName is built from the directory and prefix before createTempFile adds its random
        // part to the actual file name.
        pictureName = directory + "/" + imgName + ".jpg";
        String path = getExternalFilesDir(directory).getAbsolutePath();
        // 如果保存图片的路径不存在，则新建
        File storageDirec = new File(path);
        if (!storageDirec.exists()) {
            storageDirec.mkdirs();
        }

        return File.createTempFile(imgName, ".jpg", storageDirec);
    }


    /**
     * Runs every time the screen returns to the foreground, so the profile is refetched after each
     * sub-screen closes. The progress dialog opened here is closed in
     * AsyncMyPageTask.onPostExecute.
     */
    @Override
    public void onResume() {
        super.onResume();
        CustomProgressDialog.createDialog(this, null, true);
        new AsyncMyPageTask().execute();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open photo popup and undims the window; only a second back leaves
        // the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            WindowManager.LayoutParams params22 = getWindow().getAttributes();
            params22.alpha = 1f;
            getWindow().setAttributes(params22);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 检查检查绑定手机还是换绑手机
     */
    private void checkBindPhone() {
        // hasScope "-1" marks an account without the right to bind a phone, and it is offered an
        // upgrade screen instead. Otherwise an empty mobile leads to first-time binding, and a
        // present one to the confirmation for changing the number.
        if ("-1".equals(_info.getHasScope())) {
            DialogHelp.getConfirmDialog(this, "您的帐号是体验帐号，无手机绑定权限，如有疑问请联系管理员！", "升级账号", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PersonalDataActivity.this.openActivity(ExperienceAccountActivity.class);
                }
            }).show();
        } else {
            if (TextUtils.isEmpty(_info.getMobile())) {
                gotoBindPhoneActivity();
            } else {
                gotoChangeBindPhoneActivity();
            }
        }
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so names take the form IMG_yyyyMMdd_HHmmss.jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    public Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0以上的写法，把相片的路径封装到一个 Uri对象中 ， Uri对象同时支持序列化。
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
            //此时，fileUri 的媒体地址是位于 cotentprovider ，到指定的文件下了。
            Uri fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            //通过intent传递 fileUri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        }
        return intent;
    }

    /**
     * Scales each axis on its own to exactly 500×500, so a non-square input is stretched. For
     * example, a 200×200 crop gets scale 2.5 on both axes, and a 1000×500 input gets 0.5 by 1.0.
     */
    private Bitmap compressBitmap(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = 500;
        int newHeight = 500;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Holds the scaled copy from compressBitmap. The upload sends the cache file written from
     * photo, not this bitmap.
     */
    private Bitmap newbm;

    /**
     * 用于处理选择拍照或从图库选择照片的返回结果回掉方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent uri) {
        super.onActivityResult(requestCode, resultCode, uri);

        // Cancelled results return here, leaving the popup open and the window dimmed.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case PIC_Select_CODE_ImageFromLoacal:

                // For a gallery pick, the picked Uri goes to getCropImageIntent, which also sets
                // uritempFile as the crop output.
                Intent intent = getCropImageIntent(uri.getData());
                startActivityForResult(intent, PIC_REQUEST_CODE_WITH_DATA);

                break;

            case PIC_REQUEST_CODE_WITH_DATA:
                //显示和上传图片都从另存为的路径去取
                popupWindow.dismiss();
                WindowManager.LayoutParams params22 = getWindow().getAttributes();
                params22.alpha = 1f;
                getWindow().setAttributes(params22);


                // The previous photo is recycled before the new one is decoded.
                destoryBimap();
                // 裁剪图片的另存为的Uri
                if (uritempFile != null) {

                    // Gallery crop path: decode from uritempFile and clear imgUriCrop, so an older
                    // camera crop path is not read later.
                    photo = BitmapFactory.decodeFile(uritempFile.getPath());
                    imgUriCrop = null;
                }
                else if (imgUriCrop != null) {
                    // Camera crop path, reached because cropPhoto cleared uritempFile.
                    photo = BitmapFactory.decodeFile(imgUriCrop.getPath());
                }
                // When no file could be decoded, fall back to the inline "data" bitmap.
                // getCropImageIntent asks for it with return-data true.
                if (photo == null) {

                    Bundle extras = uri.getExtras();
                    if (extras != null) {
                        photo = (Bitmap) extras.getParcelable("data");
                    }
                }



                if (photo == null) {
                    AppContext.showToast("显示图片失败");
                    break;
                }
                // The cached head.png written next is what gets uploaded, and it comes from the
                // unscaled photo.
                newbm = compressBitmap(photo);
                /** 照片缓存 */
                savaPhotoImageToCache(photo, "head.png");


                // The upload runs off the main thread. Exceptions thrown while building the
                // request and onError of the HTTP callback both reach the handler.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // uuid and ticket are sent as form parameters next to the file for
                            // both upload endpoints.
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("uuid", uuid);
                            param.put("ticket", ticket);


                            // photoType 1 posts the cache file as logo.file to userInfo_logo;
                            // photoType 2 posts it as userHead to userInfo_uploadHead. Both read
                            // images/head.png from the cache written just before.
                            if (photoType == 1) {


                                // 上传头像
                                Map<String, String> headers = new HashMap<String, String>();
                                String appHost = TDevice.getAppAPPHOST();

                                /** 头像来之缓存路径 */
                                File fileDir = new File(getCacheDir(), "images/head.png");

                                OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.userInfo_logo))
                                        .addFile("logo.file", "image/png", fileDir)
                                        .params(param)
                                        .headers(headers)
                                        .build()
                                        .execute(new Callback() {
                                            @Override
                                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                // The response body is ignored; success is handled
                                                // only in onResponse.
                                                return null;
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                // A network failure reaches myHandler, which runs
                                                // its toast on the thread that created it in
                                                // initData.
                                                myHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_ERRO);
                                            }

                                            @Override
                                            public void onResponse(Object response, int id) {
                                                // A successful upload refetches the profile, which
                                                // redraws both avatars from the server's URLs.
                                                new AsyncMyPageTask().execute();
                                            }
                                        });


                            } else if (photoType == 2) {



                                Map<String, String> headers = new HashMap<String, String>();

                                String appHost = TDevice.getAppAPPHOST();

                                /** 头像来之缓存路径 */
                                File fileDir = new File(getCacheDir(), "images/head.png");


                                OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.userInfo_uploadHead))
                                        .addFile("userHead", "image/png", fileDir)
                                        .params(param)
                                        .headers(headers)
                                        .build()
                                        .execute(new Callback() {
                                            @Override
                                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                return null;
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                myHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_ERRO);
                                            }

                                            @Override
                                            public void onResponse(Object response, int id) {

                                                new AsyncMyPageTask().execute();
                                            }
                                        });

                            }


                        } catch (Exception e) {
                            Message msg = new Message();
                            msg.what = UPLOAD_HEADIMAGE_ERRO;
                            myHandler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    }
                }.start();

                break;


            // For a camera capture, the photo at imgUriOri goes to cropPhoto, whose result comes
            // back under PIC_REQUEST_CODE_WITH_DATA.
            case 1000: // 系统拍照变成裁剪
            {

                cropPhoto(imgUriOri);

            }
            break;

        }


    }

    /**
     * Builds the gallery crop request: a 1:1 crop at 200×200 with no face detection, asking for
     * both an output file and inline data, so onActivityResult can use either one.
     */
    public Intent getCropImageIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        intent.putExtra("output", uritempFile);

        // The output format extra is the enum name, JPEG.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        return intent;
    }


    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Log.i("照片",  "  filePath:  " + filePath);

        Cursor cursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * recycle frees the pixel memory. Setting the field to null stops a second recycle or any use
     * of the recycled bitmap.
     */
    private void destoryBimap() {
        if (photo != null) {
            photo.recycle();
            photo = null;
        }
    }

    /**
     * Writes the bitmap as PNG to cacheDir/images/savaName. It returns true on success and false
     * on an IOException. A null bitmap writes nothing and returns true.
     */
    public boolean savaPhotoImageToCache(Bitmap bitmap, String savaName) {
        String cachesUrl = getCacheDir() + File.separator + "images" + File.separator;
        boolean isSava = false;
        if (bitmap != null) {
            File f = new File(cachesUrl);
            if (!f.exists()) {
                f.mkdir();
            }
            try {
                /** 缓存图片 */
                File pic = new File(cachesUrl + savaName);
                LogUtils.i("pic", getClass().getName().toString() + "  :  " + pic.getAbsolutePath());
                // Both branches write the file the same way. The else branch deletes the old file
                // first, so the upload reads the newest crop.
                if (!pic.exists()) {
                    pic.createNewFile();
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(pic));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                    isSava = true;

                } else {
                    pic.delete();
                    pic.createNewFile();
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(pic));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                    isSava = true;

                }
            } catch (IOException e) {
                isSava = false;
            }
        } else {
            return true;
        }
        return isSava;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the last decoded photo so that its pixel memory is freed when the activity goes
        // away.
        destoryBimap();
    }

    /**
     * Fetches the profile by posting uuid and ticket as form pairs. doInBackground returns null
     * after any exception, and onPostExecute reports that as a connection failure.
     */
    private final class AsyncMyPageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {

                Map<String, String> data = new HashMap<String, String>();
                data.put("uuid", uuid);
                data.put("ticket", ticket);
                List<NameValuePair> datas = new ArrayList<NameValuePair>();
                // The map holds two entries at this point, so the loop always adds both as
                // NameValuePairs.
                if (!data.isEmpty()) {
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        datas.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }

                response = SimpleClient.doPost(
                            AppContext.getInstance().getApiHead() + getString(R.string.infoCenter_info),
                            datas);
                LogUtils.w("个人信息请求 -- " + data.keySet());
                LogUtils.w("个人信息返回 -- " + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    _info = JsonUtil.parseMyPageInfo(result);
                    // _info is assigned before this check, so a response with any code other than
                    // 1000 still replaces the earlier profile and only shows the server's message.
                    if (_info != null && _info.getCode() == 1000) {

                        myImageLoader.displayImage(_info.getLogo(), iv_head, options);
                        myImageLoader.displayImage(_info.getHeadPath(), iv_human_face_head, options);
                        // Company, city and signature are compared with equals(""). A null value
                        // there throws into the catch and shows the connection-failure toast.
                        tv_compnay.setText(_info.getCompanyName().equals("") ? "未设置" : _info.getCompanyName());
                        tv_accounts.setText(_info.getUserName());
                        tv_name.setText(_info.getTrueName());
                        // Sex "1" shows as male and "2" as female; anything else shows as
                        // undisclosed.
                        tv_gender.setText("1".equals(_info.getSex()) ? "男" : "2".equals(_info.getSex()) ? "女" : "保密");
                        tv_phoneNumber.setText(TextUtils.isEmpty(_info.getMobile())? "未设置" : _info.getMobile());
                        tv_city.setText(_info.getCity().equals("") ? "未设置" : _info.getCity());
                        tv_sign.setText(_info.getSignature().equals("") ? "未设置" : _info.getSignature());

                        constellationUuid = _info.getConstellation();
                        // Constellation "0" means unset. Other values are 1-based indexes into
                        // constellationName, so "3" shows entry 2. A non-numeric or out-of-range
                        // value throws into the catch.
                        if ("0".equals(_info.getConstellation())) {
                            tv_constellation.setText("未设置");
                        } else {
                            tv_constellation.setText(constellationName[Integer.parseInt(constellationUuid) - 1]);
                        }


                        // Both labels treat only "0" as unbound, the same test onClick uses to
                        // choose between binding and unbinding.
                        tv_bind_dd.setText("0".equals(_info.getIsBindDingDing()) ? "未绑定" : "已绑定");
                        tv_bind_wx.setText(!"0".equals(_info.getIsBindWeixin()) ? "已绑定" : "未绑定");
                    } else {
                        AppContext.showToast(_info.getMessage());
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Runs on every path, including failures, so the dialog from onResume always closes.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    /**
     * Posts deleteUserBindPlat with bindType "4" for WeChat or "5" for DingTalk. The session
     * values come from the qiyedaxue preferences, with "" when absent.
     */
    private class AsyUnBindTask extends AsyncTask<String, Void, String> {

        private String bindType;

        public AsyUnBindTask(String bindType) {
            this.bindType = bindType;
        }

        @Override
        protected String doInBackground(String... params) {
            // bindType 4:微信;5:钉钉

            String response = null;
            try {

                Map<String, String> data = new HashMap<String, String>();
                data.put("uuid", PreferenceHelper.readString(PersonalDataActivity.this, "qiyedaxue", "uuid", ""));
                data.put("ticket", PreferenceHelper.readString(PersonalDataActivity.this, "qiyedaxue", "ticket", ""));
                data.put("bindType", bindType);

                List<NameValuePair> datas = new ArrayList<NameValuePair>();
                if (!data.isEmpty()) {
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        datas.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }

                response = SimpleClient.doPost(
                        AppContext.getInstance().getApiHead() + getString(R.string.bindPlat_deleteUserBindPlat),
                        datas);

                LogUtils.d("钉钉解绑提交：" + data.keySet());
                LogUtils.d("钉钉解绑返回：" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    Entity entityInfo = JsonUtil.parseResultJson(result);
                    if (entityInfo != null) {
                        if (entityInfo.getCode() == 1000) {
                            if ("4".equals(bindType)) { // 解绑微信
                                // On success only the local flag and label change, with no
                                // refetch. The row then offers binding on its next click.
                                _info.setIsBindWeixin("0");
                                tv_bind_wx.setText("未绑定");
                            } else if ("5".equals(bindType)) { // 解绑钉钉
                                _info.setIsBindDingDing("0");
                                tv_bind_dd.setText("未绑定");
                            }
                            AppContext.showToast("解绑成功");
                        } else {
                            AppContext.showToast(entityInfo.getMessage());
                        }
                    } else {
                        AppContext.showToast("链接服务器失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
            }
            // A null result shows no toast, but the dismissal still runs.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    /**
     * 前往绑定手机号界面
     */
    private void gotoBindPhoneActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Started without waiting for a result; the new number appears after onResume refetches
        // the profile.
        bundle.putString("bind_phone_mode", "mode_bind_phone");
        intent.setClass(PersonalDataActivity.this, BindPhoneActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 前往换绑手机号界面
     */
    private void gotoChangeBindPhoneActivity() {
        DialogUtil.simpleConfirmDialog(this, this.getString(R.string.dialog_change_bind_phone),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button continues, and it passes the current number on
                        // as phone_number.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("phone_number", _info.getMobile());
                            intent.setClass(PersonalDataActivity.this, BindPhoneChangeStep1Activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 绑定钉钉
     */
    private void bindDD() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "sns_login";
        req.state = "bind";
        // Checked in order: first that the client is installed, then that its supported API is at
        // least the request's version. Failing either check shows a toast and sends nothing.
        if (!iddShareApi.isDDAppInstalled()) {
            AppContext.showToast("请安装钉钉客户端");
            return;
        }
        if (req.getSupportVersion() > iddShareApi.getDDSupportAPI()) {
            AppContext.showToast("钉钉版本过低，不支持登录授权");
            return;
        }
        iddShareApi.sendReq(req);
    }

    /**
     * 绑定微信
     */
    private void bindWeChat() {
        final com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bind";

        // Only installation is checked before the auth request is sent through the app-wide WeChat
        // API.
        if(!AppContext.getInstance().getWeixinApi().isWXAppInstalled()) {
            AppContext.showToast("请安装微信客户端");
            return;
        }

        AppContext.getInstance().getWeixinApi().sendReq(req);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. The positive button proceeds with
     * the pending permission request and the negative button cancels it.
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
}
