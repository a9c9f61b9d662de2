/*
 * Callbacks FileUploader invokes per upload: completion, each progress percent, and a polled
 * cancel query.
 */
package com.hq88.EnterpriseUniversity.downlond;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

// 文件上传回调接口
public  interface UploadProgressListener{
    void onUploadFinish(String key, ResponseInfo info, JSONObject response);
    void onUploadSize(String key, double percent);
    boolean onCancelUpload(String key);
}
