package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.adapter.CourseChapterAdapter;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.widget.EmojiEditText;
import com.hq88.EnterpriseUniversity.widget.PullToRefreshViewOther;
import com.hq88.EnterpriseUniversity.widget.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Course detail screen. initView sets up the top video and audio areas, the chapter and
 * recommendation lists, the note and share panels, and the introduction and pass-info overlays.
 */
public class CourseDetailActivity extends AppCompatActivity implements AdapterCourseShare.CallBackShare, NetStateChangeLinstener {

	private Activity ctx;

	private EditText et_edit_note;
	private TextView tv_commit_note;
	private LinearLayout ll_note_back;
	private ListView lv_course_note;

	private LinearLayout ll_edit_share;
	private RelativeLayout ll_no_share;
	private EmojiEditText et_edit_share;
	private TextView tv_commit;

	private RelativeLayout rl_video;
	private RelativeLayout rl_mp3;
	private RecyclerView rv_chapter_item;
	private RecyclerView rv_recommend_item;
	private CourseChapterAdapter rv_chapter_adapter;
	private BaseQuickAdapter rv_recommend_adapter;
	private TextView tv_course_name;
	private TextView tv_course_teacher;
	private TextView tv_course_score;
	private TextView tv_course_playcount;
	private ImageView iv_score;
	private ImageView iv_download;
	private ImageView iv_diary;
	private TextView tv_goto_note;
	private TextView tv_course_pass_standard;
	private ImageView course_finish_status_img;
	private TextView tv_course_introduce;
	private ImageView iv_course_isexam;
	private TextView tv_goto_exam;
	private TextView tv_recommend_more;
	private RelativeLayout ll_no_note;
	private RelativeLayout course_recommend_rl;
	public ImageView backButton;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LinearLayout ll_tips_netword;
	private RelativeLayout rl_network;

	private FrameLayout rl_course_comment;
	private LinearLayout ll_course_note;
	private LinearLayout ll_note_list;
	private ListView lv_share_content;

	private PullToRefreshViewOther main_pull_refresh_view_lv_note;
	private PullToRefreshViewOther mPullToRefreshView_lv_share;

	private ImageView iv_prepare_paly;
	private MyJZVideoPlayerStandard mJcVideoPlayerStandard;

	private ProgressBar pb_disk_space;
	private RelativeLayout rl_course_cache;
	private TextView tv_course_cache_size_show;
	private Button bt_course_to_cache_space;

	private ImageView iv_back_cache;

	private RelativeLayout activity_course;
	private RelativeLayout rl_top;

	private ImageView mp3_back;
	private ImageView start_mp3;
	private SeekBar bottom_mp3_seek_progress;
	private ImageView iv_tomp4;
	private GridView gv_course_cache_list;
	private TextView current;
	private TextView mp3_total;
	private ImageView iv_mp3_thumb;
	private TextView mp3_title;

	private ScrollView sl_course_introduce;
	private ImageView img_course_introduce_close;
	private TextView tv_course_introduce_title;
	private RatingBar course_score_ratingbar;
	private TextView tv_course_introduce_score;
	private TextView tv_course_introduce_teacher_name;
	private TextView tv_course_introduce_type_name;
	private ImageView img_course_introduce_teacher;
	private TextView tv_course_introduce_teacher_name_label;
	private TextView tv_course_introduce_teacher_label;
	private LinearLayout ll_teacher_introduce;
	private TextView tv_course_introduce_teacher_introduce;
	private LinearLayout ll_course_introduce;
	private TextView tv_course_introduce_content;
	private LinearLayout ll_course_main;
	private TextView tv_course_main;
	private LinearLayout ll_study_points;
	private TextView tv_study_points;
	private RelativeLayout rl_course_pass;
	private ImageView img_course_pass_close;
	private TextView tv_course_pass_title;
	private TextView tv_course_pass_chapter;
	private TextView tv_course_pass_time;
	private TextView tv_course_pass_score;
	private TextView tv_course_pass_isexam;
	private TextView tv_course_pass_type1;
	private TextView tv_course_pass_type2;
	private ProgressBar pb_course_pass_study_progress;
	private TextView tv_course_pass_study_progress;
	private TextView tv_course_pass_study_last;
	private TextView tv_course_study_finished_time_str;
	private TextView tv_course_study_finished_time;
	private LinearLayout course_chapter_ll;
	private RecyclerView course_chapter_rv;

	private List<CaptureInfo> captureInfos = new ArrayList<>();  //章节base类
	private List<CourseInfo> relatedInfos = new ArrayList<>();  //相关课程base类

	private CourseChapterAdapter rv_chapter_adapterInfo;

