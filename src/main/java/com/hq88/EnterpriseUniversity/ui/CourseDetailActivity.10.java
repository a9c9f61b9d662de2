package com.hq88.EnterpriseUniversity.ui;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.AddCourseProventBean;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.GetMyStudyMonitor;
import com.hq88.EnterpriseUniversity.bean.GetResourceConfigBean;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Course detail screen. Background network tasks fetch resource configuration,
 * manage the anti-hook (idle-detection) pop-up, record cheat logs and handle
 * study monitor replies.
 */
public class CourseDetailActivity extends AppCompatActivity implements AdapterCourseShare.CallBackShare, NetStateChangeLinstener {
    /**
     * Fetches resource type 14, which decides whether the viewer may seek within the video.
     */
    private class GetResourceConfig extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                // HashMap gives no fixed iteration order, so the order of the form parameters is
                // not fixed either. The same holds for every task below.
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("resourceType", "14");
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.course_getResourceConfig), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            try {
                // A null result means the POST threw in doInBackground. That case is reported to
                // the user the same way as a parse failure.
                if (_Result != null) {
                    GetResourceConfigBean resourceConfigBean = (GetResourceConfigBean) JsonUtil.parseBean(_Result, GetResourceConfigBean.class);
                    // A code of 1000 marks success in every task of this class. Any other code is
                    // ignored without a toast.
                    if (resourceConfigBean != null && resourceConfigBean.getCode() == 1000) {
                        LogUtils.i("_ResultWh:防快进" + "Status====" + resourceConfigBean.getStatus());
                        // Status 1 locks seeking and status 2 unlocks it. Any other status leaves
                        // the current seek state unchanged.
                        if (resourceConfigBean.getStatus() == 1) {
                            // The global flag, the player's seek bar and this screen's seek bar
                            // are switched together so they never disagree.
                            AppConfig.setIsSeekProgress(false);
                            mJcVideoPlayerStandard.setSeekBarClickable(false);
                            setSeekBarClickable(false);
                        } else if (resourceConfigBean.getStatus() == 2) {
                            AppConfig.setIsSeekProgress(true);
                            mJcVideoPlayerStandard.setSeekBarClickable(true);
                            setSeekBarClickable(true);
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // This is outside the try, so the progress dialog is dismissed on success, on a failed
            // request and on a parse error alike.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    /**
     * Fetches resource type 16. The reply is only logged, and no player or config state changes
     * here.
     */
    private class FacerRecognition extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("resourceType", "16");
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.course_getResourceConfig), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            try {
                if (_Result != null) {
                    GetResourceConfigBean resourceConfigBean = (GetResourceConfigBean) JsonUtil.parseBean(_Result, GetResourceConfigBean.class);
                    if (resourceConfigBean != null && resourceConfigBean.getCode() == 1000) {
                        LogUtils.i("_ResultWh:人脸识别" + resourceConfigBean.getCode() + AppContext.getInstance().getApiHead() + getString(R.string.course_getResourceConfig) + "?uuid=" + uuid + "&ticket=" + ticket + "&resourceType=14");
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    /**
     * Posts the anti-hook log uuid to mark its pop-up as closed. Failures are silent here, with no
     * toast and no progress dialog handling.
     */
    private class UpdateIsCloseAsy extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("logUuid", logUuid);
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.updateIsClose), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            if (_Result != null) {
                try {
                    Entity entity = (Entity) JsonUtil.parseBean(_Result, Entity.class);
                    if (entity != null && entity.getCode() == 1000) {
                        LogUtils.i("_ResultWh:修改防挂机弹出层关闭状态");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records a cheat log for the current chapter and course. A successful reply carries the log
     * uuid needed by UpdateIsCloseAsy.
     */
    private class AddCourseProventCheatLog extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("chapterUuid", mVideoUuid);
                paramsMap.put("courseUuid", mCourseUuid);
                paramsMap.put("userOs", "app");
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.addCourseProventCheatLog), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            // Failures here are silent, and in that case the close-state update is never sent.
            if (_Result != null) {
                try {
                    AddCourseProventBean addCourseProventBean = (AddCourseProventBean) JsonUtil.parseBean(_Result, AddCourseProventBean.class);
                    if (addCourseProventBean != null && addCourseProventBean.getCode() == 1000) {
                        LogUtils.i("_ResultWh:\u6302\u673a\u5f39\u7a97\u53ca\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55=====" + addCourseProventBean.getLogUuid());
                        // The log uuid has to be stored before the close-state update starts,
                        // because UpdateIsCloseAsy reads this field when it builds its request.
                        // That is why the update is started from here rather than in parallel with
                        // this task.
                        logUuid = addCourseProventBean.getLogUuid();
                        new UpdateIsCloseAsy().execute(new Void[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches resource type 13, which holds the anti-hook status and its idle limit in minutes. On
     * success it arms a timer that calls showOnHookPop once that limit has passed.
     */
    private class OnHook extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("resourceType", "13");
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.course_getResourceConfig), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            try {
                if (_Result != null) {
                    final GetResourceConfigBean resourceConfigBean = (GetResourceConfigBean) JsonUtil.parseBean(_Result, GetResourceConfigBean.class);
                    if (resourceConfigBean != null && resourceConfigBean.getCode() == 1000) {
                        LogUtils.i("_ResultWh:挂机LimitNum=====" + resourceConfigBean.getLimitNum());
                        // The pop-up is scheduled only when status is 1 and limitNum is non-zero.
                        // Any other status, or a limit of 0, schedules nothing.
                        if (resourceConfigBean.getStatus() == 1 && resourceConfigBean.getLimitNum() != 0) {
                            // The delay is limitNum minutes in milliseconds, so a limitNum of 5
                            // waits 5 × 60 × 1000 = 300000 ms. The product is computed in int
                            // before the cast, so it stays exact only while limitNum is at most
                            // 35791.
                            new Timer().schedule(new TimerTask() {
                                // This runs on the Timer's own background thread, not the main
                                // thread. Each successful response starts a new one-shot Timer, so
                                // running this task twice schedules two pop-ups.
                                public void run() {
                                    CourseDetailActivity.this.showOnHookPop();
                                }
                            }, (long) ((resourceConfigBean.getLimitNum() * 60) * 1000));
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    /**
     * Reports the viewer's reply to the study-monitor prompt. It sends the monitor log uuid held
     * at the moment the task runs, so a later monitor fetch that overwrites the field changes what
     * gets sent.
     */
    private class UpdateIsReplyAsy extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("logUuid", getMyStudyMonitorLogUuid);
                paramsMap.put("userOs", "app");
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.UpdateIsReply), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            try {
                if (_Result != null) {
                    Entity entity = (Entity) JsonUtil.parseBean(_Result, Entity.class);
                    if (entity != null && entity.getCode() == 1000) {
                        LogUtils.i("_ResultWh:修改学习监控学员回应状态");
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
        }
    }

    /**
     * Asks whether an administrator has raised a study-monitor prompt for this course. If one
     * exists, it shows a confirm dialog whose button reports the reply.
     */
    private class GetMyStudyMonitorAsy extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("courseUuid", mCourseUuid);
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.getMyStudyMonitor), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            try {
                if (_Result != null) {
                    GetMyStudyMonitor getMyStudyMonitor = (GetMyStudyMonitor) JsonUtil.parseBean(_Result, GetMyStudyMonitor.class);
                    if (getMyStudyMonitor != null && getMyStudyMonitor.getCode() == 1000) {
                        LogUtils.i("_ResultWh:获取用户学习监控数据");
                        // The field is overwritten on every successful fetch, even when the new
                        // value is empty.
                        getMyStudyMonitorLogUuid = getMyStudyMonitor.getLogUuid();
                        // An empty log uuid means there is no pending prompt, so no dialog is
                        // shown.
                        if (!TextUtils.isEmpty(getMyStudyMonitorLogUuid)) {
                            // onPostExecute already runs on the main thread. Posting defers
                            // showing the dialog to a later pass of the main loop.
                            CourseDetailActivity.this.mainHandler.post(new Runnable() {
                                public void run() {
                                    DialogHelp.getConfirmDialog(CourseDetailActivity.this, "管理员向你发起防挂机弹窗，请确定后继续观看！", "确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The reply is sent only when the viewer confirms.
                                            // Dismissing the dialog any other way sends nothing.
                                            new UpdateIsReplyAsy().execute(new Void[0]);
                                        }
                                    }).show();
                                }
                            });
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
        }
    }

    private String uuid;
    private String ticket;
    private MyJZVideoPlayerStandard mJcVideoPlayerStandard;
    private String mVideoUuid;
    private String mCourseUuid;
    /**
     * This field starts empty, and GetMyStudyMonitorAsy overwrites it after each successful fetch.
     */
    private String getMyStudyMonitorLogUuid = "";
    /**
     * This handler is bound to the main looper, so anything posted to it runs on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * AddCourseProventCheatLog sets this field just before it starts UpdateIsCloseAsy, which reads
     * it.
     */
    private String logUuid = "";

}
