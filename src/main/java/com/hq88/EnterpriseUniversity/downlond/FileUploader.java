/*
 * Wraps a Qiniu UploadManager so each file upload reports progress both to the fileuploadlog table
 * through FileService and to an optional UploadProgressListener. The constructor builds the
 * manager once, with resumable-chunk records kept in the system temp directory, and every
 * upLoadFile call reuses it. The listener is consulted whenever the SDK polls for cancellation.
 */
package com.hq88.EnterpriseUniversity.downlond;

import android.content.Context;

import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;

import org.json.JSONObject;

/**
 * 文件上传逻辑类
 * 使用七牛提供的方法，来实现其上传功能
 *
 */
public class FileUploader{

	// 回调接口对象
	private UploadProgressListener uploadProgressListener;

	private UploadManager uploadManager;
	private FileService fileService;
	private Context context;

	/**
	 *
	 * @param filePath 文件路径
	 * @param key 上传的key
	 * @param uploadToken 获取的上传token
	 * **/
	public void upLoadFile(final String filePath,final String key, String uploadToken) {
		/**
		 * 上传文件，
		 * 参数一：文件路径
		 * 参数二：上传的key,每个文件的key值应该是不同的
		 * 参数三：上传token
		 * 参数四：上传结束后的回调
		 * 参数五：上传选项（进度回调和取消信号）
		 */
		uploadManager.put(filePath, key,
				uploadToken, new UpCompletionHandler() {
					@Override
					public void complete(String key1, ResponseInfo info, JSONObject response) {
						LogUtils.i(key1 + ",\r\n " + info + ",\r\n " + response);
						if(uploadProgressListener!=null){
							uploadProgressListener.onUploadFinish(key1,info,response);
						}
					}
				},
				new UploadOptions(null, null, false,
						new UpProgressHandler() {
							// This key is the SDK's callback argument and shadows the method's key
							// parameter.
							public void progress(String key, double percent) {
								LogUtils.i(key + ": " + percent);
								// The double percent selects FileService.update(String,double),
								// which stores it in the progress column of the row with this key.
								fileService.update(key, percent);
								if(uploadProgressListener!=null){
									uploadProgressListener.onUploadSize(key, percent);
								}
							}
						}, new UpCancellationSignal() {
							public boolean isCancelled() {
							if(uploadProgressListener!=null){
								// Polled by the SDK during the upload; a true result cancels it,
								// and with no listener set the upload is never canceled.
								return uploadProgressListener.onCancelUpload(key);
							}
							return false;
						}
				}));
	}

	public UploadProgressListener getUploadProgressListener() {
		return uploadProgressListener;
	}

	/**
	 * 设置上传回调接口
	 */
	public void setUploadProgressListener(
			UploadProgressListener uploadProgressListener) {
		this.uploadProgressListener = uploadProgressListener;
	}

	public FileUploader(Context context){
		this.context=context;
		fileService=new FileService(context);
		FileRecorder fileRecorder =null;
		try {
			// The temp file is created only to learn the temp directory and is then deleted; if
			// this throws, fileRecorder stays null.
			File file = File.createTempFile("qiniu_xxxx", ".tmp");
			LogUtils.d(file.getAbsolutePath().toString());
			String directory = file.getParent();
			file.delete();
			fileRecorder = new FileRecorder(directory);
		} catch (Exception e) {
			e.printStackTrace();
		}

		/**
		 * getAbsolutePath 为文件路径
		 * reverse针对stringbuffer的方法，将其倒序排序
		 */
		KeyGenerator keyGen = new KeyGenerator() {
			public String gen(String key, File file) {
				// Builds the record name from the key and the reversed absolute path, e.g. key "k"
				// and "/a/b.mp4" give "k_._4pm.b/a/", so records differ per file and key.
				return key+"_._"+ new StringBuffer(file.getAbsolutePath()).reverse();
			}
		};
		// Chunks are 256*512 = 131072 bytes, and only files above 512*1024 = 524288 bytes take the
		// chunked path.
		Configuration config = new Configuration.Builder()
				.chunkSize(256 * 512)        // 分片上传时，每片的大小
				.putThreshhold(512 * 1024)   // 启用分片上传阀值
				.connectTimeout(10)           // 链接超时（秒）
				.responseTimeout(60)          // 服务器响应超时（秒）
				.recorder(fileRecorder)       // 分片上传时，已上传片记录器
				.recorder(fileRecorder, keyGen)
				.build();

		// 重用uploadManager，一般地，只需要创建一个uploadManager对象
		uploadManager = new UploadManager(config);
	}

}
