/*
 * Shows the user's course chapter downloads in two lists, in progress (state 1) and finished
 * (state 2), read from a per-user SQLite table, and drives VideoCacheService to fetch them.
 * onCreate binds the service; when it connects, the progress listener is registered and init loads
 * the in-progress rows and restarts the row flagged as downloading. The service's progress and
 * finish callbacks become Messages handled on the main thread, which update row sizes, move
 * finished rows to the finished list and start the first queued chapter when on Wi-Fi. Row taps
 * pause or start a chapter, and the delete menu stops transfers and removes database rows and
 * files for checked items.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterMyCourseCache;
import com.hq88.EnterpriseUniversity.bean.ModelCourseDownloadMsg;
import com.hq88.EnterpriseUniversity.downlond.DBOpenHelper;
import com.hq88.EnterpriseUniversity.downlond.DownloadProgressListener;
import com.hq88.EnterpriseUniversity.downlond.FileService;
import com.hq88.EnterpriseUniversity.service.VideoCacheService;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 课程下载管理页面
 */
public class CourseCacheActivity extends Activity implements View.OnClickListener {
	@Bind(R.id.ll_cache_finish)
	RelativeLayout ll_cache_finish;
	@Bind(R.id.ll_cache_doing)
	RelativeLayout ll_cache_doing;
	@Bind(R.id.ll_cache_content_complete)
	LinearLayout ll_cache_content_complete;
	@Bind(R.id.ll_cache_content_doing)
	LinearLayout ll_cache_content_doing;
	@Bind(R.id.ll_delete_menu)
	LinearLayout ll_delete_menu;
	@Bind(R.id.lv_cache_centent_complete)
	ListView lv_cache_centent_complete;
	@Bind(R.id.lv_cache_centent_doing)
	ListView lv_cache_centent_doing;
	@Bind(R.id.tv_course_cache_size_show)
	TextView tv_course_cache_size_show;
	@Bind(R.id.rl_blank)
	RelativeLayout rl_blank;
	@Bind(R.id.pb_disk_space)
	ProgressBar pb_disk_space;
	@Bind(R.id.v_shade_cache_finish)
	View v_shade_cache_finish;
	@Bind(R.id.v_shade_cache_doing)
	View v_shade_cache_doing;