	/**
	 * Must run after the activity's content view is set, since every lookup below except the
	 * header ones goes through the activity's findViewById; ctx must already be non-null for the
	 * video sizing near the end.
	 */
	public void initView() {
		// This overlay blocks input to the screen for the first 2000 ms, then is hidden.
		final RelativeLayout no_click_rl=(RelativeLayout) findViewById(R.id.no_click_rl);
		no_click_rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so views beneath the overlay get nothing
				// while it is visible.
				return true;
			}
		});
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own background thread, and view visibility may
				// only be changed on the main thread, hence the hop back.
				runOnUiThread(new Runnable() {// UI thread
					@Override
					public void run() {
						no_click_rl.setVisibility(View.GONE);
					}
				});
			}
		}, 2000 );
		activity_course = (RelativeLayout) findViewById(R.id.activity_course);
		mp3_back = (ImageView) findViewById(R.id.mp3_back);
		backButton = (ImageView) findViewById(R.id.back);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_network = (RelativeLayout) findViewById(R.id.rl_network);
		iv_prepare_paly = (ImageView) findViewById(R.id.iv_prepare_paly);
		rl_video = (RelativeLayout) findViewById(R.id.rl_video);
		mJcVideoPlayerStandard = (MyJZVideoPlayerStandard) findViewById(R.id.videocontroller);
		ll_course_note = (LinearLayout) findViewById(R.id.ll_course_note);
		lv_course_note = (ListView) findViewById(R.id.lv_course_note);
		ll_no_note = (RelativeLayout) findViewById(R.id.rl_blank);
		ll_note_list = (LinearLayout) findViewById(R.id.ll_note_list);
		et_edit_note = (EditText) findViewById(R.id.et_edit_note);
		tv_commit_note = (TextView) findViewById(R.id.tv_commit_note);
		ll_note_back = (LinearLayout) findViewById(R.id.ll_note_back);
		main_pull_refresh_view_lv_note = (PullToRefreshViewOther) findViewById(R.id.main_pull_refresh_view_lv_note);
		rl_course_comment = (FrameLayout) findViewById(R.id.rl_course_comment); // note view
		rl_course_cache = (RelativeLayout) findViewById(R.id.rl_course_cache); // cache view
		ll_tips_netword = (LinearLayout) findViewById(R.id.ll_tips_netword);// network failure tips
		ll_edit_share = (LinearLayout) findViewById(R.id.ll_edit_share); //share input view
		lv_share_content = (ListView) findViewById(R.id.lv_share_content);
		// Inflated with no parent because it becomes a ListView header below, not part of the
		// activity layout; every lookup up to the header registration must go through this view.
		View view = getLayoutInflater().inflate(R.layout.course_list_top, null);

		rv_chapter_item = (RecyclerView) view.findViewById(R.id.rv_chapter);
		// 设置布局管理器
		LinearLayoutManager manager = new LinearLayoutManager(CourseDetailActivity.this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);

		rv_chapter_item.setLayoutManager(manager);
		// 设置adapter
		rv_chapter_adapter = new CourseChapterAdapter(R.layout.item_course_capture, captureInfos,0);
		rv_chapter_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
				// Both adapters get the same index so the strip and the chapter panel always mark
				// the same chapter, whichever one was tapped.
				selectChapter(i);
				rv_chapter_adapter.setChapterIndex(i);
				// rv_chapter_adapterInfo is assigned further down in initView; this is safe only
				// because the reference is read at click time, after initView has returned.
				rv_chapter_adapterInfo.setChapterIndex(i);
			}});

		rv_chapter_item.setAdapter(rv_chapter_adapter);

		course_recommend_rl = (RelativeLayout) view.findViewById(R.id.course_recommend_rl);
		tv_recommend_more = (TextView) view.findViewById(R.id.tv_recommend_more);
		rv_recommend_item=(RecyclerView)view.findViewById(R.id.rv_recommend_course);
		LinearLayoutManager manager1 = new LinearLayoutManager(CourseDetailActivity.this);
		manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_recommend_item.setLayoutManager(manager1);

		rv_recommend_adapter = new BaseQuickAdapter<CourseInfo, BaseViewHolder>(R.layout.item_course_recommend, relatedInfos){
			@Override
			protected void convert(BaseViewHolder helper, CourseInfo item) {
				CourseInfo relatedCourseListBean = item;
				// imageLoader and options are assigned only at the end of initView; binding cannot
				// reach here earlier because relatedInfos starts empty and rows bind on a later
				// layout pass.
				imageLoader.displayImage(relatedCourseListBean.getImagePath(), (ImageView) helper.getView(R.id.item_course_recommend_image), options);
				helper.setText(R.id.item_course_recommend_title_tv,relatedCourseListBean.getCourseName());
				helper.setOnClickListener(R.id.item_course_recommend_ll, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opens a fresh instance of this same screen for the recommended course,
						// stacked on top of the current one.
						Intent intent = new Intent(CourseDetailActivity.this, CourseDetailActivity.class);
						intent.putExtra("courseUuid", relatedCourseListBean.getCourseUuid());
						// Sent as a String extra, so the receiving side must read it with
						// getStringExtra, not as a number.
						intent.putExtra("isCompany", relatedCourseListBean.getIsCompany() + "");
						startActivity(intent);
					}
				});
			}
		};

		rv_recommend_item.setAdapter(rv_recommend_adapter);

		// Same id as the activity-level blank view held by ll_no_note, but looked up in the
		// header, so this is a different view; swapping which findViewById is used would mix them
		// up.
		ll_no_share = (RelativeLayout) view.findViewById(R.id.rl_blank);
		tv_course_name = (TextView) view.findViewById(R.id.tv_course_name);
		tv_course_teacher = (TextView) view.findViewById(R.id.tv_course_teacher);
		tv_course_score = (TextView) view.findViewById(R.id.tv_course_score);
		tv_course_playcount = (TextView) view.findViewById(R.id.tv_course_playcount);
		iv_score = (ImageView) view.findViewById(R.id.img_course_like);
		iv_download = (ImageView) view.findViewById(R.id.img_course_download);
		iv_diary = (ImageView) view.findViewById(R.id.img_course_note);
		tv_goto_note = (TextView) view.findViewById(R.id.tv_goto_note);
		tv_course_pass_standard = (TextView) view.findViewById(R.id.tv_course_pass_standard);
		course_finish_status_img = (ImageView) view.findViewById(R.id.course_finish_status_img);
		tv_course_introduce = (TextView) view.findViewById(R.id.tv_course_introduce);
		view.findViewById(R.id.rl_course_introduce).setOnClickListener(new MyOnClickListener());
		iv_course_isexam = (ImageView) view.findViewById(R.id.img_course_isexam);
		tv_goto_exam = (TextView) view.findViewById(R.id.tv_goto_exam);
		tv_goto_exam.setOnClickListener(new MyOnClickListener());
		tv_goto_note.setOnClickListener(new MyOnClickListener());
		// The course info, chapter strip and recommendations scroll together with the share list.
		// On platform versions before KitKat, a ListView needs its header views added before
		// setAdapter.
		lv_share_content.addHeaderView(view);
		et_edit_share = (EmojiEditText) findViewById(R.id.et_edit_share);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		mPullToRefreshView_lv_share = (PullToRefreshViewOther) findViewById(R.id.main_pull_refresh_view_lv_share);
		mPullToRefreshView_lv_share.setIsUpdataUp(false);
		iv_back_cache = (ImageView) findViewById(R.id.iv_back_cache);
		gv_course_cache_list = (GridView) findViewById(R.id.gv_course_cache_list);
		bt_course_to_cache_space = (Button) findViewById(R.id.bt_course_to_cache_space);
		tv_course_cache_size_show = (TextView) findViewById(R.id.tv_course_cache_size_show);
		pb_disk_space = (ProgressBar) findViewById(R.id.pb_disk_space);

		//课程简介
		sl_course_introduce = (ScrollView) findViewById(R.id.sl_course_introduce);
		img_course_introduce_close = (ImageView) findViewById(R.id.img_course_introduce_close);
		tv_course_introduce_title = (TextView) findViewById(R.id.tv_course_introduce_title);
		findViewById(R.id.rl_course_introduce_title).setOnClickListener(new MyOnClickListener());
		course_score_ratingbar = (RatingBar) findViewById(R.id.course_score_ratingbar);
		tv_course_introduce_score = (TextView) findViewById(R.id.tv_course_introduce_score);
		tv_course_introduce_teacher_name = (TextView) findViewById(R.id.tv_course_introduce_teacher_name);
		tv_course_introduce_type_name = (TextView) findViewById(R.id.tv_course_introduce_type_name);
		img_course_introduce_teacher = (ImageView) findViewById(R.id.img_course_introduce_teacher);
		tv_course_introduce_teacher_name_label = (TextView) findViewById(R.id.tv_course_introduce_teacher_name_label);
		tv_course_introduce_teacher_label = (TextView) findViewById(R.id.tv_course_introduce_teacher_label);
		ll_teacher_introduce = (LinearLayout) findViewById(R.id.ll_teacher_introduce);
		tv_course_introduce_teacher_introduce = (TextView) findViewById(R.id.tv_course_introduce_teacher_introduce);
		ll_course_introduce = (LinearLayout) findViewById(R.id.ll_course_introduce);
		tv_course_introduce_content = (TextView) findViewById(R.id.tv_course_introduce_content);
		ll_course_main = (LinearLayout) findViewById(R.id.ll_course_main);
		tv_course_main = (TextView) findViewById(R.id.tv_course_main);
		ll_study_points = (LinearLayout) findViewById(R.id.ll_study_points);
		tv_study_points = (TextView) findViewById(R.id.tv_study_points);

		//合格标准
		rl_course_pass= (RelativeLayout) findViewById(R.id.rl_course_pass);
		img_course_pass_close= (ImageView) findViewById(R.id.img_course_pass_close);
		tv_course_pass_title= (TextView) findViewById(R.id.tv_course_pass_title);
		findViewById(R.id.rl_course_pass_title).setOnClickListener(new MyOnClickListener());
		tv_course_pass_chapter= (TextView) findViewById(R.id.tv_course_pass_chapter);
		tv_course_pass_time= (TextView) findViewById(R.id.tv_course_pass_time);
		tv_course_pass_score= (TextView) findViewById(R.id.tv_course_pass_score);
		tv_course_pass_isexam= (TextView) findViewById(R.id.tv_course_pass_isexam);
		tv_course_pass_type1= (TextView) findViewById(R.id.tv_course_pass_type1);
		tv_course_pass_type2= (TextView) findViewById(R.id.tv_course_pass_type2);
		pb_course_pass_study_progress= (ProgressBar) findViewById(R.id.pb_course_pass_study_progress);
		tv_course_pass_study_progress= (TextView) findViewById(R.id.tv_course_pass_study_progress);
		tv_course_pass_study_last= (TextView) findViewById(R.id.tv_course_pass_study_last);
		tv_course_study_finished_time_str= (TextView) findViewById(R.id.tv_course_study_finished_time_str);
		tv_course_study_finished_time= (TextView) findViewById(R.id.tv_course_study_finished_time);

		//章节选择
		course_chapter_ll=(LinearLayout) findViewById(R.id.course_chapter_ll);
		findViewById(R.id.course_chapter_close_img).setOnClickListener(new MyOnClickListener());
		findViewById(R.id.img_capture_info).setOnClickListener(new MyOnClickListener());
		course_chapter_rv=(RecyclerView) findViewById(R.id.course_chapter_rv);
		//布局管理器
		course_chapter_rv.setLayoutManager(new LinearLayoutManager(this));
		//设置adapter
		rv_chapter_adapterInfo = new CourseChapterAdapter(R.layout.item_course_chapter_layout, captureInfos, 1);
		rv_chapter_adapterInfo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
				// Mirrors the strip's listener so selection stays in step in both directions.
				selectChapter(i);
				rv_chapter_adapter.setChapterIndex(i);
				rv_chapter_adapterInfo.setChapterIndex(i);
			}});
		course_chapter_rv.setAdapter(rv_chapter_adapterInfo);

		rl_mp3 = (RelativeLayout) findViewById(R.id.rl_mp3);
		start_mp3 = (ImageView) findViewById(R.id.start_mp3);
		bottom_mp3_seek_progress = (SeekBar) findViewById(R.id.bottom_mp3_seek_progress);
		iv_tomp4 = (ImageView) findViewById(R.id.iv_tomp4);
		current = (TextView) findViewById(R.id.mp3_current);
		mp3_total = (TextView) findViewById(R.id.mp3_total);
		iv_mp3_thumb = (ImageView) findViewById(R.id.iv_mp3_thumb);
		mp3_title = (TextView) findViewById(R.id.mp3_title);
		// The cast requires rl_video to sit directly inside a RelativeLayout; any other parent
		// throws ClassCastException here.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_video.getLayoutParams();
		layoutParams.width = com.hq88.EnterpriseUniversity.util.DensityUtil.GetScreenWidth(ctx);
		// Fixed 16:9 box from the screen width; multiplying before dividing keeps precision, e.g.
		// 1080 px wide gives 9720 / 16 = 607 px high, while 1080 / 16 * 9 would give only 603.
		layoutParams.height = (layoutParams.width * 9) / 16;
		rl_video.setLayoutParams(layoutParams);

		// The audio area gets the same 16:9 size so switching between video and audio does not
		// shift the layout below.
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_mp3.getLayoutParams();
		layoutParams1.width = com.hq88.EnterpriseUniversity.util.DensityUtil.GetScreenWidth(ctx);
		layoutParams1.height = (layoutParams1.width * 9) / 16;
		rl_mp3.setLayoutParams(layoutParams1);

		imageLoader = ImageLoader.getInstance();
		// Loading, missing and failed images all show the same placeholder, so a blank URI never
		// leaves an empty slot; images are kept in memory and faded in over 50 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.backguound_course_play_prepare)
				.showImageOnFail(R.drawable.backguound_course_play_prepare)
				.showImageOnLoading(R.drawable.backguound_course_play_prepare)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
	}
}
