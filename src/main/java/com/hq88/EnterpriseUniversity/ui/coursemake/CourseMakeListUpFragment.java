/*
 * Shows and drives one user's course-file uploads. Each task is a row in a per-user SQLite table,
 * mirrored in listUpload and shown through AdapterCourseMakeListUp. A single file goes to the
 * Qiniu SDK as one resumable put. A picture-and-sound course (upload type 2) keeps its
 * CoursePicSoundInfo as JSON in the row's filePath and uploads its cover, images and audio one
 * piece at a time, and each success saves the JSON and starts the next piece. Every start or
 * restart first fetches an upload token from the app server, and progress callbacks sample speed
 * through speedMap and refresh the list. When the storage upload finishes, the course is
 * registered with the addShareCourse API, and a 1004 reply triggers a re-login with the saved
 * credentials followed by a retry.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseMakeListUp;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.ChapterFiles;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundInfo;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundItemInfo;
import com.hq88.EnterpriseUniversity.bean.UpLoadBean;
import com.hq88.EnterpriseUniversity.bean.UpLoadSpeedBean;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.downlond.DBOpenHelper;
import com.hq88.EnterpriseUniversity.downlond.FileService;
import com.hq88.EnterpriseUniversity.util.CourseDetailUtil;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.ImageUtils;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.util.UploadTool;
import com.hq88.EnterpriseUniversity.widget.SharePopupWindow;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.AsyncRun;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class CourseMakeListUpFragment extends BaseFragment implements CourseMakeUpInterface, LoadUpStateInterface {
    /**
     * Size limit checked by startUp and startUpFolder: 1024*1024*1024 = 1073741824 bytes, which
     * still fits in an int, so comparing it with a long file length is exact.
     */
    private static final int FZ_GB = 1024 * 1024 * 1024;
    private static final int FZ_MB = 1024 * 1024;
    private static final int FZ_KB = 1024;

    /**
     * Readable handle opened in initView; upload() also writes task rows through it, into the
     * table named fileuploadlog plus the user's uuid with dashes removed.
     */
    private SQLiteDatabase database;
    /**
     * Per upload key (or folder keyRoot), the last sample time and byte offset used to compute
     * speed between progress callbacks; uploadFile and uploadFiles reset the entry before each
     * put, and onDestroy clears it.
     */
    private Map<String, UpLoadSpeedBean> speedMap;
    /**
     * Built once in initUploadManager with chunked, resumable settings; every file, image, audio
     * and cover put goes through this single instance.
     */
    private UploadManager uploadManager;

    @Bind(R.id.lv_live_list)
    ListView lvLiveList;
    @Bind(R.id.ll_delete_menu)
    LinearLayout ll_delete_menu;
    @Bind(R.id.ll_root)
    LinearLayout ll_root;
    @Bind(R.id.tv_no_mood)
    TextView tv_no_mood;

    /**
     * Shared with the adapter, which is constructed around this same list, so reloading it in
     * place with clear/addAll changes what the list view shows; unfinished rows always come first,
     * then finished ones.
     */
    private List<UpLoadBean> listUpload;
    /**
     * Can be replaced in upload() by a new adapter over the same listUpload, so other methods must
     * read the field each time rather than keep a reference.
     */
    private AdapterCourseMakeListUp adapterLiveList;

    private static final String ARG_POSITION = "position";
    private FileService fileService;

    // 是否有正在删除的操作，防止删除和更新奔溃
    private boolean isDeleting = false;

    /**
     * Filled by AsyncCommitFeedbackTask: resHead holds the multipart response and _Result the
     * plain form-post response.
     */
    String resHead = null;
    String _Result = null;

    /**
     * Stores the position string under ARG_POSITION in the fragment arguments, the usual way to
     * give a fragment data that survives re-creation.
     */
    public static CourseMakeListUpFragment newInstance(String position) {
        CourseMakeListUpFragment f = new CourseMakeListUpFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_uplaod_list_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is created in onCreate so that it exists before any start, restart or resume
        // callback can call uploadManager.put.
        initUploadManager();
    }

    @Override
    protected int secondaryAction(int secondaryID) {
        return 0;
    }

    @Override
    @OnClick({R.id.tv_munu_delete, R.id.tv_munu_cancel})
    public void onClick(View v) {
        super.onClick(v);
        // Delete asks for confirmation and removes the selected tasks; cancel leaves delete mode
        // without changing any data.
        switch (v.getId()) {
            case R.id.tv_munu_delete:
                deleteUploadFile();
                break;
            case R.id.tv_munu_cancel:
                if (getActivity() == null) {
                    return;
                }
                ((CourseMakeListActivity) getActivity()).refrushDeleteModel(false);
                Animation closeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
                ll_delete_menu.setAnimation(closeAnim);
                ll_delete_menu.setVisibility(View.GONE);
                // Every position is unselected before delete state is switched off, so selection
                // flags from this round do not carry into the next time delete mode opens.
                for (int i = 0; i < adapterLiveList.getList().size(); i++) {
                    adapterLiveList.getIsSelected().put(i, false);
                }
                adapterLiveList.setInDeleteState(false);
                adapterLiveList.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void initView(View view) {
        // Opens the upload database and the FileService used to read and change task state;
        // speedMap starts empty and fills up on the first progress sample of each key.
        database = DBOpenHelper.getinstance(getActivity()).getReadableDatabase();
        fileService = new FileService(getApplication());
        speedMap = new HashMap<>();
    }

    @Override
    public void initData() {
        // Loads rows whose state is not 2 first, then rows whose state is 2; the list is never
        // null here, so the check below only tests for emptiness.
        listUpload = new ArrayList<>();
        listUpload.addAll(getUploadingList(2));
        listUpload.addAll(getUploadComptetList(2));
        if (listUpload == null || listUpload.size() == 0) {
            tv_no_mood.setVisibility(View.VISIBLE);
            lvLiveList.setVisibility(View.GONE);
        } else {
            tv_no_mood.setVisibility(View.GONE);
            lvLiveList.setVisibility(View.VISIBLE);
        }
        // The adapter receives the fragment as its callback, which is how restartUplaoadTask and
        // sharePopwindow are reached from list rows.
        adapterLiveList = new AdapterCourseMakeListUp(getActivity(), listUpload, this);
        adapterLiveList.setFileService(fileService);
        lvLiveList.setAdapter(adapterLiveList);
        // Records, by key, every task still marked as uploading (state 1) when the screen opens;
        // the value is the row index as text, and only the keys are read later.
        final Map<String, String> mapRestart = new HashMap<>();
        if (listUpload != null && listUpload.size() > 0) {
            for (int i = 0; i < listUpload.size(); i++) {
                UpLoadBean bean = listUpload.get(i);
                // A state-1 row at start-up means its upload was interrupted, so it is told to
                // stop through fileService before the delayed pass below.
                if (bean.getUploadState() == 1) {
                    fileService.setStopTask(bean.getKey());
                    mapRestart.put(bean.getKey(), i + "");
                }
            }
        }
        // One second later the list is read again from the database and the tasks recorded above
        // are resumed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延时后重新读取列表，恢复被中断的上传任务
                if (getActivity() == null) {
                    return;
                }
                // The list is refilled in place, so the adapter keeps pointing at the same data.
                listUpload.clear();
                listUpload.addAll(getUploadingList(2));
                listUpload.addAll(getUploadComptetList(2));
                if (listUpload != null && listUpload.size() > 0) {
                    for (int i = 0; i < listUpload.size(); i++) {
                        final UpLoadBean bean = listUpload.get(i);
                        // Only a task that was running at start-up and now reads as stopped (0) is
                        // restarted; it is marked 1 in memory right away, so the row shows as
                        // uploading while the token request is in flight.
                        if (bean.getUploadState() == 0 && mapRestart.containsKey(bean.getKey())) {
                            bean.setUploadState(1);
                            // AsyncRun posts the refresh to the main thread.
                            AsyncRun.run(new Runnable() {
                                @Override
                                public void run() {
                                    adapterLiveList
                                            .notifyDataSetInvalidated();
                                }
                            });
                            restarUpload(bean);
                        } else if (bean.getUploadState() == 2 && StringUtils.isEmpty(bean.getCourseUuid())) {
                            // A finished storage upload without a course uuid was never registered
                            // with the server, so registration is tried again; a successful call
                            // stores the uuid, which keeps the row from being sent again next
                            // time.
                            doUploadFileComplete(bean.getKey());
                        }
                    }
                }
            }
        }, 1 * 1000);
    }

    /**
     * 断点上传
     *
     * @param upLoadBean
     */
    private void restarUpload(final UpLoadBean upLoadBean) {
        // Requests a new upload token for a stopped task and resumes it. The Qiniu resume recorder
        // lets a single-file put continue from its saved chunks, while a folder resumes from the
        // per-piece states saved in its JSON.
        OkHttpUtils
                .get()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.college_uploadToken))
                .addParams("uuid", uuid).addParams("ticket", ticket)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the task goes back to state 0 both in the database
                        // and in memory, so the row shows the re-upload control again.
                        fileService.update(upLoadBean.getKey(), 0);
                        upLoadBean.setUploadState(0);
                        adapterLiveList.notifyDataSetInvalidated();
                        AppContext.showToast(R.string.server_failed);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.d("Tonken返回 :" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Both tokens must be present; a missing key makes getString throw,
                            // and the catch below reports a server failure.
                            String qnToken = json.getString("token");
                            String imgToken = json.getString("imgToken");
                            //断点续传修改token
                            fileService.updateUploadToken(qnToken, 1, upLoadBean.getKey());

                            //上传的是文件夹
                            if (upLoadBean.getUpLoadType() == 2) {
                                // For folder tasks filePath holds the CoursePicSoundInfo JSON that
                                // was last saved by updateFolderState, so uploadFiles skips every
                                // piece already marked 2.
                                uploadFiles(qnToken, imgToken, JsonUtil.parseBean(upLoadBean.getFilePath(), CoursePicSoundInfo.class), upLoadBean.getKey());
                            } else {
                                uploadFile(qnToken, upLoadBean.getFilePath(), upLoadBean.getKey());
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // The dialog is hidden here so that a loading dialog left open
                            // elsewhere does not stay on screen after the failure.
                            hidDialog();
                            AppContext.showToast(getString(R.string.server_failed));
                        }
                    }
                });
    }


    @Override
    public void startUp(final String filePath, final int uploadFileType) {
        // Entry for a single file: checks its size, builds the storage key, fetches a token and
        // passes everything to upload().
        if (filePath == null) {
            return;
        }
        // Files over FZ_GB are refused with a toast before any network call is made.
        long length = FileUtil.getFileSize(filePath);
        // 最大支持1G的课件
        if (length > FZ_GB) {
            AppContext.showToast("只支持上传最大1GB的课件！");
            return;
        }
        // Key format is uploadfiles/da/<username>/<yyyyMMddHHmmss timestamp><extension>; for
        // example /sdcard/talk.mp3 gives uploadfiles/da/<username>/<timestamp>.mp3, so two files
        // started within the same second and with the same extension get the same key.
        final String keyRoot = "uploadfiles/da/" + PreferenceHelper.readString(getActivity(), "qiyedaxue", "username") + "/" + getFileName() + filePath.substring(filePath.lastIndexOf("."));
        OkHttpUtils
                .get()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.college_uploadToken))
                .addParams("uuid", PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", "")).addParams("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppContext.showToast(getString(R.string.server_failed));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.d("Tonken返回 :" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            // Code 1000 carries the token; 1004 sends the request through a
                            // re-login that calls startUp again; any other code shows the server's
                            // message.
                            if (code == 1000) {
                                String token = json.getString("token");
                                // The image token is optional for single files, since only the
                                // folder path uses it; it falls back to an empty string.
                                String imgToken = json.has("imgToken") ? json.getString("imgToken") : "";
                                upload(token, imgToken, filePath, uploadFileType, keyRoot);
                            } else if (code == 1004) {
                                // The file path and type are passed through the re-login so the
                                // same upload starts once login succeeds.
                                loginTaskForUpload(filePath, uploadFileType);
                            } else {
                                AppContext.showToast(json.getString("message"));
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppContext.showToast(getString(R.string.server_failed));
                        }
                    }
                });

    }


    /**
     * Entry for a picture-and-sound course: the whole folder size is checked against FZ_GB, then
     * the info is serialized to JSON and sent down the same upload() path with type 2.
     */
    public void startUpFolder(final CoursePicSoundInfo picSoundInfo) {
        if (picSoundInfo == null) {
            return;
        }
        long length = picSoundInfo.getFolderSize();
        // 最大支持1G的课件
        if (length > FZ_GB) {
            AppContext.showToast("只支持上传最大1GB的课件！");
            return;
        }

        // Unlike the single-file key, this key ends with a slash; each cover, image or audio piece
        // is later stored under keyRoot plus its own file name, for example
        // uploadfiles/da/<username>/<timestamp>/cover.jpg.
        final String keyRoot = "uploadfiles/da/" + PreferenceHelper.readString(getActivity(), "qiyedaxue", "username") + "/" + getFileName() + "/";
        LogUtils.w("keyRoot -- " + keyRoot);
        // The JSON is taken once, before the token request, so what is uploaded reflects the info
        // as it was when the user started.
        final String infoJson = JsonUtil.parseBeantoString(picSoundInfo);

        OkHttpUtils
                .get()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.college_uploadToken))
                .addParams("uuid", PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", "")).addParams("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppContext.showToast(getString(R.string.server_failed));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.d("Tonken返回 :" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            if (code == 1000) {
                                final String token = json.getString("token");
                                // The folder path needs imgToken, because images and the cover are
                                // uploaded with it; getString throws when it is missing, and that
                                // reaches the catch.
                                final String imgToken = json.getString("imgToken");
                                upload(token, imgToken, infoJson, 2, keyRoot);
                            } else if (code == 1004) {
                                loginTaskForUpload(infoJson, 2);
                            } else {
                                AppContext.showToast(json.getString("message"));
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppContext.showToast(getString(R.string.server_failed));
                        }
                    }
                });

    }

    /**
     * Creates or reuses the task row for key, reloads the list, rebuilds the adapter and starts
     * the put. filePath is a real path for types other than 2, and for type 2 it is
     * CoursePicSoundInfo JSON.
     */
    private void upload(String uploadToken, String imgToken, String filePath, int uploadFileType, String key) {
        if (StringUtils.isEmpty(filePath)) {
            return;
        }

        String fileName = null;
        String fileType = null;
        long totalSize = 0;
        CoursePicSoundInfo picSoundInfo = null;

        // For a file, fileName is the text after the last slash and fileType the text after the
        // last dot; for example /sdcard/a/lesson.mp4 gives lesson.mp4 and mp4.
        if (uploadFileType != 2) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
            LogUtils.w("上传文件 --- filePath --- " + filePath + " --- fileName --- " + fileName + " --- fileType ---" + fileType);
            LogUtils.w("上传文件 --- uploadToken --- " + uploadToken + " --- uploadFileType --- " + uploadFileType + " --- key ---" + key);
            File file = new File(filePath);
            totalSize = file.length();
        } else {
            // 上传的文件夹
            picSoundInfo = JsonUtil.parseBean(filePath, CoursePicSoundInfo.class);
            // For a folder, the title and folder size stand in for name and size, and fileType is
            // set to the fixed marker CoursePicSound.
            fileName = picSoundInfo.getTitle();
            totalSize = picSoundInfo.getFolderSize();
            LogUtils.w("picSoundInfo --- " + picSoundInfo);

            // When addOrUpdate is 1 the course already exists, so any earlier task row for that
            // course uuid is removed before a new row is written.
            if (picSoundInfo.getAddOrUpdate() == 1) {
                fileService.deleteUpTaskByCourseUuid(picSoundInfo.getCourseUuid());
            }

            fileType = "CoursePicSound";
        }

        // Same per-user table name that getUploadingList builds from the stored uuid preference,
        // here built from the uuid field.
        final String table = uuid.replace("-", "");

        // Guards the check-then-insert below and the list reload against a second upload() call on
        // another thread for the same fragment.
        synchronized (this) {
            LogUtils.w("创建上传任务 -- ");
            try {
                // An existing row for key only gets the new token and state 1; otherwise a new row
                // starts at state 1 with zero progress and speed text "0".
                if (fileService.getIsHaveTask(key)) {
                    fileService.updateUploadToken(uploadToken, 1, key);
                } else {
                    // The column order here must match the table that
                    // CourseDetailUtil.createtableFileUpLoad creates and the reads in
                    // getUploadingList.
                    database.execSQL("insert into fileuploadlog"
                            + table
                            + "(uploadToken,filePath, fileName, fileType, upLoadType,uploadState, totalSize, progressSize,progress,upSpeed,key,courseUuid,persistentId,uploadTime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                            uploadToken, filePath,
                            fileName, fileType, uploadFileType, 1, totalSize, 0, 0, "0", key, "", "", ""});
                }
                // The list is refilled from the database, so the new or reactivated row appears
                // with its stored values.
                listUpload.clear();
                listUpload.addAll(getUploadingList(2));
                listUpload.addAll(getUploadComptetList(2));
                // View changes are posted to the main thread with AsyncRun, because this method
                // can run from a network callback.
                AsyncRun.run(new Runnable() {
                    @Override
                    public void run() {
                        if (listUpload == null || listUpload.size() == 0) {
                            tv_no_mood.setVisibility(View.VISIBLE);
                            lvLiveList.setVisibility(View.GONE);
                        } else {
                            tv_no_mood.setVisibility(View.GONE);
                            lvLiveList.setVisibility(View.VISIBLE);
                            adapterLiveList = new AdapterCourseMakeListUp(getActivity(), listUpload, CourseMakeListUpFragment.this);
                            adapterLiveList.setFileService(fileService);
                            lvLiveList.setAdapter(adapterLiveList);
                            adapterLiveList.notifyDataSetInvalidated();
                        }
                    }
                });

                // The put starts only after the row exists, because progress and completion
                // callbacks update the row by key.
                if (uploadFileType == 2) {
                    uploadFiles(uploadToken, imgToken, picSoundInfo, key);
                } else {
                    uploadFile(uploadToken, filePath, key);
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Reached when the per-user table does not exist yet, for example on the first
                // upload for this user: the table is created and the insert repeated, with key
                // also stored as fileName.
                database.execSQL("CREATE TABLE IF NOT EXISTS fileuploadlog" + table
                        + CourseDetailUtil.createtableFileUpLoad);
                //字段：fileName 存储 key
                database.execSQL("insert into fileuploadlog"
                        + table
                        + "(uploadToken,filePath, fileName, fileType, upLoadType,uploadState, totalSize, progressSize,progress,upSpeed,key,courseUuid,persistentId,uploadTime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                        uploadToken, filePath, key,
                        fileType, uploadFileType, 1, totalSize, 0, 0, "0", key, "", ""});

                // Same reload, adapter rebuild and put as in the main path, so the first upload
                // for a new user behaves like any other.
                listUpload.clear();
                listUpload.addAll(getUploadingList(2));
                listUpload.addAll(getUploadComptetList(2));

                AsyncRun.run(new Runnable() {
                    @Override
                    public void run() {
                        adapterLiveList = new AdapterCourseMakeListUp(getActivity(), listUpload, CourseMakeListUpFragment.this);
                        adapterLiveList.setFileService(fileService);
                        if (listUpload == null || listUpload.size() == 0) {
                            tv_no_mood.setVisibility(View.VISIBLE);
                            lvLiveList.setVisibility(View.GONE);
                        } else {
                            tv_no_mood.setVisibility(View.GONE);
                            lvLiveList.setVisibility(View.VISIBLE);
                            lvLiveList.setAdapter(adapterLiveList);
                            adapterLiveList
                                    .notifyDataSetInvalidated();
                        }
                    }
                });

                if (uploadFileType == 2) {
                    uploadFiles(uploadToken, imgToken, picSoundInfo, key);
                } else {
                    uploadFile(uploadToken, filePath, key);
                }

            }
        }
    }

    /**
     * 上传
     *
     * @param uploadToken 七牛云Token
     * @param filePath    文件路径
     */
    private void uploadFile(String uploadToken, String filePath, final String key) {
        // Starts one resumable put of a local file under key. Completion marks the row 2 and
        // registers the course; failure marks it 0 and shows either paused or a failure toast.
        LogUtils.d("开始上传");
        File file = new File(filePath);

        long startTime = System.currentTimeMillis();

        long fileLen = file.length();

        // The speed entry is reset to this file's length, the current time and offset 0, so the
        // first progress sample measures from the start of this put.
        if (!speedMap.containsKey(key)) {
            speedMap.put(key, new UpLoadSpeedBean());
        }

        UpLoadSpeedBean bean = speedMap.get(key);
        bean.setUploadFileLength(fileLen);
        bean.setUploadLastTimePoint(startTime);

        bean.setUploadLastOffset(0);

        speedMap.put(key, bean);
        // The uploadManager.put call returns at once; the handlers below report completion,
        // progress and cancellation for this key.
        uploadManager.put(filePath, key, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String qnKey, ResponseInfo info,
                                 JSONObject res) {
                // `info` 是响应内容封装对象
                // `res` 包含七牛返回的数据
                // 响应中还包括一些辅助信息，例如七牛日志标识请求的id(info.reqId)，以及服务返回请求的时间(info.xlog)
                LogUtils.i("七牛上传回调----- " + qnKey + ",\r\n "
                        + info + ",\r\n " + res);

                // Success is recorded in the database before doUploadFileComplete, which reads the
                // in-memory list and calls the addShareCourse API.
                if (info.isOK()) {
                    //更新上传状态，上传完成
                    fileService.update(qnKey, 2);
                    doUploadFileComplete(qnKey);
                } else {
                    UpLoadBean bean;
                    //上传失败,更改为停止状态，显示重新上传
                    fileService.update(qnKey, 0);
                    // A cancelled response comes from the cancellation signal below; only the
                    // matching row's speed text changes to paused, and any other failure shows a
                    // retry toast.
                    try {
                        if (info.isCancelled()) {
                            bean = null;
                            // Looks the row up by key, because list positions can change after
                            // deletion or a reload.
                            for (int i = 0; i < listUpload.size(); i++) {
                                if (listUpload.get(i).getKey().equals(qnKey)) {
                                    bean = listUpload.get(i);
                                    break;
                                }
                            }
                            if (bean == null) {
                                return;
                            }
                            bean.setUpSpeed("已暂停");
                            AsyncRun.run(new Runnable() {
                                @Override
                                public void run() {
                                    adapterLiveList
                                            .notifyDataSetInvalidated();
                                    LogUtils.i("速度已暂停");
                                }
                            });

                        } else {
                            AppContext
                                    .showToast("上传失败，请重试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    // Each callback writes the fraction (0 to 1) to the database, then
                    // updateStatus computes speed and updates the row in memory.
                    public void progress(String key, double percent) {
                        LogUtils.i("key ----- " + key + "---- percent ----- " + percent);

                        fileService.update(key, percent);
                        updateStatus(percent, key);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // The SDK polls this during the put; once fileService reports the key as
                        // cancelled, the put stops and complete() gets a cancelled response.
                        return fileService.getIsCanceled(key);
                    }
                }));
    }


    /*****************************
     * ****上传文件*******
     ***********************/

    public synchronized void uploadFiles(final String uploadToken, final String imgToken, final CoursePicSoundInfo picSoundInfo, final String keyRoot) {
        // Uploads the next unfinished piece of a picture-and-sound course: the cover first, then
        // for each item its image and after that its audio. Each success saves the updated JSON,
        // refreshes the row and calls this method again, so pieces go out one at a time.
        LogUtils.e("keyRoot ---- " + keyRoot);

        // Once every piece is done, registration is started. The method then goes on, but a put
        // starts only for a piece whose state is not 2.
        if (picSoundInfo.isUploadComplete()) {
            doUploadFilesComplete(keyRoot, picSoundInfo);
        }

        long startTime = System.currentTimeMillis();

        // One speed entry covers the whole folder, with its total size as the length; offset 0 and
        // the current time are reset on every call, so each piece's progress is measured from its
        // own start.
        if (!speedMap.containsKey(keyRoot)) {
            speedMap.put(keyRoot, new UpLoadSpeedBean());
        }

        UpLoadSpeedBean bean = speedMap.get(keyRoot);
        bean.setUploadFileLength(picSoundInfo.getFolderSize());
        LogUtils.w("上传文件总大小 --- " + picSoundInfo.getFolderSize());
        bean.setUploadLastTimePoint(startTime);

        bean.setUploadLastOffset(0);

        speedMap.put(keyRoot, bean);


        // A cover state of 2 means the cover is already stored, so the item loop runs; otherwise
        // the else branch uploads the cover first.
        if (picSoundInfo.getCoverUpLoadState() == 2) {
            LogUtils.w("封面上传完成 传其他");
            // 传其他内容
            for (int index = 0; index < picSoundInfo.getCoursePicSoundItemInfos().size(); index++) {
                // The loop stops at the first item whose image or audio is not done, starts that
                // one put, and breaks.
                if (picSoundInfo.getCoursePicSoundItemInfos().get(index).getImageUpLoadStaet() != 2) {
                    String imagePath = picSoundInfo.getCoursePicSoundItemInfos().get(index).getImageItem().path;
                    // The piece key is keyRoot plus the file name after the last slash; for
                    // example keyRoot .../<timestamp>/ with image /sdcard/DCIM/p1.jpg gives
                    // .../<timestamp>/p1.jpg.
                    String imageKey = keyRoot + imagePath.substring(imagePath.lastIndexOf("/") + 1);

                    // The index is captured so the callbacks update the same item after the loop
                    // has ended.
                    final int itemIndex = index;
                    //上传图片
                    uploadManager.put(ImageUtils.bitmapToByte(imagePath), imageKey, imgToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String qnKey, ResponseInfo info,
                                             JSONObject res) {
                            // `info` 是响应内容封装对象
                            // `res` 包含七牛返回的数据
                            // 响应中还包括一些辅助信息，例如七牛日志标识请求的id(info.reqId)，以及服务返回请求的时间(info.xlog)
                            LogUtils.i("七牛上传回调----- " + qnKey + ",\r\n "
                                    + info + ",\r\n " + res);

                            // The stored storage key and state 2 are written to the item, and the
                            // JSON is saved through updateFolderState, so a restart skips this
                            // image.
                            if (info.isOK()) {
                                //更新上传状态，上传完成
                                picSoundInfo.getCoursePicSoundItemInfos().get(itemIndex).setImageQNPath(qnKey);
                                picSoundInfo.getCoursePicSoundItemInfos().get(itemIndex).setImageUpLoadStaet(2);
                                fileService.updateFolderState(keyRoot, JsonUtil.parseBeantoString(picSoundInfo));
                                uploadAdapter(picSoundInfo, keyRoot);
                                // Recursing from the callback starts the next piece; when nothing
                                // is left, the check at the top starts registration.
                                uploadFiles(uploadToken, imgToken, picSoundInfo, keyRoot);
                            } else {
                                UpLoadBean bean;
                                //上传失败,更改为停止状态，显示重新上传
                                fileService.update(keyRoot, 0);
                                try {
                                    if (info.isCancelled()) {
                                        bean = null;
                                        for (int i = 0; i < listUpload.size(); i++) {
                                            if (listUpload.get(i).getKey().equals(keyRoot)) {
                                                bean = listUpload.get(i);
                                                break;
                                            }
                                        }
                                        if (bean == null) {
                                            return;
                                        }
                                        bean.setUpSpeed("已暂停");
                                        AsyncRun.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapterLiveList
                                                        .notifyDataSetInvalidated();
                                                LogUtils.i("速度已暂停");
                                            }
                                        });

                                    } else {
                                        AppContext
                                                .showToast("上传失败，请重试！");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    // Progress is scaled by this image's size, not the folder
                                    // size, so updateStatusToFiles turns it into a share of the
                                    // whole folder.
                                    updateStatusToFiles(percent, keyRoot, picSoundInfo.getCoursePicSoundItemInfos().get(itemIndex).getImageSize());
                                }
                            }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return fileService.getIsCanceled(keyRoot);
                        }
                    }));

                    // Only one put runs at a time; the next one is started from this put's
                    // completion callback.
                    break;
                } else if (picSoundInfo.getCoursePicSoundItemInfos().get(index).getAudioUpLoadState() != 2) {
                    String audioPath = picSoundInfo.getCoursePicSoundItemInfos().get(index).getAudioPath();
                    // An item without audio is skipped and the loop moves on to the next item; its
                    // audio state is never set to 2 here.
                    if (TextUtils.isEmpty(audioPath)) {
                        continue;
                    }
                    // Audio keys follow the same rule as image keys: keyRoot plus the file name
                    // after the last slash.
                    final String audioKey = keyRoot + audioPath.substring(audioPath.lastIndexOf("/") + 1);
                    LogUtils.w("audioKey ---- " + audioKey + " --- keyRoot --- " + keyRoot);
                    final int itemIndex = index;
                    // Audio is uploaded from its file path with the main token, whereas images and
                    // the cover are sent as bytes from ImageUtils.bitmapToByte with imgToken.
                    uploadManager.put(audioPath, audioKey, uploadToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String qnKey, ResponseInfo info,
                                             JSONObject res) {
                            // `info` 是响应内容封装对象
                            // `res` 包含七牛返回的数据
                            // 响应中还包括一些辅助信息，例如七牛日志标识请求的id(info.reqId)，以及服务返回请求的时间(info.xlog)
                            LogUtils.i("七牛上传回调----- " + qnKey + ",\r\n "
                                    + info + ",\r\n " + res);

                            if (info.isOK()) {
                                //更新上传状态，上传完成
                                picSoundInfo.getCoursePicSoundItemInfos().get(itemIndex).setAudioQNPath(qnKey);
                                picSoundInfo.getCoursePicSoundItemInfos().get(itemIndex).setAudioUpLoadState(2);
                                fileService.updateFolderState(keyRoot, JsonUtil.parseBeantoString(picSoundInfo));

                                uploadAdapter(picSoundInfo, keyRoot);

                                // Same chain as after an image: save the state, refresh the row,
                                // then look for the next unfinished piece.
                                uploadFiles(uploadToken, imgToken, picSoundInfo, keyRoot);
                            } else {
                                UpLoadBean bean;
                                //上传失败,更改为停止状态，显示重新上传
                                fileService.update(keyRoot, 0);
                                try {
                                    if (info.isCancelled()) {
                                        bean = null;
                                        for (int i = 0; i < listUpload.size(); i++) {
                                            if (listUpload.get(i).getKey().equals(keyRoot)) {
                                                bean = listUpload.get(i);
                                                break;
                                            }
                                        }
                                        if (bean == null) {
                                            return;
                                        }
                                        bean.setUpSpeed("已暂停");
                                        AsyncRun.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapterLiveList
                                                        .notifyDataSetInvalidated();
                                                LogUtils.i("速度已暂停");
                                            }
                                        });

                                    } else {
                                        AppContext
                                                .showToast("上传失败，请重试！");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    updateStatusToFiles(percent, keyRoot, picSoundInfo.getCoursePicSoundItemInfos().get(itemIndex).getAudioSize());
                                }
                            }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return fileService.getIsCanceled(keyRoot);
                        }
                    }));

                    // Stops the loop after starting the audio put, keeping uploads strictly one
                    // after another.
                    break;
                }
            }

        } else {
            LogUtils.w("封面没有上传完成");

            // The cover key is keyRoot plus the cover's file name.
            final String coverKey = keyRoot + picSoundInfo.getCoverPath().substring(picSoundInfo.getCoverPath().lastIndexOf("/") + 1);
            //上传封面
            uploadManager.put(ImageUtils.bitmapToByte(picSoundInfo.getCoverPath()), coverKey, imgToken, new UpCompletionHandler() {
                @Override
                public void complete(String qnKey, ResponseInfo info,
                                     JSONObject res) {
                    // `info` 是响应内容封装对象
                    // `res` 包含七牛返回的数据
                    // 响应中还包括一些辅助信息，例如七牛日志标识请求的id(info.reqId)，以及服务返回请求的时间(info.xlog)
                    UpLoadBean bean;
                    LogUtils.i("七牛上传回调----- " + qnKey + ",\r\n "
                            + info + ",\r\n " + res);

                    // The cover's state and storage path are saved before recursion, so the next
                    // call takes the item branch.
                    if (info.isOK()) {
                        LogUtils.w("上传成功 --- " + qnKey);
                        //更新上传状态，上传完成
                        picSoundInfo.setCoverUpLoadState(2);
                        picSoundInfo.setCoverQNPath(qnKey);
                        fileService.updateFolderState(keyRoot, JsonUtil.parseBeantoString(picSoundInfo));

                        uploadAdapter(picSoundInfo, keyRoot);

                        // After the cover, the next call starts the first unfinished image or
                        // audio.
                        uploadFiles(uploadToken, imgToken, picSoundInfo, keyRoot);
                    } else {
                        //上传失败,更改为停止状态，显示重新上传
                        fileService.update(keyRoot, 0);
                        try {
                            if (info.isCancelled()) {
                                bean = null;
                                for (int i = 0; i < listUpload.size(); i++) {
                                    if (listUpload.get(i).getKey().equals(keyRoot)) {
                                        bean = listUpload.get(i);
                                        break;
                                    }
                                }
                                if (bean == null) {
                                    return;
                                }
                                bean.setUpSpeed("已暂停");
                                AsyncRun.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapterLiveList
                                                .notifyDataSetInvalidated();
                                        LogUtils.i("速度已暂停");
                                    }
                                });

                            } else {
                                AppContext
                                        .showToast("上传失败，请重试！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            LogUtils.w("上传进度 ---- " + percent + " --- key --- " + key);
                            // Cover progress is weighted by the cover size in the folder-level
                            // progress.
                            updateStatusToFiles(percent, keyRoot, picSoundInfo.getCoverSize());
                        }
                    }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return fileService.getIsCanceled(keyRoot);
                }
            }));
        }
    }

    /**
     * 循环完一轮后更新adapter数据
     *
     * @param picSoundInfo
     * @param keyRoot
     */
    private void uploadAdapter(final CoursePicSoundInfo picSoundInfo, String keyRoot) {

        // Finds the folder's row by keyRoot and replaces its filePath with the latest JSON, so a
        // restart from the in-memory row resumes from the newest piece states.
        UpLoadBean bean = null;
        for (int i = 0; i < listUpload.size(); i++) {
            if (listUpload.get(i).getKey().equals(keyRoot)) {
                bean = listUpload.get(i);
                break;
            }
        }
        if (bean == null) {
            return;
        }

        //更新整体对象
        bean.setFilePath(JsonUtil.parseBeantoString(picSoundInfo));
        // The refresh is posted to the main thread, because this runs from upload callbacks.
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                //更新UI
                adapterLiveList.notifyDataSetInvalidated();
            }
        });

    }

    /**
     * Folder progress is built up step by step. Each call that passes the throttle adds delta /
     * folder size to the fraction stored for key. The sum is capped at 1
     * and is shown instead of percent. Example: a 10485760-byte folder has a 2097152-byte part
     * moving from 0.25 to 0.5. The offsets are 524288 and 1048576, the delta is 524288, and 0.05
     * is added.
     */
    @SuppressLint("NewApi")
    private void updateStatusToFiles(double percent, String key, long fileMaxSize) {
        // Shares the fragment's monitor with updateStatus, uploadFiles and the list loaders, so
        // speed entries and rows are not changed at the same time.
        synchronized (this) {
            if (getActivity() == null) {
                return;
            }

            if (getActivity().isDestroyed()) {
                return;
            }

            if (!speedMap.containsKey(key)) {
                speedMap.put(key, new UpLoadSpeedBean());
            }

            UpLoadSpeedBean bean = speedMap.get(key);
            bean.setNow(System.currentTimeMillis());
            // Elapsed time since the last sample that passed the throttle; the offset is this
            // piece's bytes done, computed from its size times the fraction.
            bean.setDeltaTime(bean.getNow() - bean.getUploadLastTimePoint());

            //当前已上传的文件数据量
            bean.setCurrentOffset((long) (fileMaxSize * percent));
            bean.setDeltaSize(bean.getCurrentOffset() - bean.getUploadLastOffset());

            // Samples 100 ms or less after the last one return before the last time and offset are
            // reset, so their bytes are counted in the next sample that passes.
            if (bean.getDeltaTime() <= 100) {
                return;
            } else {

                LogUtils.w("当前上传回调数据总量 --- "
                        + bean.getCurrentOffset());
                LogUtils.w("上次上传回调数据总量 --- "
                        + bean.getUploadLastOffset());
                LogUtils.w("一次回调下载数据量 ----- " + bean.getDeltaSize());
                LogUtils.w("上传文件总大小 --- " + bean.getUploadFileLength());

                LogUtils.w("当前下载进度 =--=-- " + new DecimalFormat("0.00").format((float) bean.getDeltaSize() / bean.getUploadFileLength()));

                // The stored folder fraction comes from fileService.getdate, and the new share of
                // the folder is added to it; see the method comment for a worked example.
                double date = fileService.getdate(key)
                        + (double) bean.getDeltaSize()
                        / bean.getUploadFileLength();
                LogUtils.w("getdate --- " + date);
                if (date > 1) {
                    date = 1;
                }
                fileService.update(key, date);

                // Speed is computed from the bytes and milliseconds since the last sample that
                // passed the throttle.
                final String speed = UploadTool.formatSpeed(bean.getDeltaSize(),
                        bean.getDeltaTime());

                LogUtils.w("update 当前上传回调数据总量 --- " + bean.getCurrentOffset());
                LogUtils.w("update 上次上传回调数据总量 --- " + bean.getUploadLastOffset());

                // The baseline moves only after a sample is used, so the next delta starts here.
                bean.setUploadLastTimePoint(bean.getNow());
                bean.setUploadLastOffset(bean.getCurrentOffset());

                speedMap.put(key, bean);

                // During a delete, rows in the adapter list may be removed at any time, so only
                // the speed entry is updated and the row lookup is skipped.
                if (isDeleting) {
                    return;
                }
                UpLoadBean upLoadBean = null;
                for (int i = 0; i < adapterLiveList.getList().size(); i++) {
                    if (adapterLiveList.getList().get(i).getKey()
                            .equals(key)) {
                        upLoadBean = adapterLiveList.getList().get(i);
                        break;
                    }
                }
                LogUtils.w("上传进度 --- " + date);
                if (upLoadBean != null) {
                    // use memory to store the details
                    upLoadBean.setProgressSize(bean.getCurrentOffset());
                    upLoadBean.setTotalSize(bean.getUploadFileLength());
                    // The row shows the summed folder fraction, not the percent of the current
                    // piece.
                    upLoadBean.setProgress((float) date);
                    upLoadBean.setUpSpeed(speed);

                }


                AsyncRun.run(new Runnable() {

                    @Override
                    public void run() {
                        // realtime
                        adapterLiveList.notifyDataSetInvalidated();
                        LogUtils.i("速度" + speed);
                    }
                });
            }
        }
    }


    @SuppressLint("NewApi")
    private void updateStatus(double percent, String key) {
        // Speed and progress for single-file puts. Example: a 2,000,000-byte file at percent 0.4
        // gives offset 800000; with a last offset of 500000 and 150 ms elapsed, the delta is
        // 300000 bytes over 150 ms, and 800000 becomes the new baseline.
        synchronized (this) {
            if (getActivity() == null) {
                return;
            }

            if (getActivity().isDestroyed()) {
                return;
            }

            LogUtils.i("UpProgressHandler");
            if (!speedMap.containsKey(key)) {
                speedMap.put(key, new UpLoadSpeedBean());
            }

            UpLoadSpeedBean bean = speedMap.get(key);
            bean.setNow(System.currentTimeMillis());
            bean.setDeltaTime(bean.getNow() - bean.getUploadLastTimePoint());

            //当前已上传的文件数据量
            bean.setCurrentOffset((long) (bean.getUploadFileLength() * percent));
            // The offset is file length times fraction; uploadFile stored the length, so a key
            // that never went through uploadFile has length 0 and offset 0.
            bean.setDeltaSize(bean.getCurrentOffset() - bean.getUploadLastOffset());

            // The same 100 ms throttle as for folders; skipped samples add their bytes to the next
            // one.
            if (bean.getDeltaTime() <= 100) {
                return;
            } else {
                final String speed = UploadTool.formatSpeed(bean.getDeltaSize(),
                        bean.getDeltaTime());


                // The baseline is updated only for samples that are used.
                bean.setUploadLastTimePoint(bean.getNow());
                bean.setUploadLastOffset(bean.getCurrentOffset());

                speedMap.put(key, bean);

                // The row lookup is skipped while deleteFromList is changing the adapter list.
                if (isDeleting) {
                    return;
                }
                UpLoadBean upLoadBean = null;
                for (int i = 0; i < adapterLiveList.getList().size(); i++) {
                    if (adapterLiveList.getList().get(i).getKey()
                            .equals(key)) {
                        upLoadBean = adapterLiveList.getList().get(i);
                        break;
                    }
                }
                if (upLoadBean != null) {
                    // use memory to store the details
                    upLoadBean.setProgressSize(bean.getCurrentOffset());
                    upLoadBean.setTotalSize(bean.getUploadFileLength());
                    // Unlike the folder path, the SDK's percent is shown directly, because one put
                    // covers the whole file.
                    upLoadBean.setProgress((float) percent);
                    upLoadBean.setUpSpeed(speed);

                }


                AsyncRun.run(new Runnable() {

                    @Override
                    public void run() {
                        // realtime
                        adapterLiveList.notifyDataSetInvalidated();
                        LogUtils.i("速度" + speed);
                    }
                });
            }
        }
    }

    /**
     * 上传完成通知服务器
     *
     * @param key
     */
    @SuppressLint("NewApi")
    private synchronized void doUploadFileComplete(final String key) {
        // Registers a finished single-file upload with the server. It needs the task's row in
        // listUpload; without it nothing is sent.
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isDestroyed()) {
            return;
        }

        // Defaults: a duration of at least 1 second, type 0, and an empty size text until the file
        // is read.
        int durTime = 1;
        int upLoadType = 0;
        // The file name is the text after the last slash of the key; for example
        // uploadfiles/da/<username>/<timestamp>.mp4 gives <timestamp>.mp4.
        final String uploadFileName = key.substring(key.lastIndexOf("/") + 1);
        String uploadFileSize = "";
        UpLoadBean bean = null;
        for (int i = 0; i < listUpload.size(); i++) {
            if (listUpload.get(i).getKey().equals(key)) {
                bean = listUpload.get(i);
                break;
            }
        }
        if (bean == null) {
            return;
        }

        //音频时长
        MediaPlayer mp = null;
        // MediaPlayer reads the duration; size and type are assigned only after prepare, so when
        // prepare throws IOException they stay empty and 0 and the duration becomes 0.
        try {
            mp = new MediaPlayer();
            mp.setDataSource(bean.getFilePath());
            mp.prepare();
            // Milliseconds are turned into whole seconds: 95400 ms gives 95, and anything under
            // 1000 ms gives 0, which is raised to 1.
            durTime = mp.getDuration() / 1000;
            if (durTime == 0) {
                durTime = 1;
            }

            // The total size is formatted for the server by UploadTool.formatSizeForKb.
            uploadFileSize = UploadTool.formatSizeForKb(bean.getTotalSize());

            upLoadType = bean.getUpLoadType();
        } catch (IOException e) {
            durTime = 0;
            e.printStackTrace();
        } finally {
            if (mp != null) {
                mp.release();
            }
        }

        // Sends the course name, storage key, duration, size and type to addShareCourse as query
        // parameters.
        OkHttpUtils
                .get().url(AppContext.getInstance().getApiHead() + getString(R.string.addShareCourse))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .addParams("companyCourse.videoName", uploadFileName)
                .addParams("companyCourse.videoPath", key)
                .addParams("companyCourse.courseTimeLength", durTime + "")
                .addParams("companyCourse.fileSize", uploadFileSize)
                .addParams("companyCourse.shareVideoType", upLoadType + "")
                .build()
                .execute(new StringCallback() {
                    // A network error leaves the row unchanged; since its state is 2 and it has no
                    // course uuid, initData's delayed pass tries again next time the screen opens.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.d("文件上传状态 :" + response);
                        UpLoadBean bean = null;
                        try {
                            JSONObject json = new JSONObject(response);
                            int ss = json.getInt("code");
                            // On 1000 the row is completed in memory and saved with
                            // saveAddshareFile; 1004 re-logs in and then calls this method again.
                            if (ss == 1000) {
                                for (int i = 0; i < listUpload.size(); i++) {
                                    if (listUpload.get(i).getKey()
                                            .equals(key)) {
                                        bean = listUpload.get(i);
                                        break;
                                    }
                                }
                                if (bean != null) {
                                    bean.setUpSpeed("已完成");
                                    bean.setProgressSize(bean.getTotalSize());
                                    bean.setUploadState(2);
                                    bean.setProgress(1);
                                    // The course uuid from the server marks the row as registered,
                                    // which is what initData checks before registering again.
                                    bean.setCourseUuid(json.getString("uuid"));
                                    bean.setUploadTime(json.getString("uploadTime"));

                                    // The completed state is saved before the activity check, so
                                    // the database is updated even when the screen has gone away.
                                    fileService.saveAddshareFile(bean);

                                    if (getActivity() == null) {
                                        return;
                                    }
                                    adapterLiveList.notifyDataSetInvalidated();
                                    AppContext
                                            .showToast("上传成功，点击分享可以分享给同事！");
                                }

                            } else {
                                if (json.getInt("code") == 1004) {
                                    loginTaskForUploadSave(key, null);
                                } else {
                                    AppContext.showToast(R.string.server_failed);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    @SuppressLint("NewApi")
    private synchronized void doUploadFilesComplete(final String keyRoot, final CoursePicSoundInfo picSoundInfo) {
        // Sends registration only after every piece reports done; an incomplete folder returns
        // without any request.
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isDestroyed()) {
            return;
        }
        // isUploadComplete is checked again here because loginTaskForUploadSave also calls this
        // method.
        if (!picSoundInfo.isUploadComplete()) {
            return;
        } else {
            LogUtils.w("上传完成 ---- ");
            uploadShardCourse(keyRoot, picSoundInfo);
        }

    }

    private void uploadShardCourse(final String keyRoot, final CoursePicSoundInfo picSoundInfo) {

        // The dialog stays up until either callback below hides it.
        showLoadingDialog(getContext(), "提交中...");
        LogUtils.w("提交服务器 --- 对象 " + picSoundInfo.toString());
        // Builds a form POST to addShareCourse; unlike the single-file call, it sends per-item
        // fields for the whole course.
        PostFormBuilder post = OkHttpUtils.post()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.addShareCourse))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket);
        // Update mode sends addOrUpdate 1 with the existing course uuid; a new course sends 0.
        if (picSoundInfo.getAddOrUpdate() == 1) {
            post.addParams("addOrUpdate", "1");
            // 需要修改的课件的uuid
            post.addParams("companyCourse.uuid", picSoundInfo.getCourseUuid());
        } else {
            post.addParams("addOrUpdate", "0");
        }
        post.addParams("companyCourse.videoName", picSoundInfo.getTitle());
        post.addParams("companyCourse.fileSize", picSoundInfo.getFolderSize() + "");
        post.addParams("companyCourse.shareVideoType", "2");
        post.addParams("companyCourse.courseImage", picSoundInfo.getCoverQNPath());
        // Background music fields are sent only when music info exists: status 1 or 0, the volume
        // as stored, the uuid and the title.
        if (picSoundInfo.getBackgroundMusicInfo() != null) {
            post.addParams("courseConfig.musicStatus", picSoundInfo.getBackgroundMusicInfo().isCheck() ? "1" : "0");
            post.addParams("courseConfig.musicVolume", picSoundInfo.getBackgroundMusicInfo().getmVolume() + "");
            // 背景音乐的uuid
            post.addParams("courseConfig.musicUuid", picSoundInfo.getBackgroundMusicInfo().getUuid());
            // 背景音乐的名称
            post.addParams("courseConfig.musicName", picSoundInfo.getBackgroundMusicInfo().getTitle());
        }

        // 播放类型，默认 1
        String template = picSoundInfo.getPlayTemplate() != 0 ? picSoundInfo.getPlayTemplate() + "" : "1";
        // A play template of 0 is sent as 1; any other value is sent as it is.
        post.addParams("courseConfig.playType", template);
        List<CoursePicSoundItemInfo> coursePicSoundItemInfos = picSoundInfo.getCoursePicSoundItemInfos();
        // Items are sent as indexed fields; with two items the names are file.file0.name=0 and
        // file.file1.name=1, and the other fields follow the same pattern.
        for (int i = 0; i < coursePicSoundItemInfos.size(); i++) {
            post.addParams("file.file" + i + ".name", i + "");
            // MIME type and file name are sent only when the image item has a non-empty MIME type.
            if (coursePicSoundItemInfos.get(i).getImageItem() != null && !TextUtils.isEmpty(coursePicSoundItemInfos.get(i).getImageItem().mimeType)) {
                post.addParams("file.file" + i + ".mimeType", coursePicSoundItemInfos.get(i).getImageItem().mimeType);
                post.addParams("file.file" + i + ".fileName", coursePicSoundItemInfos.get(i).getImageItem().name);
            }
            post.addParams("file.file" + i + ".imagePath", coursePicSoundItemInfos.get(i).getImageQNPath() + "");
            // Audio path, time and size are sent only for items with an uploaded audio path,
            // matching the skip of empty audio in uploadFiles.
            if (!TextUtils.isEmpty(coursePicSoundItemInfos.get(i).getAudioQNPath())) {
                post.addParams("file.file" + i + ".audioPath", coursePicSoundItemInfos.get(i).getAudioQNPath() + "");
                post.addParams("file.file" + i + ".audioTime", coursePicSoundItemInfos.get(i).getAudioTime() + "");
                post.addParams("file.file" + i + ".audioSize", coursePicSoundItemInfos.get(i).getAudioSize() + "");
            }
            post.addParams("file.file" + i + ".introduce", coursePicSoundItemInfos.get(i).getContent() + "");
            LogUtils.w("audioPath --- " + coursePicSoundItemInfos.get(i).getAudioQNPath());
        }

        post.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        AppContext.showToast(getString(R.string.server_failed));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.w("图音课件 上传分享 ---- " + response);
                        try {
                            // Hiding comes first in the try, so the dialog closes on every
                            // response, even one that fails to parse.
                            hidDialog();
                            // An empty body counts as a server failure.
                            if (StringUtils.isEmpty(response) || response == null) {
                                AppContext.showToast(getString(R.string.server_failed));
                                return;
                            }
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            // On 1000 the folder row is completed with the returned uuid and
                            // upload time, saved and refreshed; 1004 re-logs in and repeats
                            // registration with the same info.
                            if (code == 1000) {
                                UpLoadBean bean = null;
                                for (int i = 0; i < listUpload.size(); i++) {
                                    if (listUpload.get(i).getKey()
                                            .equals(keyRoot)) {
                                        bean = listUpload.get(i);
                                        break;
                                    }
                                }
                                if (bean != null) {
                                    bean.setUpSpeed("已完成");
                                    bean.setProgressSize(bean.getTotalSize());
                                    bean.setUploadState(2);
                                    bean.setProgress(1);
                                    bean.setCourseUuid(json.getString("uuid"));
                                    bean.setUploadTime(json.getString("uploadTime"));

                                    fileService.saveAddshareFile(bean);

                                    if (getActivity() == null) {
                                        return;
                                    }
                                    adapterLiveList.notifyDataSetInvalidated();
                                    AppContext
                                            .showToast("上传成功，点击分享可以分享给同事！");
                                }
                            } else {
                                if (json.getInt("code") == 1004) {
                                    loginTaskForUploadSave(keyRoot, picSoundInfo);
                                } else {
                                    AppContext.showToast(R.string.server_failed);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Another way to register a picture-and-sound course on a background thread: it sends images
     * as files with SimpleClient when there are items, otherwise a plain form post, then handles
     * the reply like uploadShardCourse.
     */
    private final class AsyncCommitFeedbackTask extends AsyncTask<Void, Void, String> {

        private CoursePicSoundInfo picSoundInfo;
        private String keyRoot;

        public AsyncCommitFeedbackTask(String keyRoot, CoursePicSoundInfo picSoundInfo) {
            this.picSoundInfo = picSoundInfo;
            this.keyRoot = keyRoot;
        }

        @Override
        protected String doInBackground(Void... params) {
            // params1 is filled from params2 for the plain post; the multipart path uses params2
            // directly.
            List<NameValuePair> params1 = new ArrayList<>();
            try {
                String apiHead = AppContext.getInstance().getApiHead() + getResources().getString(R.string.addShareCourse);
                Map<String, String> params2 = new HashMap<>();
                params2.put("uuid", uuid);
                params2.put("ticket", ticket);
                params2.put("companyCourse.videoName", picSoundInfo.getTitle());
                params2.put("companyCourse.fileSize", picSoundInfo.getFolderSize() + "");
                params2.put("companyCourse.shareVideoType", "2");
                params2.put("companyCourse.courseImage", picSoundInfo.getCoverQNPath());
                if (picSoundInfo.getBackgroundMusicInfo() != null) {
                    params2.put("courseConfig.musicStatus", picSoundInfo.getBackgroundMusicInfo().isCheck() ? "1" : "0");
                    // Here the volume is sent multiplied by 100; the music title is not sent in
                    // this task.
                    params2.put("courseConfig.musicVolume", picSoundInfo.getBackgroundMusicInfo().getmVolume() * 100 + "");
                    // 背景音乐的uuid
                    params2.put("courseConfig.musicUuid", picSoundInfo.getBackgroundMusicInfo().getUuid());
                }

                // 播放类型，默认 1
                String template = picSoundInfo.getPlayTemplate() != 0 ? picSoundInfo.getPlayTemplate() + "" : "1";
                params2.put("courseConfig.playType", template);

                if (!params2.isEmpty()) {
                    for (Map.Entry<String, String> entry : params2
                            .entrySet()) {
                        params1.add(new BasicNameValuePair(entry
                                .getKey(), entry.getValue()));
                        LogUtils.w(entry.getKey() + " ---- " + entry.getValue());
                    }
                }

                // With items, each ChapterFiles carries the local image file under
                // file.file<i>.file together with its storage paths and text; the response goes to
                // resHead, and without items to _Result.
                if (picSoundInfo.getCoursePicSoundItemInfos() != null && picSoundInfo.getCoursePicSoundItemInfos().size() > 0) {
                    ChapterFiles[] chapterFiles = new ChapterFiles[picSoundInfo.getCoursePicSoundItemInfos().size()];
                    for (int i = 0; i < picSoundInfo.getCoursePicSoundItemInfos().size(); i++) {
                        CoursePicSoundItemInfo itemInfo = picSoundInfo.getCoursePicSoundItemInfos().get(i);
                        chapterFiles[i] = new ChapterFiles(itemInfo.getImageItem().name, new File(itemInfo.getImageItem().path), itemInfo.getImageQNPath(),
                                "file.file" + i + ".file", itemInfo.getImageItem().mimeType, itemInfo.getAudioQNPath(), itemInfo.getAudioTime() + "", itemInfo.getAudioSize() + "", itemInfo.getContent());
                    }
                    // 图文课件 上传分享
                    resHead = SimpleClient.postFiles(apiHead, params2, chapterFiles);
                    LogUtils.i("提交" + params2.toString() + chapterFiles.toString());
                    LogUtils.i("返回 带图" + resHead);
                    return resHead;
                } else {
                    // 图文课件 上传分享
                    _Result = SimpleClient.doPost(apiHead, params1);
                    LogUtils.i("提交" + params1.toString());
                    LogUtils.i("返回 不带图" + _Result);
                    return _Result;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                hidDialog();
                // A null result or a null resHead is reported as a server failure.
                if (resHead == null || result == null) {
                    AppContext.showToast(getString(R.string.server_failed));
                    return;
                }

                // The reply can hold several lines; the first one that starts with {" is parsed as
                // JSON. For example, in a reply of a status line followed by a JSON line, the
                // second line is used.
                String[] strs = result.trim().split("\\r?\\n");
                String target = null;
                for (String str : strs) {
                    if (str.startsWith("{\"")) {
                        target = str;
                        break;
                    }
                }
                // No JSON line means nothing is shown or changed.
                if (StringUtils.isEmpty(target) || target == null) {
                    return;
                }
                JSONObject json = new JSONObject(target);
                int code = json.getInt("code");
                // The same completion handling as uploadShardCourse: the row is marked 2 with the
                // server uuid and time, saved, and the list refreshed.
                if (code == 1000) {

                    UpLoadBean bean = null;
                    for (int i = 0; i < listUpload.size(); i++) {
                        if (listUpload.get(i).getKey()
                                .equals(keyRoot)) {
                            bean = listUpload.get(i);
                            break;
                        }
                    }
                    if (bean != null) {
                        bean.setUpSpeed("已完成");
                        bean.setProgressSize(bean.getTotalSize());
                        bean.setUploadState(2);
                        bean.setProgress(1);
                        bean.setCourseUuid(json.getString("uuid"));
                        bean.setUploadTime(json.getString("uploadTime"));

                        fileService.saveAddshareFile(bean);

                        if (getActivity() == null) {
                            return;
                        }
                        adapterLiveList.notifyDataSetInvalidated();
                        AppContext
                                .showToast("上传成功，点击分享可以分享给同事！");
                    }

                } else {
                    // 1004 re-logs in and then repeats registration through doUploadFilesComplete.
                    if (json.getInt("code") == 1004) {
                        loginTaskForUploadSave(keyRoot, picSoundInfo);
                    } else {
                        AppContext.showToast(R.string.server_failed);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A one-time flag: it is cleared before the reload, so each write of true causes exactly
        // one refresh.
        if (PreferenceHelper.readBoolean(getActivity(), "qiyedaxue", "isNeedRefushLiveList")) {
            PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedRefushLiveList", false);
            resfresDatalist();
        }
    }

    private void resfresDatalist() {
        // Refills the shared list in place, so the existing adapter only needs
        // notifyDataSetChanged.
        listUpload.clear();
        listUpload.addAll(getUploadingList(2));
        listUpload.addAll(getUploadComptetList(2));
        if (listUpload == null || listUpload.size() == 0) {
            tv_no_mood.setVisibility(View.VISIBLE);
            lvLiveList.setVisibility(View.GONE);
        } else {
            tv_no_mood.setVisibility(View.GONE);
            lvLiveList.setVisibility(View.VISIBLE);
            // The adapter can still be null if this runs before initData has created it.
            if (adapterLiveList != null) {
                adapterLiveList.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view bindings; the bound views must not be used after this.
        ButterKnife.unbind(this);
    }

    /**
     * 产生影像资料名称
     *
     * @return
     */
    private String getFileName() {
        // A 14-digit local timestamp (yyyyMMddHHmmss) with one-second resolution, used as the
        // unique part of upload keys.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date());
    }

    private void initUploadManager() {
        // Builds the Qiniu manager with a file recorder in the system temp directory, so chunked
        // puts keep progress records and can resume.
        FileRecorder recorder = null;
        try {
            // The temp file exists only to find the temp directory; it is deleted at once, and if
            // anything here throws, recorder stays null.
            File tempFile = File.createTempFile("qiniu_xxxx", ".tmp");
            LogUtils.d(tempFile.getAbsolutePath().toString());
            String realFolder = tempFile.getParent();
            tempFile.delete();
            recorder = new FileRecorder(realFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*建议使用七牛提供的各语言版本的分片上传Demo获取一份完整代码，
        这些代码已包含了规范的KeyGen供参考，通常情况下直接使用即可，
        不建议自己重新实现*/
        KeyGenerator keyGen = new KeyGenerator() {

            // Record name = key + "_._" + the file's absolute path reversed; for example key k and
            // file /sd/a.mp4 give k_._4pm.a/ds/, so the same key used with another file gets
            // another record.
            @Override
            public String gen(String key, File file) {
                return key + "_._" + new StringBuffer(file.getAbsolutePath())
                        .reverse();
            }
        };

        // Uploads use 128 KB chunks; files above the 512 KB threshold go through chunked upload.
        // Connect and response timeouts are 10 and 60 seconds.
        Configuration config = new Configuration.Builder().chunkSize(128 * 1024)
                .putThreshhold(512 * 1024).connectTimeout(10).responseTimeout(60)
                .recorder(recorder, keyGen).build();
        uploadManager = new UploadManager(config);

    }


    private synchronized List<UpLoadBean> getUploadingList(int state) {

        // Returns null when the fragment is detached; in every other case it returns a list, which
        // may be empty.
        if (getActivity() == null) {
            return null;
        }

        SQLiteDatabase sqliteDatabase = DBOpenHelper.getinstance(getActivity()).getReadableDatabase();
        String path = PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", "");
        // Table name is fileuploadlog plus the stored uuid without dashes; for example uuid ab-cd
        // gives fileuploadlogabcd, one table per user.
        String table = path.replace("-", "");
        Cursor cursor = null;
        try {
            // Selects rows whose uploadState differs from the argument; called with 2, it returns
            // stopped and running tasks.
            cursor = sqliteDatabase.rawQuery("select " +
                    "uploadToken," +
                    "filePath," +
                    " fileName," +
                    " fileType, " +
                    "upLoadType," +
                    "uploadState," +
                    " totalSize," +
                    " progressSize," +
                    "progress," +
                    "upSpeed," +
                    "key," +
                    "courseUuid," +
                    "persistentId," +
                    "uploadTime" +
                    " from fileuploadlog" +
                    table +
                    " where uploadState!=?", new String[]{state + ""});
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query is taken to mean the table is missing, so it is created and the query
            // repeated.
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS fileuploadlog" + table
                    + CourseDetailUtil.createtableFileUpLoad);
            cursor = sqliteDatabase.rawQuery("select" +
                    " uploadToken," +
                    "filePath," +
                    " fileName," +
                    " fileType, " +
                    "upLoadType," +
                    "uploadState," +
                    " totalSize," +
                    " progressSize," +
                    "progress," +
                    "upSpeed," +
                    "key," +
                    "courseUuid ," +
                    "persistentId," +
                    "uploadTime" +
                    " from fileuploadlog" +
                    table +
                    " where uploadState!=?", new String[]{state + ""});
        }

        List<UpLoadBean> liveBeans = new ArrayList<UpLoadBean>();
        // Cursor columns are read by position, so their order must match the column list in the
        // select.
        while (cursor.moveToNext()) {
            String uploadToken = cursor.getString(0);
            String filePath = cursor.getString(1);
            String fileName = cursor.getString(2);
            String fileType = cursor.getString(3);
            int upLoadType = cursor.getInt(4);
            int upLoadState = cursor.getInt(5);
            // Sizes are read with getInt and widened to long.
            long totalSize = cursor.getInt(6);
            long progressSize = cursor.getInt(7);
            float progress = cursor.getFloat(8);
            String upSpeed = cursor.getString(9);
            String key = cursor.getString(10);
            String courseUuid = cursor.getString(11);
            String persistentId = cursor.getString(12);
            String uploadTime = cursor.getString(13);

            liveBeans.add(new UpLoadBean(uploadToken, filePath, fileName, fileType, upLoadType, upLoadState, totalSize, progressSize, progress, upSpeed, key, courseUuid, persistentId, uploadTime));
        }
        LogUtils.w("上传中列表 --- " + liveBeans.size());
        // The cursor is closed once every row has been turned into an UpLoadBean.
        cursor.close();
        return liveBeans;
    }

    public void setDeleteModel(boolean isNeed) {
        // Only enters delete mode; false, or a call while delete mode is already on, changes
        // nothing.
        if (adapterLiveList == null) {
            return;
        }
        if (isNeed) {
            if (adapterLiveList.isInDeleteState()) {
                return;
            }
            adapterLiveList.setInDeleteState(true);
            adapterLiveList.notifyDataSetChanged();
            // With no rows, the list is hidden while the delete menu slides in.
            if (adapterLiveList.getList().size() == 0) {
                lvLiveList.setVisibility(View.GONE);
            }
            Animation openAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in);
            ll_delete_menu.setAnimation(openAnim);
            ll_delete_menu.setVisibility(View.VISIBLE);
        }
    }


    private synchronized List<UpLoadBean> getUploadComptetList(int state) {

        // Reads finished rows (uploadState equal to the argument, 2 here) from the same per-user
        // table, creating it on first use like getUploadingList.
        SQLiteDatabase sqliteDatabase = DBOpenHelper.getinstance(getActivity()).getReadableDatabase();
        String path = PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", "");
        String table = path.replace("-", "");
        Cursor cursor = null;
        try {
            // The column order is the same as in getUploadingList, so one cursor-to-bean mapping
            // serves both methods.
            cursor = sqliteDatabase.rawQuery("select uploadToken," +
                    "filePath," +
                    " fileName," +
                    " fileType, " +
                    "upLoadType," +
                    "uploadState," +
                    " totalSize," +
                    " progressSize," +
                    "progress," +
                    "upSpeed," +
                    "key," +
                    "courseUuid," +
                    "persistentId," +
                    "uploadTime" +
                    " from fileuploadlog" +
                    table +
                    " where uploadState=?", new String[]{state + ""});
        } catch (Exception e) {
            e.printStackTrace();
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS fileuploadlog" + table
                    + CourseDetailUtil.createtableFileUpLoad);
            cursor = sqliteDatabase.rawQuery("select" +
                    " uploadToken," +
                    "filePath," +
                    " fileName," +
                    " fileType, " +
                    "upLoadType," +
                    "uploadState," +
                    " totalSize," +
                    " progressSize," +
                    "progress," +
                    "upSpeed," +
                    "key," +
                    "courseUuid ," +
                    "persistentId," +
                    "uploadTime" +
                    " from fileuploadlog" +
                    table +
                    " where uploadState=?", new String[]{state + ""});
        }

        List<UpLoadBean> liveBeans = new ArrayList<UpLoadBean>();
        while (cursor.moveToNext()) {
            String uploadToken = cursor.getString(0);
            String filePath = cursor.getString(1);
            String fileName = cursor.getString(2);
            String fileType = cursor.getString(3);
            int upLoadType = cursor.getInt(4);
            int upLoadState = cursor.getInt(5);
            long totalSize = cursor.getInt(6);
            long progressSize = cursor.getInt(7);
            float progress = cursor.getFloat(8);
            String upSpeed = cursor.getString(9);
            String key = cursor.getString(10);
            String courseUuid = cursor.getString(11);
            String persistentId = cursor.getString(12);
            String uploadTime = cursor.getString(13);

            liveBeans.add(new UpLoadBean(uploadToken, filePath, fileName, fileType, upLoadType, upLoadState, totalSize, progressSize, progress, upSpeed, key, courseUuid, persistentId, uploadTime));
        }
        LogUtils.w("上传完成列表 --- " + liveBeans.size());
        cursor.close();
        return liveBeans;
    }

    private void deleteUploadFile() {
        // The confirmation dialog opens only when at least one row is selected; otherwise a short
        // toast asks for a selection.
        if (hasSeleted(adapterLiveList)) {
            DialogHelp.getConfirmDialog(getActivity(), "确认删除吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getActivity() == null) {
                        return;
                    }
                    ((CourseMakeListActivity) getActivity()).refrushDeleteModel(false);
                    // isDeleting is true only while deleteFromList runs, and the progress methods
                    // skip the row lookup during that time.
                    isDeleting = true;
                    deleteFromList(adapterLiveList);
                    isDeleting = false;
                }
            }).show();
        } else {
            AppContext.showToastShort("请选择需删除的课件！");
        }
    }

    /**
     * 判断上传适配器是否有选中
     *
     * @param adapter 上传适配器
     * @return
     */
    private boolean hasSeleted(AdapterCourseMakeListUp adapter) {
        // Returns true at the first selected position; an empty list returns false.
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getIsSelected().get(i)) {
                return true;
            }
        }
        return false;
    }


    private void deleteFromList(AdapterCourseMakeListUp adapter) {

        // Running selected tasks are stopped first, so their uploads stop before their rows go
        // away.
        stopLoadAllDeleteSelected(adapter);

        // A snapshot keeps the original positions, so selection flags, which are indexed by the
        // original position, still match while the live list shrinks.
        List<UpLoadBean> tempDatas = new ArrayList<>();
        int count = adapter.getList().size();
        for (int i = 0; i < count; i++) {
            tempDatas.add(adapter.getList().get(i));
        }
        // Delete all selected items
        String key="";
        int j = 0;
        try {
            // Each selected task is removed from the database with deleteUploadTask and from the
            // list; an exception stops the loop, and rows already removed stay removed.
            for (int i = 0; i < count; i++) {
                if (adapter.getIsSelected().get(i)) {
                    key = tempDatas.get(i).getKey();
                    fileService.deleteUploadTask(key);
                    // j counts earlier removals, so i - j is the row's current position; with rows
                    // 1 and 3 of 5 selected, remove(1) runs first, then remove(2) removes the
                    // original row 3.
                    adapter.getList().remove(i - j);
                    j++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // j == 0 means nothing was removed, so the view and delete mode stay as they are.
        if (j == 0) {
            AppContext.showToastShort("请选择需删除的章节！");
        } else {
            if (adapter.getList() == null || adapter.getList().size() == 0) {
                tv_no_mood.setVisibility(View.VISIBLE);
                lvLiveList.setVisibility(View.GONE);
            } else {
                tv_no_mood.setVisibility(View.GONE);
                lvLiveList.setVisibility(View.VISIBLE);
            }
            // Selection is cleared for every remaining position, the menu is hidden and the
            // adapter leaves delete state.
            for (int i = 0; i < adapter.getList().size(); i++) {
                adapter.getIsSelected().put(i, false);
            }
            ll_delete_menu.setVisibility(View.GONE);
            adapter.setInDeleteState(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除找到正在删除的上传任务，停止进度
     *
     * @param adapter
     */
    private void stopLoadAllDeleteSelected(AdapterCourseMakeListUp adapter) {
        // Only selected rows in state 1 are stopped; stopped or finished rows just get deleted.
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getIsSelected().get(i)) {
                UpLoadBean bean = adapter.getList().get(i);
                //正在上传的要停止上传
                if (bean.getUploadState() == 1) {
                    fileService.setStopTask(bean.getKey());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every speed baseline; a later put creates a new one.
        if (speedMap != null) {
            speedMap.clear();
        }
    }

    /**
     * 开始重新上传，断点续传
     *
     * @param bean
     */
    @Override
    public void restartUplaoadTask(UpLoadBean bean) {
        // Adapter callback for a row's restart action; it fetches a new token and resumes.
        restarUpload(bean);
    }

    @Override
    public void sharePopwindow(int resId, String introduce, String title, String description, String url) {
        // A new popup is created for every share request.
        SharePopupWindow share = new SharePopupWindow(getActivity());
        share.showPopWindow(resId, introduce, title, description, url);
    }


    /**
     * Logs in again with the stored name and password and calls startUp again on success. Code
     * 1004, a null response or an exception retries after 200 ms, up to 5 times counted in
     * secondaryLoginTimes, which success or running out of retries resets to 0.
     */
    protected void loginTaskForUpload(final String filePath, final int uploadFileType) {
        // Login endpoint built from the API base and the login_url resource; a successful login
        // here leads back to startUp.
        String url = AppContext.getInstance().getApiHead()
                + mContext.getResources().getString(R.string.login_url);
        // The retry calls this same method, so each attempt rebuilds its parameters from the
        // stored preferences.
        final Runnable retry = new Runnable() {
            @Override
            public void run() {
                loginTaskForUpload(filePath, uploadFileType);
            }
        };

        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AppContext.showToast(AppContext.getInstance().getString(R.string.server_failed));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.d(response);
                try {
                    if (response != null) {
                        UserInfo loginUser = JsonUtil.parseLoginJson(response);

                        // saveUserInfo runs before startUp, so the token request that follows is
                        // built after the new login has been saved.
                        if (loginUser.getCode() == 1000) {
                            secondaryLoginTimes = 0;
                            saveUserInfo(loginUser);
                            startUp(filePath, uploadFileType);
                        } else if (loginUser.getCode() == 1004) {
                            //最多重试5次，不成功停止
                            if (secondaryLoginTimes < 5) {
                                // Retries after 200 ms without blocking the main thread.
                                new Handler().postDelayed(retry, 200);
                                secondaryLoginTimes++;
                            } else {
                                secondaryLoginTimes = 0;
                                AppContext.showToast("请求服务器失败，请重新登录！");
                            }
                        } else {
                            // Any other login code goes to loginFa, and the upload is not retried.
                            loginFa(loginUser);
                        }
                    } else {
                        if (secondaryLoginTimes < 5) {
                            new Handler().postDelayed(retry, 200);
                            secondaryLoginTimes++;
                        } else {
                            secondaryLoginTimes = 0;
                            AppContext.showToast("请求服务器失败，请重新登录！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (secondaryLoginTimes < 5) {
                        new Handler().postDelayed(retry, 200);
                        secondaryLoginTimes++;
                    } else {
                        secondaryLoginTimes = 0;
                        AppContext.showToast(AppContext.getInstance().getString(R.string.server_failed));
                    }
                }

            }
        };
        Map<String, String> params = new HashMap<>();
        String userName = PreferenceHelper.readString(mContext, "qiyedaxue", "mloginname", "");
        String password = PreferenceHelper.readString(mContext, "qiyedaxue", "muserpass", "");
        params.put("username", userName);
        params.put("password", password);
        params.put("clientType", PreferenceHelper.readString(mContext, "qiyedaxue", "mtype", "")); //设备类型
        params.put("equipmentId", JPushInterface.getRegistrationID(getApplication())); //设备id
        params.put("osType", "android"); //系统类型
        params.put("appVersion", TDevice.getVersionName()); //客户版本号
        params.put("userIp", TDevice.getIPAddress(mContext)); //当前用户ip
        // The logged copy omits the password; the request itself sends the full map.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        LogUtils.i("登录请求：" + logParams);
        PostFormBuilder post = OkHttpUtils.post().url(url);
        post.params(params).build().execute(callback);

    }

    protected void loginTaskForUploadSave(final String key, final CoursePicSoundInfo picSoundInfo) {
        // Same login and retry rules as loginTaskForUpload, sharing the secondaryLoginTimes
        // counter, but on success it repeats registration instead of the upload.
        String url = AppContext.getInstance().getApiHead() + mContext.getResources().getString(R.string.login_url);
        final Runnable retry = new Runnable() {
            @Override
            public void run() {
                loginTaskForUploadSave(key, picSoundInfo);
            }
        };
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AppContext.showToast(AppContext.getInstance().getString(R.string.server_failed));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.d(response);
                try {
                    if (response != null) {
                        UserInfo loginUser = JsonUtil.parseLoginJson(response);

                        if (loginUser.getCode() == 1000) {
                            secondaryLoginTimes = 0;
                            saveUserInfo(loginUser);
                            // A null info means a single file, registered by key; otherwise the
                            // folder is registered with the info it had when the call failed.
                            if (picSoundInfo == null) {
                                doUploadFileComplete(key);
                            } else {
                                doUploadFilesComplete(key, picSoundInfo);
                            }
                        } else if (loginUser.getCode() == 1004) {
                            //最多重试5次，不成功停止
                            if (secondaryLoginTimes < 5) {
                                new Handler().postDelayed(retry, 200);
                                secondaryLoginTimes++;
                            } else {
                                secondaryLoginTimes = 0;
                                AppContext.showToast("请求服务器失败，请重新登录！");
                            }
                        } else {
                            loginFa(loginUser);
                        }
                    } else {
                        if (secondaryLoginTimes < 5) {
                            new Handler().postDelayed(retry, 200);
                            secondaryLoginTimes++;
                        } else {
                            secondaryLoginTimes = 0;
                            AppContext.showToast("请求服务器失败，请重新登录！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (secondaryLoginTimes < 5) {
                        new Handler().postDelayed(retry, 200);
                        secondaryLoginTimes++;
                    } else {
                        secondaryLoginTimes = 0;
                        AppContext.showToast(AppContext.getInstance().getString(R.string.server_failed));
                    }
                }

            }
        };
        Map<String, String> params = new HashMap<>();
        String userName = PreferenceHelper.readString(mContext, "qiyedaxue", "mloginname", "");
        String password = PreferenceHelper.readString(mContext, "qiyedaxue", "muserpass", "");
        params.put("username", userName);
        params.put("password", password);
        params.put("clientType", PreferenceHelper.readString(mContext, "qiyedaxue", "mtype", "")); //设备类型
        params.put("equipmentId", JPushInterface.getRegistrationID(getApplication())); //设备id
        params.put("osType", "android"); //系统类型
        params.put("appVersion", TDevice.getVersionName()); //客户版本号
        params.put("userIp", TDevice.getIPAddress(mContext)); //当前用户ip
        // The password is removed only from the copy that gets logged.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        LogUtils.i("登录请求：" + logParams);
        PostFormBuilder post = OkHttpUtils.post().url(url);
        post.params(params).build().execute(callback);

    }

    @Override
    public void initListener() {

    }

    private double Divide(long a, long b) {
        // Divides as float and rounds through the format 0.00; for example Divide(1, 3) gives 0.33
        // and Divide(2, 3) gives 0.67.
        float temp = (float) a / b;
        String format = new DecimalFormat("0.00").format(temp);
        return Double.parseDouble(format);
    }
}
