/*
 * Extends the face platform SDK's detection screen. When detection ends with OK, it stores the
 * captured Base64 image in AppConfig and closes; on any of three timeout statuses it shows a toast
 * and closes. A separate path, postpicu, reads that image back from AppConfig and decodes it to a
 * Bitmap. It writes the Bitmap as a PNG under the cache "images" folder through
 * savaPhotoImageToCache, and postBaseImage then uploads the file on a new thread. postBaseImage
 * reads the uuid and ticket fields that postpicu fills, so postpicu must run first.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.FormFile;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class FaceDetectExpActivity extends FaceDetectActivity {

    private String faceImg ;
    /**
     * Filled from the "qiyedaxue" preferences in postpicu and read later by the upload thread in
     * postBaseImage.
     */
    private String uuid ;
    private String ticket ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status, message, base64ImageMap);
        // super runs before the checks, and mIsCompletion is a flag kept by the SDK base class, so
        // both must agree that capture finished.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            showMessageDialog("人脸图像采集", "采集成功");
            // Each value overwrites the one stored before it, so AppConfig ends up holding
            // whichever entry the HashMap yields last. finish() only asks the activity to close,
            // so the loop still visits every entry.
            for (String base64Image : base64ImageMap.keySet()) {
                String ssss = base64ImageMap.get(base64Image);
                Log.i("wh_fd", "ssss=========" + ssss);
                AppConfig.setBase64Image(ssss);
                FaceDetectExpActivity.this.finish();
            }
        }else if(status == FaceStatusEnum.Error_DetectTimeout||status == FaceStatusEnum.Error_LivenessTimeout||status == FaceStatusEnum.Error_Timeout){
            Log.i("wh_fd", "ssss=======采集超时==");
            Toast.makeText(this, "验证超时", Toast.LENGTH_LONG).show();
            FaceDetectExpActivity.this.finish();
        }
    }

    private void postpicu(String ssss) {
        // Both fall back to an empty string when nothing is stored under the key.
        uuid         = PreferenceHelper.readString(this, "qiyedaxue", "uuid", "");
        ticket       = PreferenceHelper.readString(this, "qiyedaxue", "ticket", "");
        try{
            String Base64Image = AppConfig.getBase64Image();
            // A null or empty stored image skips decoding, saving and uploading altogether.
            if(!TextUtils.isEmpty(Base64Image)){
                byte[] data = Base64.decode(Base64Image, Base64.DEFAULT);
                for(int i=0;i<data.length;++i){
                    if(data[i]<0){
                        data[i] = (byte) (data[i]+256);
                    }
                }
                // decodeByteArray yields null for bytes that are not an image, and
                // savaPhotoImageToCache then writes nothing.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                savaPhotoImageToCache(bitmap, "head.png");
                postBaseImage();
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.i("wh_fd", "Exception=========" + e.getMessage());
        }
    }

    private void postBaseImage() {
        // The upload runs on a plain new thread, and that thread finishes the activity itself once
        // a JSON reply is parsed.
        new Thread() {
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("uuid", uuid);
                    params.put("ticket", ticket);
                    // Sends the PNG under the form field name faceImg, next to the uuid and ticket
                    // form fields.
                    FormFile file = new FormFile("head.png", new File("/data/data/com.hq88.EnterpriseUniversity/cache/images/head.png"), "faceImg","image/png");
                    String url = AppContext.getInstance().getApiHead() + getString(R.string.course_faceVerify);
                    String result = SimpleClient.postFile(url, params, file);
                    String json="";
                    if(result !=null){
                        // Splits the reply on \n or \r\n and keeps the first line that starts with
                        // {". For example, a reply of two lines, a header line and then
                        // {"code":"1000"}, yields json = {"code":"1000"}.
                        String[] co = result.trim().split("\\r?\\n");
                        // 取出返回内容中的第一行JSON
                        for (String str : co) {
                            if(str.startsWith("{\"")){
                                json += str;
                                break;
                            }
                        }
                        // When no line looks like JSON, json stays empty and nothing is shown or
                        // closed.
                        if(!StringUtils.isEmpty(json)&&json != null){
                            JSONObject jo = new JSONObject(json);
                            // The code is compared as the string "1000", and both branches finish
                            // the screen. A missing "code" key makes getString throw, which lands
                            // in the catch below.
                            if(jo.getString("code").equals("1000")){
                                Log.i("wh_fd", "验证成功");
                                Toast.makeText(FaceDetectExpActivity.this, "验证成功", Toast.LENGTH_LONG).show();
                                FaceDetectExpActivity.this.finish();
                            }else {
                                Log.i("wh_fd", "验证失败");
                                Toast.makeText(FaceDetectExpActivity.this,"验证失败",Toast.LENGTH_LONG).show();
                                FaceDetectExpActivity.this.finish();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Writes the bitmap as a quality-100 PNG to cache/images/<fileName>, replacing any existing
     * file. It returns false only on an IOException; a null bitmap returns true with nothing
     * written.
     */
    public boolean savaPhotoImageToCache(Bitmap bitmap, String fileName) {
        String filePath = getCacheDir()+ File.separator +"images" + File.separator;
        if (bitmap != null) {
            File dir = new File(filePath);
            if (!dir.exists()) {// 判断文件目录是否存在
                // mkdir creates only the last folder, which works here because getCacheDir() is
                // its parent.
                dir.mkdir();
            }
            try {
                File img = new File(filePath + fileName);
                LogUtils.i("pic", this.getClass().getName().toString() + "  :  " + img.getAbsolutePath());
                if (!img.exists()) {// 判断文件是否存在
                    img.createNewFile();
                    FileOutputStream fos = new FileOutputStream(img);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();

                } else {
                    // An existing file is deleted and recreated, so the new PNG fully replaces the
                    // old one; both branches then write the same way.
                    img.delete();
                    img.createNewFile();
                    FileOutputStream fos = new FileOutputStream(img);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                }
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void showMessageDialog(String title, String message) {
    }
}