	/**
	 * Adapter for the in-progress list; it stays null until the service connects and init runs,
	 * which is why the handler and the tab branch test it first.
	 */
	private AdapterMyCourseCache adapterMyCourseCache;
	/**
	 * Adapter for the finished list, created on the first tap of the finished tab; while it is
	 * null, the handler drops finished rows from the in-progress list without adding them here.
	 */
	private AdapterMyCourseCache adapterMyCourseCache_complete;
	/**
	 * Message.what codes shared by downloadProgressListener (sender) and handler (receiver).
	 */
	private static final int UPDATE_PROGRESS = 0;
	private static final int UPDATE_FINISH = 1;
	private FileService fileService;
	private VideoCacheService.MyBinder myBinder;
	private VideoCacheService videoCacheService;
	/**
	 * True only while checked in-progress rows are being deleted; progress messages received
	 * meanwhile are not applied.
	 */
	private boolean isDeleting = false;
	/**
	 * Position of the last tapped in-progress row, used to flag that same row after the service
	 * call.
	 */
	private int selectedPosition;
	/**
	 * Created with the no-argument constructor in a field initializer, so it runs on the main
	 * looper. Every list and view change driven by the service therefore happens on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Messages that arrive before init has built the adapter, or after the in-progress
			// list has emptied, are dropped.
			if (adapterMyCourseCache == null
                    || adapterMyCourseCache.getList().size() == 0) {
                return;
            }
			Bundle bundle = msg.getData();
			// Rows are matched by download path; the first row whose path equals loadPath is the
			// one updated.
			String path = bundle.getString("loadPath");
			switch (msg.what) {
			case UPDATE_PROGRESS:
                // Uses the same monitor as the synchronized getContentList, since both lock this
                // activity.
                synchronized (CourseCacheActivity.this) {
                    long progressSize = bundle.getLong("size");
                    long totalSize = bundle.getLong("totalSize");
                    int index = -1;
                    for (int i = 0; i < adapterMyCourseCache.getList().size(); i++) {
                        ModelCourseDownloadMsg msgs = adapterMyCourseCache.getList().get(i);
                        if (msgs.getDownPath().equals(path)) {
                            index = i;
                            break;
                        }
                    }
                    // A path not found (for example a row already deleted) leaves index at -1 and
                    // nothing changes. Sizes are stored as the raw values the service reported.
                    if (!isDeleting && index >= 0) {
                        adapterMyCourseCache.getList().get(index).setProgressSize(progressSize);
                        adapterMyCourseCache.getList().get(index).setTotalSize(totalSize);
                        adapterMyCourseCache.notifyDataSetChanged();
                    }
                }
                break;
			// On finish the row is marked state 2, appended to the finished adapter if one exists,
			// and then removed from the in-progress list, so the same object moves between the
			// lists.
			case UPDATE_FINISH:
				// 下载完成
                synchronized (CourseCacheActivity.this) {
                    int index = -1;
                    for (int i = 0; i < adapterMyCourseCache.getList().size(); i++) {
                        ModelCourseDownloadMsg msgs = adapterMyCourseCache.getList().get(i);
                        if (msgs.getDownPath().equals(path)) {
                            // 把下载状态置为下载完成
                            adapterMyCourseCache.getList().get(i).setDownlondState(2);
                            index = i;
                            break;
                        }
                    }
                    // An unknown path leaves the switch here, skipping the space check and the
                    // automatic start of the next chapter.
                    if (index < 0) {
                        break;
                    }
                    // 下载完成后把它添加到已下载行列
                    if (adapterMyCourseCache_complete != null) {
                        adapterMyCourseCache_complete.getList().add(adapterMyCourseCache.getList().get(index));
                        adapterMyCourseCache_complete.notifyDataSetChanged();
                    }
                    // 在adapterMyCourseCache的List中删除 下载完成项
                    adapterMyCourseCache.getList().remove(index);
                    adapterMyCourseCache.notifyDataSetChanged();
                }
				// 下载完成后判断其存储空间是否足够
				if (hasEnoughSpace()) {
                    // 存储空间足够不用提示
                    if (adapterMyCourseCache.getList().size() != 0) {
                        // 下载完成后自动进入下一个下载
                        ModelCourseDownloadMsg makeData = adapterMyCourseCache.getList().get(0);
                        String saveName = makeData.getChapterUuid();
                        String downloadPath = makeData.getDownPath();
                        long fileSize = makeData.getTotalSize();
                        long startPos = makeData.getProgressSize();
                        try {
                            // Auto-start happens only on Wi-Fi; otherwise a toast is shown and the
                            // row stays idle until the user taps it.
                            if (TDevice.isWifiDataEnable(CourseCacheActivity.this)) {
                                Intent intent = new Intent();
                                intent.setClass(CourseCacheActivity.this, VideoCacheService.class);
                                intent.putExtra("chapterUuid", saveName);
                                intent.putExtra("downPath", downloadPath);
                                intent.putExtra("totalSize", fileSize);
                                intent.putExtra("progressSize", startPos);
                                getApplicationContext().startService(intent);
                                // The row is flagged 1 both in memory and in the database, so init
                                // can find and restart it the next time the page opens.
                                adapterMyCourseCache.getList().get(0).setIsDownloading(1);
                                fileService.updatePlayorStop(downloadPath, 1);
                            } else {
                                AppContext.showToastShort("\u8bf7\u5728wifi\u73af\u5883\u4e0b\u8fdb\u884c\uff01");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An emptied queue shows the blank placeholder and hides both list
                        // containers.
                        rl_blank.setVisibility(View.VISIBLE);
                        ll_cache_content_doing.setVisibility(View.GONE);
                        ll_cache_content_complete.setVisibility(View.GONE);
				    }
                } else {
                    AppContext.showToastShort("存储空间不足！");
                }
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Called by the service; each callback copies its arguments into a Message bundle under the
	 * keys the handler reads, and sends it rather than touching views from the caller's thread.
	 */
	private DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
		@SuppressLint("NewApi")
		@Override
		public void onDownloadSize(String loadPath, long progressSize,
				long totalSize) {
			// After the activity is destroyed, callbacks are discarded so no message reaches the
			// handler; isDestroyed needs API 17, which is what the NewApi suppression covers.
			if(isDestroyed()){
				return;
			}
			Message msg = new Message();
			msg.getData().putLong("size", progressSize);
			msg.getData().putLong("totalSize", totalSize);
			msg.getData().putString("loadPath", loadPath);
			msg.what = UPDATE_PROGRESS;
			handler.sendMessage(msg);
		}

