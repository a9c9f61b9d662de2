package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseCache;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;
import com.hq88.EnterpriseUniversity.bean.CourseDetail;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.ui.audioplay.Player;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.CourseDetailUtil;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.EmojiEditText;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频播放详情
 */
public class CourseDetailActivity extends AppCompatActivity implements
		AdapterCourseShare.CallBackShare, NetStateChangeLinstener {

	private Activity ctx;
	private CourseDetail _Detail;
	private EditText et_edit_note;

	private EmojiEditText et_edit_share;

	private TextView tv_commit;

	private android.widget.RatingBar mRatingBar;
	private TextView mBtRating, mTvRatingNum;
	private String myCode = "10";

	private List<CaptureInfo> mCaptureList;
	private String content, noteContent;
	private String shareCommentContent;

	// 下载相关内容
	// 声明一个数据库
	private SQLiteDatabase database;

	// 缓存相关详情
	private LinearLayout course_chapter_ll;

	private Animation anima_in, anima_out;

	private MyJZVideoPlayerStandard mJcVideoPlayerStandard;
	private LinearLayout ll_edit_share, ll_course_note, ll_note_back,
			ll_tips_netword;
	private RelativeLayout rl_mp3;
	private ImageView iv_tomp4;

	private RelativeLayout rl_course_pass, rl_course_cache, rl_top;
	private RelativeLayout rl_network;
	private ScrollView sl_course_introduce;
	private TextView tv_recommend_more;
	private TextView tv_goto_note, tv_goto_exam, tv_commit_note;
	private TextView  tv_course_cache_size_show;
	private TextView tv_course_pass_standard;
	private ImageView start_mp3,mp3_back,
			img_course_pass_close, img_course_introduce_close;

	private GridView gv_course_cache_list;
	private ProgressBar pb_disk_space;
	// 缓存相关记录添加结束

	private ImageView iv_prepare_paly;

	private String uuid;

	private PopupWindow pop;
	private boolean showPop;
	private boolean isTime = false;

	private String mCourseUuid;
	//判断评论正文还是评论评论
	private int shareNewOrComment = 1;
	private FrameLayout rl_course_comment;
	private Button bt_course_to_cache_space;

	private boolean isReStarPlay = false;
	
	private boolean isGoExam = false;

	private boolean isAudioModel = false;

	private TextView tv_course_introduce;
	private AdapterCourseCache adapterCourseCache;
	private boolean isFromCache = false;
	private ImageView iv_back_cache;

	/**
	 * Handles every click on the detail screen. Several view ids share one branch where they open
	 * or close the same panel.
	 */
	private final class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				//富文本
				case R.id.rl_course_introduce:
				case R.id.tv_course_introduce:
					anima_in = AnimationUtils.loadAnimation(CourseDetailActivity.this,R.anim.push_top_in);
					sl_course_introduce.setAnimation(anima_in);
					sl_course_introduce.setVisibility(View.VISIBLE);
					break;

				// 关闭富文本
				case R.id.rl_course_introduce_title:
				case R.id.img_course_introduce_close:
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_bottom_out);
					sl_course_introduce.setAnimation(anima_out);
					sl_course_introduce.setVisibility(View.GONE);
					break;

				// 已参与课程去笔记
				case R.id.img_course_note:
				case R.id.tv_goto_note:
					gotoNote();
					break;

				case R.id.bt_course_to_cache_space:
					Intent intent = new Intent(CourseDetailActivity.this,CourseCacheActivity.class);
					startActivity(intent);
					break;

				// 编辑评论的字
				case R.id.et_edit_share:
					if(pop!=null) {
						pop.dismiss();
					}
					break;

				case R.id.img_capture_info:
					anima_in = AnimationUtils.loadAnimation(CourseDetailActivity.this,R.anim.push_top_in);
					course_chapter_ll.setAnimation(anima_in);
					course_chapter_ll.setVisibility(View.VISIBLE);
					break;
				// 关闭章节列表
				case R.id.course_chapter_close_img:
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_bottom_out);
					course_chapter_ll.setAnimation(anima_out);
					course_chapter_ll.setVisibility(View.GONE);
					break;
				case R.id.tv_commit:
					// Rapid repeated taps are ignored, so one comment starts at most one submit.
					if (TDevice.isFastDoubleClick()) {
						return;
					}
					shareCommentContent = et_edit_share.getText().toString().trim();
					content = et_edit_share.getText().toString().trim();
					if (shareCommentContent == null
							|| shareCommentContent.length() == 0) {
						AppContext.showToast("请输入你的精彩评论");
						return;
					}
					// The limit counts String.length(), that is UTF-16 units, after trimming. An
					// emoji can count as two.
					if (shareCommentContent != null
							&& shareCommentContent.length() > 200) {
						AppContext.showToast("最多可以输入200个字！");
						return;
					}
					// The button is disabled before the task starts, so further taps cannot send
					// the same comment again.
					tv_commit.setEnabled(false);
					// A value of 2 posts a reply to an existing comment. Any other value posts a
					// new comment.
					if (shareNewOrComment == 2) {
						new AsyncShareCommentTask().execute();
					} else {
						new AsyncSharePutTask().execute();
					}
					closeInput();
					break;

				// 返回
				case R.id.back:
					// When the player takes the back press itself, the activity stays open.
					if (JZVideoPlayer.backPress()) {

					} else {
                        if(!isTime){
							isTime = true;
                        }
						finish();
					}

					break;
				// 重新加载课程详情
				case R.id.iv_prepare_paly:
					// A retry reloads both the course detail and the comments, and restores the
					// views that the offline state hid.
					if (TDevice.checkNet(ctx)) {
						rl_network.setVisibility(View.GONE);
						new AsyncCourseDetailTask().execute();
						new AsyncShareTask().execute();
						mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
						rl_course_comment.setVisibility(View.VISIBLE);
						ll_tips_netword.setVisibility(View.GONE);
						ll_edit_share.setVisibility(View.VISIBLE);
					} else {
						mJcVideoPlayerStandard.setVisibility(View.GONE);
						rl_network.setVisibility(View.VISIBLE);
						rl_course_comment.setVisibility(View.GONE);
						ll_tips_netword.setVisibility(View.VISIBLE);
						ll_edit_share.setVisibility(View.GONE);
						AppContext.showToast(getString(R.string.tips_netword));
					}
					break;

				case R.id.start_mp3:
					Player.get().playPause();
					break;
				// 音频播放返回
				case R.id.mp3_back:
					// Audio is stopped before finishing, so playback does not continue after the
					// screen closes.
					Player.get().stopPlayer();
					finish();
					break;
				// 音频转成视频
				case R.id.iv_tomp4:
					// Audio is stopped before the video player is shown again, so the two do not
					// play together.
					Player.get().stopPlayer();
					mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
					rl_mp3.setVisibility(View.GONE);
					isAudioModel = false;
					break;

				case R.id.iv_back_cache:
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_bottom_out);
					rl_course_cache.setAnimation(anima_out);
					rl_course_cache.setVisibility(View.GONE);
					break;
				// 去考试
				case R.id.tv_goto_exam:
				case R.id.img_course_isexam:
					gotoExam();
					break;
				// 笔记页的返回
				case R.id.ll_note_back:
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_right_out);
					anima_in = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_right_in);
					ll_course_note.setAnimation(anima_out);
					ll_course_note.setVisibility(View.GONE);
					break;
				case R.id.img_course_like:
					if(!TDevice.checkNet(ctx)){
						AppContext.showToast(getString(R.string.tips_netword));
						return;
					}
					// The rating popup is built once, on the first tap. Later taps only toggle it,
					// using showPop to track whether it is showing.
					if (pop == null) {
						View contentView = getLayouInflater().inflate(R.layout.course_rating,
								null);
						contentView.setAlpha(0.95f);
						mBtRating = (TextView) contentView
								.findViewById(R.id.btn_rating);
						mRatingBar = (android.widget.RatingBar) contentView
								.findViewById(R.id.ratingBar1);
						mTvRatingNum = (TextView) contentView
								.findViewById(R.id.tv_rating_num);
						pop = new PopupWindow(contentView);
						pop.setWidth(DensityUtil.GetScreenWidth(ctx));
						// The popup fills the screen width at a 16:9 height. For example, 1080
						// wide gives 1080*9/16 = 607 in integer division.
						pop.setHeight(DensityUtil.GetScreenWidth(ctx) * 9 / 16);
						// The width equals the screen width, so this x offset works out to 0.
						int popupWidth = (DensityUtil.GetScreenWidth(ctx) - pop.getWidth())/2;
						pop.showAsDropDown(rl_top, popupWidth, 0);
						showPop = true;

						mBtRating.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// myCode only ever holds whole-number text, so the parse succeeds.
								// A zero score is refused and the popup stays open.
								if (Integer.valueOf(myCode) == 0) {
									AppContext.showToast("评论不能为0分！！！");
									return;
								}
								// The popup closes before the rating is sent, so a second tap on
								// the button cannot be made while it is hidden.
								pop.dismiss();
								showPop = false;

								new AsyncRatingTask().execute();
							}
						});

						mRatingBar
								.setOnRatingBarChangeListener(new android.widget.RatingBar.OnRatingBarChangeListener() {
									@Override
									public void onRatingChanged(
											android.widget.RatingBar ratingBar,
											float rating, boolean fromUser) {
										// The bar's star value is doubled into a whole-number
										// score, so 3.5 stars gives "7" and 5 stars gives "10".
										// The score starts at "10" until the bar changes.
										myCode = String
												.valueOf((int) (rating * 2));
										mTvRatingNum.setText(myCode + "分");
									}
								});

					} else {
						if (showPop) {
							pop.dismiss();
							showPop = false;
						} else {
							int popupWidth = (DensityUtil.GetScreenWidth(ctx) - pop.getWidth())/2;
							pop.showAsDropDown(rl_top, popupWidth, 0);
							showPop = true;
						}
					}
					break;
				case R.id.img_course_download:
					if (!TDevice.checkNet(ctx)) {
						AppContext.showToast(getString(R.string.tips_netword));
						return;
					}
					anima_in = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_top_in);
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.alpha_out_300);
					rl_course_cache.setAnimation(anima_in);
					rl_course_cache.setVisibility(View.VISIBLE);

					final String tableid = uuid.replace("-", "");
					Cursor cursor = null;

					// The query and the fallback create run under the activity lock, so they do
					// not interleave with other blocks that lock it.
					synchronized (CourseDetailActivity.this) {
						try {
							// The table name is "filedownlog" followed by the course uuid with its
							// hyphens removed. If the select throws, the table is created and the
							// select is run a second time.
							cursor = database.rawQuery(
									"select courseUuid, chapterTitle, chapterUuid, downPath,isCompany, playTime, downlondState, totalSize, progressSize from filedownlog"
											+ tableid, null);
						} catch (Exception e) {
							e.printStackTrace();
							database.execSQL("CREATE TABLE IF NOT EXISTS filedownlog"
									+ uuid + CourseDetailUtil.createtable);
							cursor = database.rawQuery(
									"select courseUuid,chapterTitle, chapterUuid, downPath, isCompany, playTime, downlondState, totalSize, progressSize from filedownlog"
											+ tableid, null);
						}
					}
					// 当前下载课程的所有文件
					Map<Integer, Integer> cache = new HashMap<Integer, Integer>();

					// With no chapters, the cache panel is already shown but gets no adapter.
					if (mCaptureList == null || mCaptureList.size() == 0) {
						return;
					}
					// For each chapter the cursor is rewound and scanned from the first row.
					// Column 2 is chapterUuid and column 6 is downlondState. A matching row stores
					// its state and stops the scan. Rows before the match store 0 first, and the
					// match overwrites that. So a chapter with no row ends up as 0 whenever the
					// table has at least one row.
					for (int i = 0; i < mCaptureList.size(); i++) {
						String chapterUuids = null;
						cursor.moveToPosition(-1);
						while (cursor.moveToNext()) {
							chapterUuids = cursor.getString(2);
							int states = cursor.getInt(6);
							if (mCaptureList.get(i).getChapterUuid()
									.equals(chapterUuids)) {
								cache.put(i, states);
								break;
							} else {
								cache.put(i, 0);
							}
						}
					}
					cursor.close();
					// The map is only empty when the table has no rows, so every chapter is then
					// marked 0.
					if (cache.size() == 0) {
						for (int i = 0; i < mCaptureList.size(); i++) {
							cache.put(i, 0);
						}
					}
					adapterCourseCache = new AdapterCourseCache(
							CourseDetailActivity.this, mCaptureList, cache);
					gv_course_cache_list.setAdapter(adapterCourseCache);

					String[] path = TDevice.getVolumePathsList(CourseDetailActivity.this);
					float aSize = TDevice.getstorageAvaliableSize(path[0]);
					float maxAvailableSize = TDevice.getStorageTotalSize(path[0]);
					tv_course_cache_size_show.setText("剩余" + aSize + "G/共"
							+ maxAvailableSize + "G");
					// The bar shows the used share of the first volume. For example, 8G free of
					// 32G gives (32-8)/32*100 = 75. A total of 0 makes the float division NaN,
					// which casts to 0.
					pb_disk_space.setProgress((int) ((maxAvailableSize - aSize)
							/ maxAvailableSize * 100));
					break;
				case R.id.tv_recommend_more:
					// Both flags are set before leaving for the course list, so this screen can
					// act on them when it returns.
					isGoExam = true;
					isReStarPlay = true;
					intent = new Intent(CourseDetailActivity.this,CollegeCourseActivity.class);
					intent.putExtra("activity","6");
					intent.putExtra("data",_Detail);
					intent.putExtra("courseUuid",mCourseUuid);
					startActivity(intent);
					break;
				// 写笔记提交
				case R.id.tv_commit_note:
					noteContent = et_edit_note.getText().toString().trim();
					// Trimmed input that is empty is rejected, and the field is cleared of any
					// whitespace.
					if (noteContent == null || noteContent.equals("")) {
						AppContext.showToast("请输入内容!");
						et_edit_note.setText("");
						return;
					}
					// The note button stays disabled once the note task has started.
					tv_commit_note.setEnabled(false);
					new AsyncPutNoteTask().execute();
					break;
				case R.id.ll_tips_netword:
					if(TDevice.checkNet(ctx)) {
						new AsyncCourseDetailTask().execute();
						new AsyncShareTask().execute();
						mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
						rl_course_comment.setVisibility(View.VISIBLE);
						ll_tips_netword.setVisibility(View.GONE);
						rl_network.setVisibility(View.GONE);
						ll_edit_share.setVisibility(View.VISIBLE);
					}else{
						// A course opened from the cache keeps its player visible while offline.
						// Only the comment parts are hidden.
						if(isFromCache){
							mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
							rl_network.setVisibility(View.GONE);
						}else {
							mJcVideoPlayerStandard.setVisibility(View.GONE);
							rl_network.setVisibility(View.VISIBLE);
						}
						ll_edit_share.setVisibility(View.GONE);
						rl_course_comment.setVisibility(View.GONE);
						ll_tips_netword.setVisibility(View.VISIBLE);
						AppContext.showToast(getString(R.string.tips_netword));
					}
					break;
				case R.id.tv_course_pass_standard:
					anima_in = AnimationUtils.loadAnimation(CourseDetailActivity.this,R.anim.push_top_in);
					rl_course_pass.setAnimation(anima_in);
					// The progress dialog appears first. The pass standard loads only after the
					// slide-in animation ends, and the listener is added after the animation is
					// set on the view.
					CustomProgressDialog.createDialog(CourseDetailActivity.this, null, true);
					rl_course_pass.setVisibility(View.VISIBLE);
					// 动画结束后再加载通过标准
					anima_in.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							new AsyncGetPassStandardTask().execute();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});

					break;
				// 关闭通过标准
				case R.id.rl_course_pass_title:
				case R.id.img_course_pass_close:
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_bottom_out);
					rl_course_pass.setAnimation(anima_out);
					rl_course_pass.setVisibility(View.GONE);
					break;

				default:
					break;
			}
		}
	}
}