		@SuppressLint("NewApi")
		@Override
		public void onDownloadFinish(String loadPath) {
			// Same destroyed check as onDownloadSize; only loadPath is sent, because the handler
			// finds the row by path.
			if(isDestroyed()){
				return;
			}
			Message msg = new Message();
			msg.getData().putString("loadPath", loadPath);
			msg.what = UPDATE_FINISH;
			handler.sendMessage(msg);
		}
	};
	/**
	 * init runs only from onServiceConnected, so the lists stay empty until the bind completes.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The listener is registered before init, so progress from the chapter that init
			// restarts already reaches the handler.
			myBinder = (VideoCacheService.MyBinder) service;
			videoCacheService = myBinder.getService();
			videoCacheService
					.setDownloadProgressListener(downloadProgressListener);
			init();
		}
	};

	/**
	 * bindService is called before ButterKnife.bind, but the connection callback arrives later on
	 * the main thread, after onCreate has filled the view fields that init uses.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_cache);
		Intent intent1 = new Intent(this, VideoCacheService.class);
		bindService(intent1, serviceConnection, Activity.BIND_AUTO_CREATE);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
		AppManager.getAppManager().addActivity(this);
		ButterKnife.bind(this);
		// fileService persists the per-row isDownloading flag, keyed by download path.
		fileService = new FileService(this);
		initView();
		initListener();
		bindData();
	}

	/**
	 * 初始化界面显示 显示第一页 三个按钮分别显示与隐藏
	 */
	public void initView() {
		// The in-progress tab starts selected; the delete, menu and cancel branches read
		// ll_cache_doing.isSelected() to choose which adapter to act on.
		ll_cache_doing.setSelected(true);
		ll_cache_finish.setSelected(false);


	}

	/**
	 * 设置监听
	 */
	public void initListener() {
		// A tap on an in-progress row toggles it: a row flagged 1 is paused, and any other row
		// becomes the single active download.
		lv_cache_centent_doing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Repeated fast taps are ignored so that one tap does not pause and then restart
				// the same row.
				if (TDevice.isFastDoubleClick()) {
                    return;
                }
				selectedPosition = position;
				ModelCourseDownloadMsg makeData = adapterMyCourseCache.getList().get(
						position);
				String saveName = makeData.getChapterUuid();
				String downloadPath = makeData.getDownPath();
				long fileSize = makeData.getTotalSize();
				long startPos = makeData.getProgressSize();
				int isDownloading = makeData.getIsDownloading();
				// Pausing stops the service transfer and clears the flag in memory and in the
				// database; the toast is shown even when the service is not yet bound.
				if (isDownloading == 1) {// 此章节正在被下载
					if (videoCacheService != null) {
						videoCacheService.stopDownloading();
						adapterMyCourseCache.getList().get(selectedPosition)
								.setIsDownloading(0);
						adapterMyCourseCache.notifyDataSetChanged();
						// 在数据库中更改播放状态 1=》0
						fileService.updatePlayorStop(downloadPath, 0);
					}
					AppContext.showToastShort("已暂停下载");
				} else {// 此章节没在下载队列中,把其加入下载队列
					// All flagged rows are stopped before the new one starts, so at most one row
					// carries flag 1. This runs even when the network check below then returns.
					stopAllLoadTask();//停止当前下载任务
					boolean isNet = TDevice.hasInternet();
					// 如果没有网络则提示没有网络
					if (!isNet) {
						AppContext.showToastShort(R.string.net_access_error);
						return;
					} else {
						try {
							// Starting a download requires Wi-Fi; on mobile data only a toast is
							// shown and nothing is flagged.
							if (TDevice.isWifiDataEnable(CourseCacheActivity.this)) {
								Intent intent = new Intent();
								intent.setClass(CourseCacheActivity.this,
										VideoCacheService.class);
								intent.putExtra("chapterUuid", saveName);
								intent.putExtra("downPath", downloadPath);
								intent.putExtra("totalSize", fileSize);
								intent.putExtra("progressSize", startPos);
								getApplicationContext().startService(intent);
								adapterMyCourseCache.getList().get(selectedPosition)
										.setIsDownloading(1);
								// 刷新缓存列表
								adapterMyCourseCache.notifyDataSetChanged();
								AppContext.showToastShort("已开始下载");
								// 在数据库中更改播放状态 0=》1
								fileService.updatePlayorStop(downloadPath, 1);
							} else {
								AppContext.showToastShort("请在wifi环境下进行！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}

		});
		// A tap on a finished row opens CourseDetailActivity with that chapter's identifiers, play
		// time and local savePath.
		lv_cache_centent_complete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ModelCourseDownloadMsg courseDownloadMsg = adapterMyCourseCache_complete
						.getList().get(position);
				Intent intent = new Intent();
				intent.setClass(CourseCacheActivity.this, CourseDetailActivity.class);
				intent.putExtra("chapterTitle",
						courseDownloadMsg.getChapterTitle());
				intent.putExtra("courseUuid",
						courseDownloadMsg.getCourseUuid());
				intent.putExtra("isCompany",
						courseDownloadMsg.getIsCompany());
				intent.putExtra("chapterUuid",
						courseDownloadMsg.getChapterUuid());// 待播放的章节
				intent.putExtra("playTime",
						courseDownloadMsg.getPlayTime());
				intent.putExtra("savePath",
						courseDownloadMsg.getSavePath());
				startActivity(intent);
			}
		});
	}


	@Override
	public void onPause() {
		super.onPause();
		// Ends the MobclickAgent session that onResume starts.
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置进度条信息
	 */
	@SuppressWarnings("deprecation")
	protected void bindData() {
		// Reads the first storage volume only. For example, with 12.5 available of 50.0 total, the
		// label reads "剩余12.5G/共50.0G" and the bar is set to (50.0 - 12.5) / 50.0 * 100 = 75. A
		// zero total gives NaN, which the int cast turns into 0.
		String path[] = TDevice.getVolumePathsList(this);
		float disk_availableSize = TDevice.getstorageAvaliableSize(path[0]);
		float disk_totalSize = TDevice.getStorageTotalSize(path[0]);
		tv_course_cache_size_show.setText("剩余" + disk_availableSize
				+ "G/共" + disk_totalSize + "G");
		pb_disk_space.setProgress((int) (((disk_totalSize - disk_availableSize) / disk_totalSize) * 100));
	}

	/**
	 * 初始化CourseCacheActivity
	 */
	private void init() {
		// Builds the in-progress list from state-1 rows, chooses placeholder or list, and restarts
		// the first row whose stored flag is 1.
		adapterMyCourseCache = new AdapterMyCourseCache(CourseCacheActivity.this,
				getContentList(1));
		lv_cache_centent_doing.setAdapter(adapterMyCourseCache);
		if (adapterMyCourseCache != null) {
			if (adapterMyCourseCache.getList().size() == 0) {
				rl_blank.setVisibility(View.VISIBLE);
				ll_cache_content_doing.setVisibility(View.GONE);
				ll_cache_content_complete.setVisibility(View.GONE);
			} else {
				rl_blank.setVisibility(View.GONE);
				ll_cache_content_doing.setVisibility(View.VISIBLE);
				ll_cache_content_complete.setVisibility(View.GONE);
			}
		}
		// 找到正在下载的下标并下载
		int index = 0;
		boolean isPrepared = false;
		for (int i = 0; i < adapterMyCourseCache.getList().size(); i++) {
			ModelCourseDownloadMsg msg = adapterMyCourseCache.getList().get(i);
			if (msg.getIsDownloading() == 1) {
				index = i;
				isPrepared = true;
				break;
			}
		}
		if (isPrepared) {
			ModelCourseDownloadMsg msg = adapterMyCourseCache.getList().get(
					index);
			String chapterUuid = msg.getChapterUuid();
			String downloadPath = msg.getDownPath();
			long totalSize = msg.getTotalSize();
			long progressSize = msg.getProgressSize();
			msg.getIsDownloading();
			Intent intent = new Intent();
			intent.setClass(CourseCacheActivity.this, VideoCacheService.class);
			intent.putExtra("chapterUuid", chapterUuid);
			intent.putExtra("downPath", downloadPath);
			intent.putExtra("totalSize", totalSize);
			intent.putExtra("progressSize", progressSize);
			// The service's current transfer is stopped before startService, so only the restarted
			// row runs.
			if (videoCacheService != null) {
				videoCacheService.stopDownloading();
			}
			getApplicationContext().startService(intent);
		}
	}

	/**
	 * 判断是否有足够的空间来进行下载
	 *
	 * @return
	 */
	private boolean hasEnoughSpace() {
		// Uses the same unit and first volume as bindData's label. The check is strict, so an
		// available size of exactly 0.2 returns false, as does 0.15.
		String path[] = TDevice.getVolumePathsList(this);
		float disk_availableSize = TDevice.getstorageAvaliableSize(path[0]);

		if (disk_availableSize > 0.2f){ //小于200M 就不让下载
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 获取数据库中符合要求的章节
	 *
	 * @param downState
	 *            下载状态，1 为下载中，2 为下载完成
	 * @return
	 */
	private synchronized List<ModelCourseDownloadMsg> getContentList(int downState) {
		// The table name is filedownlog followed by the saved user uuid with hyphens removed, so
		// each user has their own rows. Columns are read by position, so the select order must
		// match the getter indexes below.
		List<ModelCourseDownloadMsg> msg_list;
		DBOpenHelper dbOpenHelper = DBOpenHelper
				.getinstance(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor;
		String uuid = PreferenceHelper.readString(this, "qiyedaxue", "uuid", "").replace("-", "");
		try {
			cursor = db.rawQuery("select courseUuid, chapterTitle, chapterUuid, downPath,isCompany,playTime, downlondState, totalSize, progressSize, savePath, isDownloading, courseImagePath from filedownlog"+uuid+" where downlondState=?", new String[] { downState + "" });
		} catch (Exception e) {
			e.printStackTrace();
			// 可能第一次安装程序没有此表，引起查询异常，所以先建立表，再查询，防止程序崩溃
			db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog"+uuid+" (_id integer primary key autoincrement, courseUuid,chapterTitle, chapterUuid, courseImagePath, downPath,isCompany,playTime, downlondState INTEGER, totalSize, progressSize, savePath, isDownloading, encryptionState, thread_01, thread_02, thread_03, thread_04)");
			cursor = db.rawQuery("select courseUuid,chapterTitle, chapterUuid, downPath, isCompany,playTime,downlondState, totalSize, progressSize, savePath, isDownloading, courseImagePath from filedownlog" + uuid + " where downlondState=?", new String[] { downState + "" });
		}

		msg_list = new ArrayList<>();
		while (cursor.moveToNext()) {
			String courseUuid = cursor.getString(0);
			String chapterTitle = cursor.getString(1);
			String chapterUuid = cursor.getString(2);
			String downPath = cursor.getString(3);
			String isCompany = cursor.getString(4);
			String playTime = cursor.getString(5);
			int downlondState = cursor.getInt(6);
			long totalSize = cursor.getLong(7);// 得到文件的总大小
			long progressSize = cursor.getLong(8);// 得到文件已经下载的数据长度
			String savePath = cursor.getString(9);
			int isDownloading = cursor.getInt(10);
			// Any stored isDownloading value other than 1 becomes 0, so the rest of the code only
			// ever sees 0 or 1.
			int isDownloadingFlag = 0;
			if (isDownloading == 1) {
				isDownloadingFlag = 1;
			} else {
				isDownloadingFlag = 0;
			}
			String courseImagePath = cursor.getString(11);
			ModelCourseDownloadMsg msg = new ModelCourseDownloadMsg(courseUuid, chapterTitle, chapterUuid,  downlondState, downPath,isCompany,playTime, totalSize, progressSize, savePath, isDownloadingFlag, courseImagePath);
			msg_list.add(msg);
		}
		// The cursor is closed after the rows are copied into model objects; the database itself
		// is left open.
		cursor.close();

		return msg_list;
	}

	/**
	 * 判断listview的中是否有被选中的对象
	 *
	 * @param adapterMyCourseCache
	 * @return
	 */
	private boolean hasSeleted(AdapterMyCourseCache adapterMyCourseCache) {
		// Walks the selection map for positions 0 to size-1 and stops at the first checked one.
		boolean isHas = false;
		for (int i = 0; i < adapterMyCourseCache.getList().size(); i++) {
			if (adapterMyCourseCache.getIsSelected().get(i)) {
				isHas = true;
				break;
			}
		}
		return isHas;
	}

	/**
	 * 停止选中项中正在进行的下载任务
	 *
	 * @param adapterMyCourseCache
	 */
	private void stopLoadAllDeleteSelected(AdapterMyCourseCache adapterMyCourseCache) {
		// Among the checked rows, those flagged 1 have their transfer stopped and their flag
		// cleared in memory and in the database, so deleting them does not leave a download
		// writing to a removed file.
		for (int i = 0; i < adapterMyCourseCache.getList().size(); i++) {
			if (adapterMyCourseCache.getIsSelected().get(i)) {
				ModelCourseDownloadMsg msg = adapterMyCourseCache.getList().get(i);
				int isDownloading = msg.getIsDownloading();
				if (isDownloading == 1) {
					videoCacheService.stopDownloading();
					String downloadPath = msg.getDownPath();
					msg.setIsDownloading(0);
					fileService.updatePlayorStop(downloadPath, 0);
				}
			}

		}
	}

	/**
	 * 停止所有下载任务
	 */
	private void stopAllLoadTask() {
		// Calls stopDownloading once for each flagged row and clears every flag in memory and in
		// the database; with no flagged row, the service is not called.
		for (int i = 0; i < adapterMyCourseCache.getList().size(); i++) {
			ModelCourseDownloadMsg msg = adapterMyCourseCache.getList().get(i);
			int isDownloading = msg.getIsDownloading();
			if (isDownloading == 1) {
				String downloadPath = msg.getDownPath();
				adapterMyCourseCache.getList().get(i).setIsDownloading(0);
				fileService.updatePlayorStop(downloadPath, 0);
				videoCacheService.stopDownloading();
			}
		}
	}

	/**
	 * 删除所选列表
	 *
	 * @param adapterMyCourseCache
	 */
	private void deleteFromList(AdapterMyCourseCache adapterMyCourseCache) {
		// Deletes the checked rows. mlist is a snapshot that keeps the original positions for
		// reading, while the live list shifts, so each removal uses i - del_count. For example,
		// with [A,B,C,D] and B and D checked: i=1 removes index 1, then i=3 removes index 2, where
		// D now sits.
		stopLoadAllDeleteSelected(adapterMyCourseCache);
		FileService service = new FileService(this);
		int size = adapterMyCourseCache.getList().size();
		int del_count = 0;
		List<ModelCourseDownloadMsg> mlist = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			mlist.add(adapterMyCourseCache.getList().get(i));
		}
		try {
			for (int i = 0; i < size; i++) {
				if (adapterMyCourseCache.getIsSelected().get(i)) {
					ModelCourseDownloadMsg makeData = mlist.get(i);
					String link = makeData.getDownPath();
					String savePath = makeData.getSavePath();
					// The database row is keyed by download path; the local file at savePath is
					// deleted only if it exists.
					service.delete(link);// 从数据库中删除对应的下载文件信息
					adapterMyCourseCache.getList().remove(i - del_count);// 从列表中移除已下载文件
					del_count++;
					// 删除下载的文件
					if (savePath != null) {
						File uuidSpecific = new File(savePath);
						if (uuidSpecific.exists()) {
							uuidSpecific.delete();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When nothing was removed, delete mode and the menu stay open. Otherwise, checks are
		// reset for the new list size and delete mode is closed.
		if (del_count == 0) {
			AppContext.showToastShort("请选择需删除的章节！");
		} else {
			for (int i = 0; i < adapterMyCourseCache.getList().size(); i++) {
				adapterMyCourseCache.getIsSelected().put(i, false);
			}
			ll_delete_menu.setVisibility(View.GONE);
			adapterMyCourseCache.setInDeleteState(false);
			adapterMyCourseCache.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the tab selection flags to the in-progress tab; the list containers and shade
		// views are not touched here.
		ll_cache_doing.setSelected(true);
		ll_cache_finish.setSelected(false);
		MobclickAgent.onResume(this);
	}
	@OnClick({R.id.iv_back, R.id.iv_delete,R.id.ll_cache_finish, R.id.ll_cache_doing, R.id.tv_munu_delete, R.id.tv_munu_cancel})
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.ll_cache_finish:
			// 如果正在处于删除状态，无效
			if (ll_delete_menu.getVisibility() == View.VISIBLE) {
				return;
			}
			ll_cache_finish.setSelected(true);
			ll_cache_doing.setSelected(false);
			v_shade_cache_finish.setVisibility(View.VISIBLE);
			v_shade_cache_doing.setVisibility(View.GONE);

			// 初始化已下载列表
			if (adapterMyCourseCache_complete == null) {
				adapterMyCourseCache_complete = new AdapterMyCourseCache(
						CourseCacheActivity.this, getContentList(2));
			}
			lv_cache_centent_complete.setAdapter(adapterMyCourseCache_complete);
			if (adapterMyCourseCache_complete != null) {
				if (adapterMyCourseCache_complete.getList().size() == 0) {
					rl_blank.setVisibility(View.VISIBLE);
					ll_cache_content_doing.setVisibility(View.GONE);
					ll_cache_content_complete.setVisibility(View.GONE);
				} else {
					rl_blank.setVisibility(View.GONE);
					ll_cache_content_doing.setVisibility(View.GONE);
					ll_cache_content_complete.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.ll_cache_doing:
			// 如果正在处于删除状态，无效
			if (ll_delete_menu.getVisibility() == View.VISIBLE) {
				return;
			}
			ll_cache_doing.setSelected(true);
			ll_cache_finish.setSelected(false);
			v_shade_cache_finish.setVisibility(View.GONE);
			v_shade_cache_doing.setVisibility(View.VISIBLE);
			if (adapterMyCourseCache != null) {
				if (adapterMyCourseCache.getList().size() == 0) {
					rl_blank.setVisibility(View.VISIBLE);
					ll_cache_content_doing.setVisibility(View.GONE);
					ll_cache_content_complete.setVisibility(View.GONE);
				} else {
					rl_blank.setVisibility(View.GONE);
					ll_cache_content_doing.setVisibility(View.VISIBLE);
					ll_cache_content_complete.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.iv_delete:// “删除”按钮
			// Transfers are stopped before the visibility check, so tapping delete stops downloads
			// even when the menu is already open.
			stopAllLoadTask();
			//如果正在处于删除状态，无效
			if(ll_delete_menu.getVisibility() == View.VISIBLE){
				return;
			}
			//判断处于哪个列表
			if (ll_cache_doing.isSelected()) {
					adapterMyCourseCache.setInDeleteState(true);
					adapterMyCourseCache.notifyDataSetChanged();
			} else {
					adapterMyCourseCache_complete
							.setInDeleteState(true);
					adapterMyCourseCache_complete
							.notifyDataSetChanged();
			}
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
			ll_delete_menu.setAnimation(animation);
			ll_delete_menu.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_munu_delete:
			if(ll_cache_doing.isSelected()){
                if (hasSeleted(adapterMyCourseCache)) {
                    // When the user confirms, the tab is checked again; isDeleting is raised only
                    // around the in-progress deletion, and the placeholder is shown if the list
                    // becomes empty.
                    DialogInterface.OnClickListener mONclick = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ll_cache_doing.isSelected()) {
                                isDeleting = true;
                                deleteFromList(adapterMyCourseCache);
                                if (adapterMyCourseCache.getList().size() == 0) {
                                    rl_blank.setVisibility(View.VISIBLE);
                                    ll_cache_content_doing.setVisibility(View.GONE);
                                    ll_cache_content_complete.setVisibility(View.GONE);
                                }
                                isDeleting = false;
                            } else {
                                deleteFromList(adapterMyCourseCache_complete);
                                if (adapterMyCourseCache_complete.getList().size() == 0) {
                                    rl_blank.setVisibility(View.VISIBLE);
                                    ll_cache_content_doing.setVisibility(View.GONE);
                                    ll_cache_content_complete.setVisibility(View.GONE);
                                }
                            }

                        }

                    };
                    DialogHelp.getConfirmDialog(CourseCacheActivity.this, "确认删除吗？", mONclick)
                            .show();
                } else {
                    AppContext.showToastShort("请选择需删除的章节！");
                }

            }else{
                // Same confirmation flow, gated on checked rows in the finished list.
                if (hasSeleted(adapterMyCourseCache_complete)) {
                    DialogInterface.OnClickListener mONclick = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ll_cache_doing.isSelected()) {
                                isDeleting = true;
                                deleteFromList(adapterMyCourseCache);
                                if (adapterMyCourseCache.getList().size() == 0) {
                                    rl_blank.setVisibility(View.VISIBLE);
                                    ll_cache_content_doing.setVisibility(View.GONE);
                                    ll_cache_content_complete.setVisibility(View.GONE);
                                }
                                isDeleting = false;
                            } else {
                                deleteFromList(adapterMyCourseCache_complete);
                                if (adapterMyCourseCache_complete.getList().size() == 0) {
                                    rl_blank.setVisibility(View.VISIBLE);
                                    ll_cache_content_doing.setVisibility(View.GONE);
                                    ll_cache_content_complete.setVisibility(View.GONE);
                                }
                            }

                        }

                    };
                    DialogHelp.getConfirmDialog(CourseCacheActivity.this, "确认删除吗？", mONclick)
                            .show();
                } else {
                    AppContext.showToastShort("请选择需删除的章节！");
                }
            }

			break;
		case R.id.tv_munu_cancel:
			// Cancel hides the menu, unchecks every row of the current list and leaves delete mode
			// without deleting anything.
			Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
			ll_delete_menu.setAnimation(animation1);
			ll_delete_menu.setVisibility(View.GONE);
			//判读处于哪个列表的删除模式
			if (ll_cache_doing.isSelected()) {
				//退出删除模式
				for (int i = 0; i < adapterMyCourseCache.getList().size(); i++){
                    adapterMyCourseCache.getIsSelected().put(i,false);
                }
				adapterMyCourseCache.setInDeleteState(false);
				adapterMyCourseCache.notifyDataSetChanged();
			} else {
				//退出删除模式
				for (int i = 0; i < adapterMyCourseCache_complete.getList().size(); i++){
                    adapterMyCourseCache_complete.getIsSelected().put(i, false);
                }
				adapterMyCourseCache_complete.setInDeleteState(false);
				adapterMyCourseCache_complete.notifyDataSetChanged();
			}
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// The service is unbound only if a binder was received and is still alive; if the
		// connection never completed, myBinder is null and no unbind happens.
		super.onDestroy();
		if (myBinder != null && myBinder.isBinderAlive()) {
			unbindService(serviceConnection);
		}
		AppManager.getAppManager().removeActivity(this);
		ButterKnife.unbind(this);
	}
}
