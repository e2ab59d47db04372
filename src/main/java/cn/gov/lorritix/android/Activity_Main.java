/*
 * Runs the app's main screen as four swipeable pages (search, cart, order lookup, personal
 * settings), switched by a bottom bar, with one top panel per page. onCreate reads the stored
 * login with readUser, builds the pages and bottom bar, then opens the page named by the
 * application object's page flag. Almost every button routes through onClick, which hands the view
 * id down a chain of click helpers until one claims it. Network requests run on worker threads
 * that post a Message back to handler, tagged with one of the *_Flag values. Depending on the
 * reply, handler re-enables the sending button, shows a toast, or starts the next activity and
 * finishes this one.
 */
package cn.gov.lorritix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.lorritix.Adapter.CarAdapter;
import cn.gov.lorritix.Adapter.ViewPaperAdapter;
import cn.gov.lorritix.doman.Accounting;
import cn.gov.lorritix.doman.Data_Middle;
import cn.gov.lorritix.doman.DongTai;
import cn.gov.lorritix.doman.Order;
import cn.gov.lorritix.doman.Result;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.thread.NstlDongTai_Thread;
import cn.gov.lorritix.thread.Order_Thread;
import cn.gov.lorritix.thread.Search_Thread;
import cn.gov.lorritix.thread.ZhangWu_Thread;
import cn.gov.lorritix.utils.AlertDialogUtil;
import cn.gov.lorritix.utils.DateUtil;
import cn.gov.lorritix.utils.DialogUtils;
import cn.gov.lorritix.utils.Do_Confirm;
import cn.gov.lorritix.utils.FileUtils;
import cn.gov.lorritix.utils.MyDatePickerDialog;
import cn.gov.lorritix.utils.SysUtils;
import cn.gov.lorritix.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面初始化,这部分也包含一些listener,查看登录界面
 * 
 * 
 */
@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class Activity_Main extends Activity implements OnClickListener {

	// Set to this activity in onCreate and never cleared here, so it holds whichever instance of
	// this screen was created last.
	public static Activity instance = null;

	// ---自定义查找面板------
	private View top_jiansuo, top_bus, top_order, top_seting;
	// Bottom bar buttons: clearFace re-enables them all and greys them out, then the page being
	// opened disables its own button and paints it black.
	private Button button_jiansuo, button_dingdanchakan, button_gerenshezhi,
			button_gouwuche, button_bangzhu;

	// ---内容面板------
	private ViewPager viewPaper;
	// Pages inflated once in init_Content; their order in listView fixes the pager indexes 0 to 3
	// that the init_ methods pass to setCurrentItem.
	private View view_main, view_gouwuche, view_dingdanchakan, view_gerenshezhi;
	// 页卡面板集合
	private List<View> listView;

	// 搜索
	private Button button_jiansuoziduan, button_shouye_jiansuo;
	private EditText myEditText_jiansuoci;
	// Each *_Flag is passed to a worker thread and comes back as Message.what, so it selects the
	// branch in handler.handleMessage; the values must stay distinct.
	private final int Search_Flag = 1;
	// 购物车
	private final int Car_Flag = 2;
	private ListView list_gouwu;
	private Button button_commit_gouwuche;
	private CarAdapter adapter;
	private TextView testview_kongche, testview_tishixinxi;
	// Position captured on long press, before the confirm dialog opens, so doConfirm later deletes
	// the row that was actually pressed.
	private int index;
	// Same list object as the application's cart list, so changes through the adapter are seen by
	// other screens that read the application.
	private List<Order> list;
	// 订单查看
	private final int Order_Flag = 3;
	private EditText time_begin, time_end, no_means;
	private Button button_dingdanjiansuo, btn_zhuangtai;
	// Order rows from the last successful order query, handed on through Data_Middle.Order_LisMap.
	private List<Map<String, String>> lisMap;
	// 个人设置
	private final int ZhangWu_Flag = 4;
	private final int DongTai_Flag = 5;
	private Button button_gerenxinxi, button_genghuanzhanghao,
			button_tongzhiliebiao, button_ruanjiangengxin,
			button_wenxianguanli;

	// Filled by readUser; an empty userName is what checkLogin treats as not logged in, and both
	// values are sent with order, account and checkout requests.
	private String userName = "", passWord = "";
	// Time of the last first back press, compared against a 2000 ms window in onKeyDown.
	private long exitTime = 0; // 记录退出时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Step order matters: readUser must run before any page opens, and init_Content and
		// init_Bottom must both run before the switch, because every init_ page calls clearFace,
		// which touches the top panels and the bottom buttons.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SysUtils.getWH(this);
		// Stored before any page is built, so it is already set while this activity is creating
		// its views.
		Activity_Main.instance = this;
		readUser();
		init_Content();// 内容界面
		init_Bottom();// 加载底部

		// Page flag values are the same ones clickBottomBar stores: 0 search, 1 cart, 2 orders, 3
		// settings. Any other value opens no page and leaves the pager on its first item. Cases 1
		// to 3 open their pages without calling checkLogin.
		int Flag = ((UserInfo) getApplication()).getPagFlag();
		switch (Flag) {
		case 0:
			init_Jiansuo();
			break;
		case 1:
			String car_success = "";
			String strResult = "";
			// The extras are absent when the activity starts without them; the "" defaults keep
			// init_gouwuche from showing the order-success message.
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				car_success = bundle.getString("car_success");
				strResult = bundle.getString("strResult");
			}
			init_gouwuche(car_success, strResult);
			break;
		case 2:
			init_dingdanchakan();
			break;
		case 3:
			init_userseting();
			break;
		}
	}

	/** 加载初始化内容面板 */
	private void init_Content() {
		// Top panels, one per page; clearFace hides all four and each page shows only its own.
		top_jiansuo = this.findViewById(R.id.top_jiansuo);
		top_bus = this.findViewById(R.id.top_bus);
		top_order = this.findViewById(R.id.top_order);
		top_seting = this.findViewById(R.id.top_seting);

		// Each page is inflated with a null parent; the ViewPaperAdapter receives them as a list
		// in pager order.
		viewPaper = (ViewPager) findViewById(R.id.viewpaper);
		view_main = LayoutInflater.from(this).inflate(R.layout.view_main, null);
		view_gouwuche = LayoutInflater.from(this).inflate(
				R.layout.view_gouwuche, null);
		view_dingdanchakan = LayoutInflater.from(this).inflate(
				R.layout.view_dingdanchakan, null);
		view_gerenshezhi = LayoutInflater.from(this).inflate(
				R.layout.view_gerenshezhi, null);

		listView = new ArrayList<View>();
		listView.add(view_main);
		listView.add(view_gouwuche);
		listView.add(view_dingdanchakan);
		listView.add(view_gerenshezhi);
		// Index order here (main, cart, orders, settings) must match the setCurrentItem values 0,
		// 1, 2 and 3 used by the init_ methods.
		viewPaper.setAdapter(new ViewPaperAdapter(listView));

	}

	// Shared click handler. The search panel's two buttons are handled inline; every other id goes
	// through clickZiDuan, clickBottomBar and clickShuJuKuFather in turn, and only if none of them
	// claims the id does clickShuJuKu run.
	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {

		case R.id.button_jiansuoziduan:
			// m_popupWindow and the four field buttons exist only after init_Spinner; any
			// exception here, including a popup not yet built, is caught and the click is ignored.
			try {
				if (m_popupWindow.isShowing()) {
					m_popupWindow.dismiss();
				} else {
					// All four choices are made visible, and then the currently selected field is
					// hidden, so the menu lists only the alternatives; for example, with
					// jiansuoziduan "TITLE" only btn_timu disappears.
					btn_suoyouziduan.setVisibility(View.VISIBLE);
					btn_timu.setVisibility(View.VISIBLE);
					btn_author.setVisibility(View.VISIBLE);
					btn_guanjianzi.setVisibility(View.VISIBLE);
					if ("".equals(jiansuoziduan)) {
						btn_suoyouziduan.setVisibility(View.GONE);
					} else if ("TITLE".equals(jiansuoziduan)) {
						btn_timu.setVisibility(View.GONE);
					} else if ("AUTHOR".equals(jiansuoziduan)) {
						btn_author.setVisibility(View.GONE);
					} else if ("KEYWORD".equals(jiansuoziduan)) {
						btn_guanjianzi.setVisibility(View.GONE);
					}
					// The popup opens anchored below the field button that was tapped.
					m_popupWindow.showAsDropDown(v);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.button_shouye_jiansuo:
			// Kept in the jiansuoci field because handler later passes it to Search_Result
			// together with the selected field.
			jiansuoci = myEditText_jiansuoci.getText().toString().trim();
			// A blank keyword does nothing: no dialog, no thread, and the button stays enabled.
			if (!jiansuoci.equals(null) && !"".equals(jiansuoci)) {
				DialogUtils.showDialog(Activity_Main.this, R.string.MAIN_M1);
				int startPage = 1;
				// The query is built as field=keyword, for example "TITLE=abc"; with all fields
				// selected jiansuoziduan is "", which gives "=abc".
				String zdjsc = jiansuoziduan + "=" + jiansuoci;
				// Search_Flag tags the reply so it lands in handler's Search_Flag case;
				// shujuku_name is the database code last chosen in clickShuJuKu, and startPage 1
				// asks for the first page of results.
				new Search_Thread(handler, Search_Flag, zdjsc, shujuku_name,
						startPage).start();
				// Disabled until handler receives the reply, null or not, which blocks a second
				// search from starting while one is running.
				button_shouye_jiansuo.setEnabled(false);
			}
			break;
		default:

			// The && chain stops at the first helper that returns true, so an id is only handled
			// once; clickShuJuKu is the fallback and runs even for ids none of the helpers know.
			if (!clickZiDuan(id) && !clickBottomBar(id)
					&& !clickShuJuKuFather(id)) {
				clickShuJuKu(id);
			}
			break;
		}

	}

	// 底部点击事件
	private boolean clickBottomBar(int id) {
		// Returns true for all five bottom bar ids, including when login is missing, so onClick
		// does not pass them on to the later helpers.
		boolean isMine = true;
		switch (id) {

		case R.id.button_jiansuo:
			init_Jiansuo();
			((UserInfo) getApplication()).setPagFlag(0);
			break;
		case R.id.button_gouwuche:

			((UserInfo) getApplication()).setPagFlag(1);
			if (checkLogin()) {
				init_gouwuche("", "");
			} else {
				isMine = true;
			}
			break;
		case R.id.button_dingdanchakan:
			((UserInfo) getApplication()).setPagFlag(2);
			if (checkLogin()) {
				init_dingdanchakan();
			} else {
				isMine = true;
			}
			break;
		case R.id.button_gerenshezhi:
			((UserInfo) getApplication()).setPagFlag(3);
			if (checkLogin()) {
				init_userseting();
			} else {
				isMine = true;
			}
			break;
		case R.id.button_bangzhu:
			// The help button asks for confirmation first; the Do_Confirm callback then opens the
			// help page in an external viewer through an ACTION_VIEW intent.
			AlertDialogUtil.showDialogInThread(this, new Do_Confirm() {
				@Override
				public void doConfirm() {

					String url = "http://lorritix.gov.cn/NSTL/nstl/facade/help/help1.jsp";
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}, "使用浏览器访问资料?");

			break;
		default:
			// Ids other than the five bottom buttons report false so onClick can try the next
			// helper.
			isMine = false;
			break;
		}
		return isMine;
	}

	/** 隐藏所有顶部面板并恢复底栏按钮状态 */
	private void clearFace() {
		// Resets the top panels and bottom bar to a neutral state; every page initializer calls
		// this before showing its own panel and marking its own button.
		top_jiansuo.setVisibility(View.GONE);
		top_bus.setVisibility(View.GONE);
		top_order.setVisibility(View.GONE);
		top_seting.setVisibility(View.GONE);
		button_jiansuo.setEnabled(true);
		button_gouwuche.setEnabled(true);
		button_dingdanchakan.setEnabled(true);
		button_gerenshezhi.setEnabled(true);
		button_jiansuo.setTextColor(Color.GRAY);
		button_gouwuche.setTextColor(Color.GRAY);
		button_dingdanchakan.setTextColor(Color.GRAY);
		button_gerenshezhi.setTextColor(Color.GRAY);
	}

	// Re-runs init_TopBar and init_ShuJuKuButton on each visit, which looks the views up again and
	// builds a new field popup each time.
	private void init_Jiansuo() {

		init_TopBar();
		init_ShuJuKuButton();
		// init_TopBar has just shown top_jiansuo, and clearFace hides it again, so it is shown
		// once more below.
		clearFace();
		// Page 0 is view_main, the database and search page.
		viewPaper.setCurrentItem(0);
		top_jiansuo.setVisibility(View.VISIBLE);
		button_jiansuo.setEnabled(false);
		button_jiansuo.setTextColor(Color.BLACK);

	}

	// Binds the group buttons first and then the individual database buttons, all inside
	// view_main.
	private void init_ShuJuKuButton() {

		init_YiJiShuJuKu();
		init_ErJiShuJuKu();

	}

	/** 二级数据库按扭 */
	private Button rg_xiwenku1, rg_xiwenku2, rg_xiwenku3, rg_xiwenku4,
			rg_xiwenku5, rg_xiwenku6;
	private Button rg_eriku1, rg_eriku2;
	private Button rg_zhongwenku1, rg_zhongwenku2, rg_zhongwenku3;
	private Button rg_waiguozhuanli1, rg_waiguozhuanli2, rg_waiguozhuanli3,
			rg_waiguozhuanli4, rg_waiguozhuanli5, rg_waiguozhuanli6,
			rg_waiguozhuanli7, rg_waiguozhuanli8;
	private Button rg_zhongguozhuanli1;
	private Button rg_biaozhunjiliang1, rg_biaozhunjiliang2,
			rg_biaozhunjiliang3;

	// Each of these 23 database buttons uses the activity as its listener; onClick passes their
	// ids through the helper chain to clickShuJuKu, which highlights the chosen one.
	private void init_ErJiShuJuKu() {

		rg_xiwenku1 = (Button) view_main.findViewById(R.id.rg_xiwenku1);
		rg_xiwenku2 = (Button) view_main.findViewById(R.id.rg_xiwenku2);
		rg_xiwenku3 = (Button) view_main.findViewById(R.id.rg_xiwenku3);
		rg_xiwenku4 = (Button) view_main.findViewById(R.id.rg_xiwenku4);
		rg_xiwenku5 = (Button) view_main.findViewById(R.id.rg_xiwenku5);
		rg_xiwenku6 = (Button) view_main.findViewById(R.id.rg_xiwenku6);

		rg_eriku1 = (Button) view_main.findViewById(R.id.rg_eriku1);
		rg_eriku2 = (Button) view_main.findViewById(R.id.rg_eriku2);

		rg_zhongwenku1 = (Button) view_main.findViewById(R.id.rg_zhongwenku1);
		rg_zhongwenku2 = (Button) view_main.findViewById(R.id.rg_zhongwenku2);
		rg_zhongwenku3 = (Button) view_main.findViewById(R.id.rg_zhongwenku3);

		rg_waiguozhuanli1 = (Button) view_main
				.findViewById(R.id.rg_waiguozhuanli1);
		rg_waiguozhuanli2 = (Button) view_main
				.findViewById(R.id.rg_waiguozhuanli2);
		rg_waiguozhuanli3 = (Button) view_main
				.findViewById(R.id.rg_waiguozhuanli3);
		rg_waiguozhuanli4 = (Button) view_main
				.findViewById(R.id.rg_waiguozhuanli4);
		rg_waiguozhuanli5 = (Button) view_main
				.findViewById(R.id.rg_waiguozhuanli5);
		rg_waiguozhuanli6 = (Button) view_main
				.findViewById(R.id.rg_waiguozhuanli6);
		rg_waiguozhuanli7 = (Button) view_main
				.findViewById(R.id.rg_waiguozhuanli7);
		rg_waiguozhuanli8 = (Button) view_main
				.findViewById(R.id.rg_waiguozhuanli8);
		rg_zhongguozhuanli1 = (Button) view_main
				.findViewById(R.id.rg_zhongguozhuanli1);
		rg_biaozhunjiliang1 = (Button) view_main
				.findViewById(R.id.rg_biaozhunjiliang1);
		rg_biaozhunjiliang2 = (Button) view_main
				.findViewById(R.id.rg_biaozhunjiliang2);
		rg_biaozhunjiliang3 = (Button) view_main
				.findViewById(R.id.rg_biaozhunjiliang3);

		rg_xiwenku1.setOnClickListener(this);
		rg_xiwenku2.setOnClickListener(this);
		rg_xiwenku3.setOnClickListener(this);
		rg_xiwenku4.setOnClickListener(this);
		rg_xiwenku5.setOnClickListener(this);
		rg_xiwenku6.setOnClickListener(this);

		rg_eriku1.setOnClickListener(this);
		rg_eriku2.setOnClickListener(this);

		rg_zhongwenku1.setOnClickListener(this);
		rg_zhongwenku2.setOnClickListener(this);
		rg_zhongwenku3.setOnClickListener(this);

		rg_waiguozhuanli1.setOnClickListener(this);
		rg_waiguozhuanli2.setOnClickListener(this);
		rg_waiguozhuanli3.setOnClickListener(this);
		rg_waiguozhuanli4.setOnClickListener(this);
		rg_waiguozhuanli5.setOnClickListener(this);
		rg_waiguozhuanli6.setOnClickListener(this);
		rg_waiguozhuanli7.setOnClickListener(this);
		rg_waiguozhuanli8.setOnClickListener(this);

		rg_zhongguozhuanli1.setOnClickListener(this);
		rg_biaozhunjiliang1.setOnClickListener(this);
		rg_biaozhunjiliang2.setOnClickListener(this);
		rg_biaozhunjiliang3.setOnClickListener(this);

	}

	/** 一级数据库按扭 */
	private Button button_xiwenku, button_eriku, button_zhongwenku,
			button_waiguozhuanli, button_zhongguozhuanli, button_biaozhunjiliang;

	private RelativeLayout rg_xiwenku, rg_eriku, rg_zhongwenku,
			rg_waiguozhuanli, rg_zhongguozhuanli, rg_biaozhunjiliang;

	// Group buttons toggle their RelativeLayout of database buttons in clickShuJuKuFather; the
	// layouts are looked up here so that toggle can read and change their visibility.
	private void init_YiJiShuJuKu() {

		button_xiwenku = (Button) view_main.findViewById(R.id.button_xiwenku);
		button_eriku = (Button) view_main.findViewById(R.id.button_eriku);
		button_zhongwenku = (Button) view_main
				.findViewById(R.id.button_zhongwenku);
		button_waiguozhuanli = (Button) view_main
				.findViewById(R.id.button_waiguozhuanli);
		button_zhongguozhuanli = (Button) view_main
				.findViewById(R.id.button_zhongguozhuanli);
		button_biaozhunjiliang = (Button) view_main
				.findViewById(R.id.button_biaozhunjiliang);

		button_xiwenku.setOnClickListener(this);
		button_eriku.setOnClickListener(this);
		button_zhongwenku.setOnClickListener(this);
		button_waiguozhuanli.setOnClickListener(this);
		button_zhongguozhuanli.setOnClickListener(this);
		button_biaozhunjiliang.setOnClickListener(this);

		rg_xiwenku = (RelativeLayout) view_main.findViewById(R.id.rg_xiwenku);
		rg_eriku = (RelativeLayout) view_main.findViewById(R.id.rg_eriku);
		rg_zhongwenku = (RelativeLayout) view_main
				.findViewById(R.id.rg_zhongwenku);
		rg_waiguozhuanli = (RelativeLayout) view_main
				.findViewById(R.id.rg_waiguozhuanli);
		rg_zhongguozhuanli = (RelativeLayout) view_main
				.findViewById(R.id.rg_zhongguozhuanli);
		rg_biaozhunjiliang = (RelativeLayout) view_main
				.findViewById(R.id.rg_biaozhunjiliang);
	}

	/**
	 * 点击下拉子字段
	 * 
	 * @param id
	 * @return
	 */
	public boolean clickZiDuan(int id) {

		// Handles the four choices in the field popup; these ids exist only in the popup's layout,
		// so m_popupWindow is always built by the time they can be clicked.
		boolean isMine = true;
		switch (id) {
		case R.id.btn_suoyouziduan:
			m_popupWindow.dismiss();
			// An empty field means all fields, and the search sends it as "=keyword".
			jiansuoziduan = "";
			button_jiansuoziduan.setText(R.string.MAIN_S1);
			break;
		case R.id.btn_timu:
			m_popupWindow.dismiss();
			jiansuoziduan = "TITLE";
			button_jiansuoziduan.setText(R.string.MAIN_S2);
			break;
		case R.id.btn_author:
			m_popupWindow.dismiss();
			jiansuoziduan = "AUTHOR";
			button_jiansuoziduan.setText(R.string.MAIN_S3);
			break;
		case R.id.btn_guanjianzi:
			m_popupWindow.dismiss();
			jiansuoziduan = "KEYWORD";
			button_jiansuoziduan.setText(R.string.MAIN_S4);
			break;
		default:
			isMine = false;
			break;
		}

		// False lets onClick try the next helper.
		return isMine;
	}

	/** 初始化顶部查找面板 */
	private void init_TopBar() {

		// The search panel is shown first; init_Spinner then builds the field popup before the top
		// bar buttons are bound.
		top_jiansuo.setVisibility(View.VISIBLE);
		init_Spinner();
		button_jiansuoziduan = (Button) this.findViewById(R.id.button_jiansuoziduan);
		myEditText_jiansuoci = (EditText) this.findViewById(R.id.myEditText_jiansuoci);
		button_shouye_jiansuo = (Button) this.findViewById(R.id.button_shouye_jiansuo);
		// Both buttons use the activity's onClick, which handles their ids inline.
		button_jiansuoziduan.setOnClickListener(this);
		button_shouye_jiansuo.setOnClickListener(this);

	}

	/** 子数据库实现转换 */
	private String shujuku_fahter = "西文库";
	// Defaults match the pair clickShuJuKu sets for rg_xiwenku1, so a search before any database
	// tap uses that pair; shujuku_name is sent to Search_Thread, while shujuku_fahter is only
	// passed to Search_Result.
	private String shujuku_name = "J02";

	/**
	 * 展开或收起一级数据库下的子库
	 * 
	 * @param id
	 * @return
	 */
	private boolean clickShuJuKuFather(int id) {

		// Each group button expands or collapses its container. isShown is true only when the view
		// and all of its ancestors are visible; the expanded button gets library_bg and the
		// collapsed one library_bg_cut.
		boolean isMine = true;
		switch (id) {
		case R.id.button_zhongguozhuanli:
			if (rg_zhongguozhuanli.isShown()) {
				rg_zhongguozhuanli.setVisibility(View.GONE);
				button_zhongguozhuanli.setBackgroundResource(R.drawable.library_bg_cut);
			} else {
				rg_zhongguozhuanli.setVisibility(View.VISIBLE);
				button_zhongguozhuanli.setBackgroundResource(R.drawable.library_bg);
			}
			break;
		case R.id.button_xiwenku:
			if (rg_xiwenku.isShown()) {
				rg_xiwenku.setVisibility(View.GONE);
				button_xiwenku.setBackgroundResource(R.drawable.library_bg_cut);
			} else {
				rg_xiwenku.setVisibility(View.VISIBLE);
				button_xiwenku.setBackgroundResource(R.drawable.library_bg);
			}
			break;
		case R.id.button_eriku:
			if (rg_eriku.isShown()) {
				rg_eriku.setVisibility(View.GONE);
				button_eriku.setBackgroundResource(R.drawable.library_bg_cut);
			} else {
				rg_eriku.setVisibility(View.VISIBLE);
				button_eriku.setBackgroundResource(R.drawable.library_bg);
			}
			break;
		case R.id.button_zhongwenku:
			if (rg_zhongwenku.isShown()) {
				rg_zhongwenku.setVisibility(View.GONE);
				button_zhongwenku.setBackgroundResource(R.drawable.library_bg_cut);
			} else {
				rg_zhongwenku.setVisibility(View.VISIBLE);
				button_zhongwenku.setBackgroundResource(R.drawable.library_bg);
			}
			break;
		case R.id.button_waiguozhuanli:
			if (rg_waiguozhuanli.isShown()) {
				rg_waiguozhuanli.setVisibility(View.GONE);
				button_waiguozhuanli.setBackgroundResource(R.drawable.library_bg_cut);
			} else {
				rg_waiguozhuanli.setVisibility(View.VISIBLE);
				button_waiguozhuanli.setBackgroundResource(R.drawable.library_bg);
			}
			break;
		case R.id.button_biaozhunjiliang:
			if (rg_biaozhunjiliang.isShown()) {
				rg_biaozhunjiliang.setVisibility(View.GONE);
				button_biaozhunjiliang.setBackgroundResource(R.drawable.library_bg_cut);
			} else {
				rg_biaozhunjiliang.setVisibility(View.VISIBLE);
				button_biaozhunjiliang.setBackgroundResource(R.drawable.library_bg);
			}
			break;
		default:
			isMine = false;
			break;
		}
		return isMine;
	}

	/**
	 * 两次点击退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Exiting takes two back presses within 2000 ms. For example, a first press at 10000 ms
		// shows the toast; a second at 11500 ms (1500 apart) exits, while one at 12500 ms (2500
		// apart) only shows the toast again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				new ToastUtil(Activity_Main.this)
						.showToastFullyCustomizableTwo(R.string.EXIT);
				exitTime = System.currentTimeMillis();
			} else {
				// Names of files still being downloaded, kept on the application object; when
				// there are any, exiting needs confirmation.
				List<String> file_down_names = ((UserInfo) getApplication())
						.getDownNames();
				if (file_down_names != null && file_down_names.size() > 0) {
					AlertDialogUtil.showDialogInThread(
							Activity_Main.this, new Do_Confirm() {
								@Override
								public void doConfirm() {
									Data_Middle.down_Over = false;
									// Each partial download is deleted from the NSTL_DOWN folder
									// under the storage path that getSDPath returns, before the
									// download list and the download beans are reset.
									for (int i = 0; i < file_down_names.size(); i++) {
										FileUtils
												.deleFile(FileUtils
														.getSDPath()
														+ "/NSTL_DOWN/"
														+ file_down_names.get(i));
									}
									((UserInfo) getApplication())
											.setPagFlag(0);
									((UserInfo) getApplication())
											.getDownNames().clear();
									((UserInfo) getApplication())
											.setDownLoadBeans(new HashMap<>());
									// Both exit paths reset the page flag to 0 first, so the next
									// launch opens on the search page.
									Activity_Main.this.finish();
								}
							}, "文献正在下载，确定退出程序？");
				} else {
					((UserInfo) getApplication())
							.setPagFlag(0);
					Activity_Main.this.finish();
				}
			}
			// The event is consumed either way, so the default back handling never runs; only the
			// explicit finish calls close the screen.
			return true;
		}
		// Other keys, and back key events that are not ACTION_DOWN, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击子数据库
	 * 
	 * @param id
	 */
	public void clickShuJuKu(int id) {

		// First every one of the 23 database buttons is reset to the button_cut color, then the
		// switch highlights the tapped one. An id that matches no case leaves them all
		// unhighlighted, while shujuku_name keeps its previous value.
		rg_xiwenku1.setBackgroundResource(R.color.button_cut);
		rg_xiwenku2.setBackgroundResource(R.color.button_cut);
		rg_xiwenku3.setBackgroundResource(R.color.button_cut);
		rg_xiwenku4.setBackgroundResource(R.color.button_cut);
		rg_xiwenku5.setBackgroundResource(R.color.button_cut);
		rg_xiwenku6.setBackgroundResource(R.color.button_cut);

		rg_eriku1.setBackgroundResource(R.color.button_cut);
		rg_eriku2.setBackgroundResource(R.color.button_cut);

		rg_zhongwenku1.setBackgroundResource(R.color.button_cut);
		rg_zhongwenku2.setBackgroundResource(R.color.button_cut);
		rg_zhongwenku3.setBackgroundResource(R.color.button_cut);

		rg_waiguozhuanli1.setBackgroundResource(R.color.button_cut);
		rg_waiguozhuanli2.setBackgroundResource(R.color.button_cut);
		rg_waiguozhuanli3.setBackgroundResource(R.color.button_cut);
		rg_waiguozhuanli4.setBackgroundResource(R.color.button_cut);
		rg_waiguozhuanli5.setBackgroundResource(R.color.button_cut);
		rg_waiguozhuanli6.setBackgroundResource(R.color.button_cut);
		rg_waiguozhuanli7.setBackgroundResource(R.color.button_cut);
		rg_waiguozhuanli8.setBackgroundResource(R.color.button_cut);

		rg_zhongguozhuanli1.setBackgroundResource(R.color.button_cut);
		rg_biaozhunjiliang1.setBackgroundResource(R.color.button_cut);
		rg_biaozhunjiliang2.setBackgroundResource(R.color.button_cut);
		rg_biaozhunjiliang3.setBackgroundResource(R.color.button_cut);

		// Each case sets the group label and the database code together, so they always describe
		// the same button; within a group the codes do not follow button order, for example
		// rg_biaozhunjiliang1 maps to S02 and rg_biaozhunjiliang2 to S01.
		switch (id) {
		case R.id.rg_xiwenku1:
			shujuku_fahter = "西文库";
			shujuku_name = "J02";
			rg_xiwenku1.setBackgroundResource(R.drawable.button_bg);
			break;

		case R.id.rg_xiwenku2:
			shujuku_fahter = "西文库";
			shujuku_name = "C02";
			rg_xiwenku2.setBackgroundResource(R.drawable.button_bg);
			break;

		case R.id.rg_xiwenku3:
			shujuku_fahter = "西文库";
			shujuku_name = "D02";
			rg_xiwenku3.setBackgroundResource(R.drawable.button_bg);
			break;

		case R.id.rg_xiwenku4:
			shujuku_fahter = "西文库";
			shujuku_name = "R02";
			rg_xiwenku4.setBackgroundResource(R.drawable.button_bg);
			break;

		case R.id.rg_xiwenku5:
			shujuku_fahter = "西文库";
			shujuku_name = "G02";
			rg_xiwenku5.setBackgroundResource(R.drawable.button_bg);
			break;

		case R.id.rg_xiwenku6:
			shujuku_fahter = "西文库";
			shujuku_name = "K02";
			rg_xiwenku6.setBackgroundResource(R.drawable.button_bg);
			break;

		case R.id.rg_eriku1:
			shujuku_fahter = "俄、日文库";
			shujuku_name = "J03";
			rg_eriku1.setBackgroundResource(R.drawable.button_bg);
			break;

		case R.id.rg_eriku2:
			shujuku_fahter = "俄、日文库";
			shujuku_name = "J04";
			rg_eriku2.setBackgroundResource(R.drawable.button_bg);
			break;

		case R.id.rg_zhongwenku1:
			shujuku_fahter = "中文库";
			shujuku_name = "Z01";
			rg_zhongwenku1.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_zhongwenku2:
			shujuku_fahter = "中文库";
			shujuku_name = "C01";
			rg_zhongwenku2.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_zhongwenku3:
			shujuku_fahter = "中文库";
			shujuku_name = "D01";
			rg_zhongwenku3.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_waiguozhuanli1:
			shujuku_fahter = "外国专利";
			shujuku_name = "P02";
			rg_waiguozhuanli1.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_waiguozhuanli2:
			shujuku_fahter = "外国专利";
			shujuku_name = "P03";
			rg_waiguozhuanli2.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_waiguozhuanli3:
			shujuku_fahter = "外国专利";
			shujuku_name = "P04";
			rg_waiguozhuanli3.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_waiguozhuanli4:
			shujuku_fahter = "外国专利";
			shujuku_name = "P05";
			rg_waiguozhuanli4.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_waiguozhuanli5:
			shujuku_fahter = "外国专利";
			shujuku_name = "P06";
			rg_waiguozhuanli5.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_waiguozhuanli6:
			shujuku_fahter = "外国专利";
			shujuku_name = "P07";
			rg_waiguozhuanli6.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_waiguozhuanli7:
			shujuku_fahter = "外国专利";
			shujuku_name = "P08";
			rg_waiguozhuanli7.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_waiguozhuanli8:
			shujuku_fahter = "外国专利";
			shujuku_name = "P09";
			rg_waiguozhuanli8.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_zhongguozhuanli1:
			shujuku_fahter = "中国专利";
			shujuku_name = "P01";
			rg_zhongguozhuanli1.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_biaozhunjiliang2:
			shujuku_fahter = "标准、计量检定规程";
			shujuku_name = "S01";
			rg_biaozhunjiliang2.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_biaozhunjiliang3:
			shujuku_fahter = "标准、计量检定规程";
			shujuku_name = "T01";
			rg_biaozhunjiliang3.setBackgroundResource(R.drawable.button_bg);
			break;
		case R.id.rg_biaozhunjiliang1:
			shujuku_fahter = "标准、计量检定规程";
			shujuku_name = "S02";
			rg_biaozhunjiliang1.setBackgroundResource(R.drawable.button_bg);
			break;
		}

	}

	/** 子字段 */
	private String jiansuoziduan = "", jiansuoci = "";
	// Layout of the field popup, inflated again on each call to init_Spinner.
	private View contentView;
	private PopupWindow m_popupWindow;
	private Button btn_suoyouziduan, btn_timu, btn_guanjianzi, btn_author;

	/** 初始化Spinner */
	public void init_Spinner() {

		// A new popup and a new set of field buttons are created on every call, replacing the
		// fields; all four buttons use the activity's onClick, which sends them to clickZiDuan.
		contentView = getLayoutInflater().inflate(R.layout.main_spinner, null,
				true);
		btn_suoyouziduan = (Button) contentView.findViewById(R.id.btn_suoyouziduan);
		btn_timu = (Button) contentView.findViewById(R.id.btn_timu);
		btn_author = (Button) contentView.findViewById(R.id.btn_author);
		btn_guanjianzi = (Button) contentView.findViewById(R.id.btn_guanjianzi);
		btn_suoyouziduan.setOnClickListener(this);
		btn_timu.setOnClickListener(this);
		btn_author.setOnClickListener(this);
		btn_guanjianzi.setOnClickListener(this);
		// A focusable popup that fills the width; the background drawable together with
		// outside-touchable lets a touch outside the popup dismiss it.
		m_popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 拦截购物车，订单查看，个人设置
	 * 
	 * @return
	 */
	public boolean checkLogin() {

		// A non-empty userName passes. Otherwise UserLogin is started and this activity finishes,
		// and the false result tells the caller not to build the page.
		boolean flag = true;
		if (userName != null && !userName.equals("")) {
			flag = true;
		} else {
			Intent intent = new Intent();
			intent.setClass(Activity_Main.this, UserLogin.class);
			startActivity(intent);
			Activity_Main.this.finish();
			flag = false;
		}
		return flag;
	}

	/** 加载初始化底栏 */
	private void init_Bottom() {
		// Sets the bottom bar to its search-page state: search disabled and black, the others
		// grey. When onCreate opens another page, clearFace changes this right away.
		button_jiansuo = (Button) this.findViewById(R.id.button_jiansuo);
		button_dingdanchakan = (Button) this.findViewById(R.id.button_dingdanchakan);
		button_gerenshezhi = (Button) this.findViewById(R.id.button_gerenshezhi);
		button_gouwuche = (Button) this.findViewById(R.id.button_gouwuche);
		button_bangzhu = (Button) this.findViewById(R.id.button_bangzhu);

		button_jiansuo.setOnClickListener(this);
		button_jiansuo.setEnabled(false);
		button_bangzhu.setOnClickListener(this);
		button_gouwuche.setOnClickListener(this);
		button_dingdanchakan.setOnClickListener(this);
		button_gerenshezhi.setOnClickListener(this);

		// Help never becomes the selected button; it only opens a dialog, so it stays grey.
		button_jiansuo.setTextColor(Color.BLACK);
		button_gouwuche.setTextColor(Color.GRAY);
		button_dingdanchakan.setTextColor(Color.GRAY);
		button_gerenshezhi.setTextColor(Color.GRAY);
		button_bangzhu.setTextColor(Color.GRAY);

	}

	// ------------------------购物车-----------------------------
	private void init_gouwuche(String car_success, String strResult) {

		// Views are looked up in the cart page each time the cart opens, and the listeners below
		// are attached again.
		this.list_gouwu = (ListView) view_gouwuche.findViewById(R.id.list_gouwu);
		this.testview_kongche = (TextView) view_gouwuche.findViewById(R.id.testview_kongche);
		this.testview_tishixinxi = (TextView) view_gouwuche.findViewById(R.id.testview_tishixinxi);
		this.button_commit_gouwuche = (Button) view_gouwuche.findViewById(R.id.button_commit_gouwuche);

		// list refers to the application's cart list. Item positions from the ListView index into
		// it.
		list = ((UserInfo) getApplication()).getList_gouwuche();
		// The adapter is built over the shared list, so deleteOldsItem and the positions used
		// below both refer to the application's cart.
		adapter = new CarAdapter(list, this);
		list_gouwu.setAdapter(adapter);

		// With an empty cart the four views keep the visibility set in their layout; only a
		// non-empty cart switches the list and the submit button on.
		if (adapter.getCount() > 0) {
			testview_kongche.setVisibility(View.GONE);
			testview_tishixinxi.setVisibility(View.GONE);
			button_commit_gouwuche.setVisibility(View.VISIBLE);
			list_gouwu.setVisibility(View.VISIBLE);
		}

		list_gouwu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// No header views are added to list_gouwu, so the click position is also the index
				// into list.
				String title = list.get(arg2).getTitle();
				String shujuku = list.get(arg2).getShujuku();
				String pagNum = list.get(arg2).getPagNum();
				String price = list.get(arg2).getPridce();

				Intent intent = new Intent();
				intent.setClass(Activity_Main.this, Cart_Detail.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("shujuku", shujuku);
				bundle.putString("pagNum", pagNum);
				// The position is passed as listIndex so the detail screen can refer back to the
				// same entry of the shared cart list.
				bundle.putInt("listIndex", arg2);
				bundle.putString("price", price);
				intent.putExtras(bundle);
				startActivity(intent);
				// This screen finishes whenever it moves on to another screen; the page flag
				// decides which page comes back.
				Activity_Main.this.finish();
			}

		});

		list_gouwu.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// Stored in a field because the confirm callback runs later and cannot read the
				// long-click position.
				index = arg2;
				AlertDialogUtil.showDialogInThread(Activity_Main.this,
						new Do_Confirm() {
							@Override
							public void doConfirm() {
								// The row is removed through the adapter and the list is redrawn;
								// when the last row goes, the list and the submit button are
								// hidden and the empty-cart text is shown.
								adapter.deleteOldsItem(index);
								adapter.notifyDataSetChanged();
								if (adapter.getCount() == 0) {
									button_commit_gouwuche
											.setVisibility(View.GONE);
									testview_kongche
											.setVisibility(View.VISIBLE);
									testview_tishixinxi
											.setVisibility(View.GONE);
									list_gouwu.setVisibility(View.GONE);
								}
							}
						}, "确定从购车中删除该项吗？");
				// 消费长按，不再触发打开详情的点击
				return true;
			}

		});

		// Checkout sends the whole cart as JSON, built by FileUtils.changeJson, together with the
		// stored credentials to Personal_info, then finishes this screen.
		button_commit_gouwuche.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String jsonList = FileUtils.changeJson(list);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("userName", userName);
				bundle.putString("passWord", passWord);
				bundle.putString("jsonList", jsonList);
				intent.putExtras(bundle);
				intent.setClass(Activity_Main.this, Personal_info.class);
				startActivity(intent);
				Activity_Main.this.finish();
			}

		});

		// Runs after the listeners are attached: it clears the other panels, moves to pager page
		// 1, and marks the cart button as selected.
		clearFace();// 清除界面
		viewPaper.setCurrentItem(1);
		top_bus.setVisibility(View.VISIBLE);
		button_gouwuche.setEnabled(false);
		button_gouwuche.setTextColor(Color.BLACK);
		// When opened with car_success "yes", the cart list is replaced by a message that wraps
		// strResult between CART_C1 and CART_C2, and the submit button is hidden.
		if ("yes".equals(car_success)) {
			testview_kongche.setVisibility(View.GONE);
			testview_tishixinxi.setVisibility(View.VISIBLE);
			String dingDanTiShi = getResources().getString(R.string.CART_C1) + strResult + getResources().getString(R.string.CART_C2);
			testview_tishixinxi.setText(dingDanTiShi);
			button_commit_gouwuche.setVisibility(View.GONE);
			list_gouwu.setVisibility(View.GONE);
		}

	}

	// ------------------------购物车-----------------------------

	// ------------------------订单查看-----------------------------
	private void init_dingdanchakan() {

		// Views are looked up in the order page on each visit; focus is parked on no_means so
		// neither date field starts out focused.
		button_dingdanjiansuo = (Button) view_dingdanchakan.findViewById(R.id.button_dingdanjiansuo);
		time_begin = (EditText) view_dingdanchakan.findViewById(R.id.time_begin);
		time_end = (EditText) view_dingdanchakan.findViewById(R.id.time_end);
		no_means = (EditText) view_dingdanchakan.findViewById(R.id.no_means);
		no_means.requestFocus();

		btn_zhuangtai = (Button) view_dingdanchakan.findViewById(R.id.btn_zhuangtai);
		// The status popup must exist before btn_zhuangtai's listener can use m_popupWindow2.
		init_OrderSpinner();
		/** 设置Picker */
		time_begin.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean arg1) {

				// The picker opens only when a field gains focus; losing focus does nothing.
				if (arg1) {
					// Both dates are cleared when the picker opens, so by the time onDateSet runs
					// time_end is normally empty and the first branch below applies.
					time_begin.setText("");
					time_end.setText("");
					c = Calendar.getInstance();
					DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {

							// DatePicker months are 0-based, so 1 is added; the parts are not
							// zero-padded, so the fifth of the first month gives "<year>-1-5".
							String srtbegin = year + "-" + (month + 1) + "-"
									+ (dayOfMonth);
							String strend = time_end.getText().toString()
									.trim();

							if ("".equals(strend)) {
								time_begin.setText(srtbegin);
								// The end date is filled in from DateUtil.getDateBynewDay with the
								// picked date and an offset of 60; the 0-based month is passed to
								// it unchanged.
								time_end.setText(DateUtil.getDateBynewDay(year,
										month, dayOfMonth, 60));
							} else {
								SimpleDateFormat myFormatter = new SimpleDateFormat(
										"yyyy-MM-dd");
								Date mydate = null;
								Date date = null;
								try {
									mydate = myFormatter.parse(srtbegin);
									date = myFormatter.parse(strend);
									// The gap is counted in whole days by dividing the millisecond
									// difference by 86,400,000. A 61-day gap is over 60 and is
									// rejected, 60 days is accepted, and an end date before the
									// start is also rejected; in both rejected cases the start is
									// cleared and TIMETWO is shown.
									if ((date.getTime() - mydate.getTime())
											/ (24 * 60 * 60 * 1000) > 60) {
										time_begin.setText("");
										new ToastUtil(Activity_Main.this)
												.showToastFullyCustomizableTwo(R.string.TIMETWO);
									} else if ((date.getTime() - mydate
											.getTime())
											/ (24 * 60 * 60 * 1000) < 0) {
										time_begin.setText("");
										new ToastUtil(Activity_Main.this)
												.showToastFullyCustomizableTwo(R.string.TIMETWO);
									} else {
										// On an accepted gap the end date is recalculated from the
										// new start, the same way as in the first branch.
										time_begin.setText(srtbegin);
										time_end.setText(DateUtil
												.getDateBynewDay(year, month,
														dayOfMonth, 60));
									}
								} catch (ParseException e) {
									// A date string that will not parse leaves both fields
									// unchanged, and only the stack trace is printed.
									e.printStackTrace();
								}
							}
						}
					};

					// The picker starts on today's date, taken from c, and uses the app's dialog
					// style.
					Dialog dialog = new MyDatePickerDialog(
							Activity_Main.this, R.style.CustomProgressDialog, callBack,
							c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH));
					// Touching outside does not close the dialog.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					// Focus goes back to no_means so that tapping the same date field again gains
					// focus and reopens the picker.
					no_means.requestFocus();
				}
			}
		});

		// Mirror of the start field: picking an end date fills the start date using an offset of
		// -60, and applies the same 0 to 60 day check to the gap.
		time_end.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean arg1) {

				if (arg1) {
					time_begin.setText("");
					time_end.setText("");
					c = Calendar.getInstance();
					DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int month, int dayOfMonth) {

							String strbegin = time_begin.getText().toString()
									.trim();
							// Same unpadded year-month-day format with the month shifted from
							// 0-based, so the strings parse the same way as the start date.
							String strend = year + "-" + (month + 1) + "-"
									+ (dayOfMonth);

							if ("".equals(strbegin)) {
								time_end.setText(strend);
								time_begin.setText(DateUtil.getDateBynewDay(
										year, month, dayOfMonth, -60));
							} else {
								SimpleDateFormat myFormatter = new SimpleDateFormat(
										"yyyy-MM-dd");
								Date mydate = null;
								Date date = null;
								try {
									mydate = myFormatter.parse(strbegin);
									date = myFormatter.parse(strend);
									if ((date.getTime() - mydate.getTime())
											/ (24 * 60 * 60 * 1000) > 60) {
										// On a rejected gap the end field is cleared this time,
										// and the start field is left as it was.
										time_end.setText("");
										new ToastUtil(Activity_Main.this)
												.showToastFullyCustomizableTwo(R.string.TIMETWO);
									} else if ((date.getTime() - mydate
											.getTime())
											/ (24 * 60 * 60 * 1000) < 0) {
										time_end.setText("");
										new ToastUtil(Activity_Main.this)
												.showToastFullyCustomizableTwo(R.string.TIMETWO);
									} else {
										time_end.setText(strend);
										time_begin.setText(DateUtil
												.getDateBynewDay(year, month,
														dayOfMonth, -60));
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}
					};

					Dialog dialog = new MyDatePickerDialog(
							Activity_Main.this, R.style.CustomProgressDialog, callBack,
							c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH));
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					no_means.requestFocus();
				}
			}
		});

		btn_zhuangtai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All ten status buttons are shown, and then the current status is hidden. The
				// code-to-button pairs (for example "15" for btn_chexiaoqingqiu and "14" for
				// btn_qita) must match those in Order_Listener. Any exception, such as a popup
				// that was not built, is caught and ignored.
				try {
					btn_quanbu.setVisibility(View.VISIBLE);
					btn_yitijiao.setVisibility(View.VISIBLE);
					btn_chulizhong.setVisibility(View.VISIBLE);
					btn_dabaozhong.setVisibility(View.VISIBLE);
					btn_yifasong.setVisibility(View.VISIBLE);
					btn_zhuangdingzhong.setVisibility(View.VISIBLE);
					btn_yuanwenqueshi.setVisibility(View.VISIBLE);
					btn_shujucuowu.setVisibility(View.VISIBLE);
					btn_chexiaoqingqiu.setVisibility(View.VISIBLE);
					btn_qita.setVisibility(View.VISIBLE);

					if (m_popupWindow2.isShowing()) {
						m_popupWindow2.dismiss();
					} else {
						if ("".equals(dingdanzhuangtai)) {
							btn_quanbu.setVisibility(View.GONE);
						} else if ("01".equals(dingdanzhuangtai)) {
							btn_yitijiao.setVisibility(View.GONE);
						} else if ("02".equals(dingdanzhuangtai)) {
							btn_chulizhong.setVisibility(View.GONE);
						} else if ("03".equals(dingdanzhuangtai)) {
							btn_dabaozhong.setVisibility(View.GONE);
						} else if ("04".equals(dingdanzhuangtai)) {
							btn_yifasong.setVisibility(View.GONE);
						} else if ("11".equals(dingdanzhuangtai)) {
							btn_zhuangdingzhong.setVisibility(View.GONE);
						} else if ("12".equals(dingdanzhuangtai)) {
							btn_yuanwenqueshi.setVisibility(View.GONE);
						} else if ("13".equals(dingdanzhuangtai)) {
							btn_shujucuowu.setVisibility(View.GONE);
						} else if ("15".equals(dingdanzhuangtai)) {
							btn_chexiaoqingqiu.setVisibility(View.GONE);
						} else if ("14".equals(dingdanzhuangtai)) {
							btn_qita.setVisibility(View.GONE);
						}
						m_popupWindow2.showAsDropDown(v);
					}
				} catch (Exception e) {
				}
			}
		});

		button_dingdanjiansuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Neither the dates nor the status are checked here; empty strings are sent as
				// they are, and the reply comes back to handler's Order_Flag case.
				DialogUtils.showDialog(Activity_Main.this, R.string.MAIN_M1);
				// Stored in fields so that handler can pass the same criteria on to Order_Result.
				str_begin = time_begin.getText().toString().trim();
				str_end = time_end.getText().toString().trim();
				int startPage = 1;
				new Order_Thread(handler, Order_Flag, startPage, userName, passWord, str_begin, str_end, dingdanzhuangtai).start();
				// Stays disabled until handler gets the reply, which blocks a second query from
				// starting.
				button_dingdanjiansuo.setEnabled(false);
				no_means.requestFocus();
			}
		});

		// Page 2 is the order lookup page.
		clearFace();
		viewPaper.setCurrentItem(2);
		top_order.setVisibility(View.VISIBLE);
		button_dingdanchakan.setEnabled(false);
		button_dingdanchakan.setTextColor(Color.BLACK);
	}

	// Every status button gets its own instance, but they all write the same activity fields. The
	// code goes to Order_Thread, the Chinese label goes to Order_Result, and the button text shows
	// the choice. The popup is closed before the switch, so it also closes for an unknown id.
	class Order_Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			m_popupWindow2.dismiss();
			switch (v.getId()) {
			case R.id.btn_quanbu:
				// An empty code stands for all statuses and matches the label 全部 that
				// dingdanzhuangtaihanzi starts with.
				dingdanzhuangtai = "";
				dingdanzhuangtaihanzi = "全部";
				btn_zhuangtai.setText("全部");
				break;
			case R.id.btn_yitijiao:
				dingdanzhuangtai = "01";
				dingdanzhuangtaihanzi = "已提交";
				btn_zhuangtai.setText("已提交");
				break;
			case R.id.btn_chulizhong:
				dingdanzhuangtai = "02";
				dingdanzhuangtaihanzi = "处理中";
				btn_zhuangtai.setText("处理中");
				break;
			case R.id.btn_dabaozhong:
				dingdanzhuangtai = "03";
				dingdanzhuangtaihanzi = "打包中";
				btn_zhuangtai.setText("打包中");
				break;
			case R.id.btn_yifasong:
				dingdanzhuangtai = "04";
				dingdanzhuangtaihanzi = "已发送";
				btn_zhuangtai.setText("已发送");
				break;
			case R.id.btn_zhuangdingzhong:
				dingdanzhuangtai = "11";
				dingdanzhuangtaihanzi = "装订中";
				btn_zhuangtai.setText("装订中");
				break;
			case R.id.btn_yuanwenqueshi:
				dingdanzhuangtai = "12";
				dingdanzhuangtaihanzi = "原文缺失";
				btn_zhuangtai.setText("原文缺失");
				break;
			case R.id.btn_shujucuowu:
				dingdanzhuangtai = "13";
				dingdanzhuangtaihanzi = "数据错误";
				btn_zhuangtai.setText("数据错误");
				break;
			case R.id.btn_chexiaoqingqiu:
				dingdanzhuangtai = "15";
				dingdanzhuangtaihanzi = "撤销请求";
				btn_zhuangtai.setText("撤销请求");
				break;
			case R.id.btn_qita:
				dingdanzhuangtai = "14";
				dingdanzhuangtaihanzi = "其他";
				btn_zhuangtai.setText("其他");
				break;
			}
		}
	}

	// ------------------------订单查看-----------------------------

	// ------------------------个人设置-----------------------------
	public void init_userseting() {

		// The five settings buttons are looked up and given fresh listeners on each visit; the
		// listeners keep their state in activity fields such as lastClick.
		button_gerenxinxi = (Button) view_gerenshezhi.findViewById(R.id.button_gerenxinxi);
		button_genghuanzhanghao = (Button) view_gerenshezhi.findViewById(R.id.button_genghuanzhanghao);
		button_tongzhiliebiao = (Button) view_gerenshezhi.findViewById(R.id.button_tongzhiliebiao);
		button_ruanjiangengxin = (Button) view_gerenshezhi.findViewById(R.id.button_ruanjiangengxin);
		button_wenxianguanli = (Button) view_gerenshezhi.findViewById(R.id.button_wenxianguanli);

		button_gerenxinxi.setOnClickListener(new UserSeting_Listener());
		button_genghuanzhanghao.setOnClickListener(new UserSeting_Listener());
		button_tongzhiliebiao.setOnClickListener(new UserSeting_Listener());
		button_ruanjiangengxin.setOnClickListener(new UserSeting_Listener());
		button_wenxianguanli.setOnClickListener(new UserSeting_Listener());

		// Page 3 is the settings page.
		clearFace();
		viewPaper.setCurrentItem(3);
		top_seting.setVisibility(View.VISIBLE);
		button_gerenshezhi.setEnabled(false);
		button_gerenshezhi.setTextColor(Color.BLACK);
	}

	// Time of the last accepted tap on the document-management button, checked against a 2000 ms
	// window.
	private long lastClick;

	// Two settings actions start worker threads and disable their button until handler replies;
	// the others open another screen and finish this one.
	class UserSeting_Listener implements OnClickListener {
		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {
			case R.id.button_gerenxinxi:
				// Account information is requested with the stored credentials, and the reply is
				// handled in handler's ZhangWu_Flag case.
				DialogUtils.showDialog(Activity_Main.this, R.string.MAIN_M1);
				new ZhangWu_Thread(handler, ZhangWu_Flag, userName, passWord).start();
				button_gerenxinxi.setEnabled(false);
				break;

			// Switching account opens ChangUser and closes this screen without clearing the stored
			// credentials here.
			case R.id.button_genghuanzhanghao:
				Intent intent = new Intent();
				intent.setClass(Activity_Main.this, ChangUser.class);
				startActivity(intent);
				Activity_Main.this.finish();
				break;

			case R.id.button_tongzhiliebiao:
				DialogUtils.showDialog(Activity_Main.this, R.string.MAIN_M1); // 动态加载窗口+循环
				int startPage = 1;
				// The notice list is requested from page 1, and the reply comes back under
				// DongTai_Flag.
				new NstlDongTai_Thread(handler, DongTai_Flag, startPage).start();
				button_tongzhiliebiao.setEnabled(false);
				break;
			case R.id.button_ruanjiangengxin:
				Intent intent_1 = new Intent();
				intent_1.setClass(Activity_Main.this, Update.class);
				startActivity(intent_1);
				Activity_Main.this.finish();
				break;
			case R.id.button_wenxianguanli:
				// Taps less than 2000 ms apart are ignored completely; for example, a second tap
				// 1500 ms after the first does nothing.
				if ((System.currentTimeMillis() - lastClick) >= 2000) {
					lastClick = System.currentTimeMillis();
					if (FileUtils.hasSDCard()) {
						DialogUtils.showDialog(Activity_Main.this, R.string.MAIN_M1); // 动态加载窗口+循环
						// The file list is built right here on the click thread, between showing
						// and dismissing the dialog, and is kept in the shared
						// Data_Middle.fileNames before Local_PDF starts; the names being
						// downloaded are passed to getFileNames.
						Data_Middle.fileNames = FileUtils
								.getFileNames(((UserInfo) getApplication()).getDownNames());
						DialogUtils.dismissDialog(Activity_Main.this);
						// A null or empty file list shows USER_NOINFO and stays on this page,
						// which is the same toast shown when there is no SD card.
						if (Data_Middle.fileNames == null
								|| Data_Middle.fileNames.size() == 0) {
							new ToastUtil(Activity_Main.this)
									.showToastFullyCustomizableTwo(R.string.USER_NOINFO);
						} else {
							Intent intent1 = new Intent();
							intent1.setClass(Activity_Main.this,
									Local_PDF.class);
							startActivity(intent1);
							Activity_Main.this.finish();
						}
					} else {
						new ToastUtil(Activity_Main.this)
								.showToastFullyCustomizableTwo(R.string.USER_NOINFO);
					}
				}
				break;
			}
		}
	}

	// Spinner相关的属性
	private PopupWindow m_popupWindow2;
	// Layout of the order status popup, inflated again on each call to init_OrderSpinner.
	private View contentView2;
	private Button btn_quanbu, btn_yitijiao, btn_chulizhong, btn_dabaozhong,
			btn_yifasong, btn_zhuangdingzhong, btn_yuanwenqueshi,
			btn_shujucuowu, btn_chexiaoqingqiu, btn_qita;

	/** 初始化Spinner */
	public void init_OrderSpinner() {
		// Builds the status popup the same way init_Spinner builds the field popup, but each
		// button gets an Order_Listener, so clicks skip the activity's onClick chain.
		contentView2 = getLayoutInflater().inflate(R.layout.order_spinner,
				null, true);

		btn_quanbu = (Button) contentView2.findViewById(R.id.btn_quanbu);
		btn_yitijiao = (Button) contentView2.findViewById(R.id.btn_yitijiao);
		btn_chulizhong = (Button) contentView2
				.findViewById(R.id.btn_chulizhong);
		btn_dabaozhong = (Button) contentView2
				.findViewById(R.id.btn_dabaozhong);
		btn_yifasong = (Button) contentView2.findViewById(R.id.btn_yifasong);
		btn_zhuangdingzhong = (Button) contentView2
				.findViewById(R.id.btn_zhuangdingzhong);
		btn_yuanwenqueshi = (Button) contentView2
				.findViewById(R.id.btn_yuanwenqueshi);
		btn_shujucuowu = (Button) contentView2.findViewById(R.id.btn_shujucuowu);
		btn_chexiaoqingqiu = (Button) contentView2
				.findViewById(R.id.btn_chexiaoqingqiu);
		btn_qita = (Button) contentView2.findViewById(R.id.btn_qita);

		btn_quanbu.setOnClickListener(new Order_Listener());
		btn_yitijiao.setOnClickListener(new Order_Listener());
		btn_chulizhong.setOnClickListener(new Order_Listener());
		btn_dabaozhong.setOnClickListener(new Order_Listener());
		btn_yifasong.setOnClickListener(new Order_Listener());
		btn_zhuangdingzhong.setOnClickListener(new Order_Listener());
		btn_yuanwenqueshi.setOnClickListener(new Order_Listener());
		btn_shujucuowu.setOnClickListener(new Order_Listener());
		btn_chexiaoqingqiu.setOnClickListener(new Order_Listener());
		btn_qita.setOnClickListener(new Order_Listener());

		// A focusable popup that fills the width and is dismissed by a touch outside it, like
		// m_popupWindow.
		m_popupWindow2 = new PopupWindow(contentView2,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		m_popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		m_popupWindow2.setOutsideTouchable(true);
	}

	// str_begin and str_end are copied from the date fields when a query starts; an empty
	// dingdanzhuangtai means all statuses.
	private String str_begin = "", str_end = "", dingdanzhuangtai = "";
	// Its default matches the label that Order_Listener sets for the empty status code.
	private String dingdanzhuangtaihanzi = "全部";
	// Set to a new Calendar each time a date picker opens, so the picker starts on the current
	// date.
	private Calendar c = null;

	// Runs once from onCreate; the values also go into the application object, and they decide
	// checkLogin's answer on this screen.
	public void readUser() {
		// The password is stored under the lower-case key "password", and both values default to
		// "" when absent.
		SharedPreferences userInfo = getSharedPreferences("USERINFO", MODE_PRIVATE);
		userName = userInfo.getString("userName", "");
		passWord = userInfo.getString("password", "");
		((UserInfo) getApplication()).setUserName(userName);
		((UserInfo) getApplication()).setPassWord(passWord);
	}

	// Created while the activity is being built on the main thread, so it is bound to the main
	// looper and handleMessage can touch views even though the requests run on worker threads.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// A null msg.obj means the request failed. The INTENT_NO toast is shown and only the
			// button that sent the request is re-enabled, chosen by msg.what.
			if (msg.obj == null) {
				new ToastUtil(Activity_Main.this)
						.showToastFullyCustomizableTwo(R.string.INTENT_NO);
				switch (msg.what) {
				case Search_Flag:
					button_shouye_jiansuo.setEnabled(true);
					break;
				case Car_Flag:
					button_commit_gouwuche.setEnabled(true);
					break;
				case Order_Flag:
					button_dingdanjiansuo.setEnabled(true);
					break;
				case ZhangWu_Flag:
					button_gerenxinxi.setEnabled(true);
					break;
				case DongTai_Flag:
					button_tongzhiliebiao.setEnabled(true);
					break;
				default:
					break;
				}
			} else {
				// Each reply type casts msg.obj to its own class: Result for search and orders,
				// String for the cart, Accounting for account info and DongTai for notices. The
				// casts depend on what each thread posts.
				switch (msg.what) {
				case Search_Flag:
					button_shouye_jiansuo.setEnabled(true);
					// A zero count of a "001" reply is reported as no hits. Only "001" replies carry a
					// count, so "003" and "004" go on to their own toasts. Other codes show nothing,
					// and only the search button is re-enabled.
					if ("001".equals(((Result) msg.obj).getCode()) && ((Result) msg.obj).getCount() == 0) {
						new ToastUtil(Activity_Main.this)
								.showToastFullyCustomizableTwo(R.string.NO_SHUJU);
					} else {
						String sysCode = ((Result) msg.obj).getCode();
						if ("001".equals(sysCode)) {
							// The search Result goes through the shared Data_Middle.result instead
							// of the intent, and only the search criteria travel in the bundle.
							Data_Middle.result = (Result) msg.obj;
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("shujuku_fahter", shujuku_fahter);
							bundle.putString("shujuku", shujuku_name);
							bundle.putString("ziduan", jiansuoziduan);
							bundle.putString("jiansuoci", jiansuoci);
							intent.putExtras(bundle);
							intent.setClass(Activity_Main.this,
									Search_Result.class);
							startActivity(intent);
							// This screen finishes when it moves on to the results, the same as
							// every other navigation here.
							Activity_Main.this.finish();
						} else if ("003".equals(sysCode)) {
							new ToastUtil(Activity_Main.this)
									.showToastFullyCustomizableTwo(R.string.CODE_003);
						} else if ("004".equals(sysCode)) {
							new ToastUtil(Activity_Main.this)
									.showToastFullyCustomizableTwo(R.string.XITONGYICHANG);
						}
					}
					break;
				case Car_Flag:
					button_commit_gouwuche.setEnabled(true);
					// The cart reply is plain text; quotes are removed and spaces trimmed before
					// the code checks. An empty reply shows nothing.
					String strResult = (String) msg.obj;
					if (!"".equals(strResult)) {
						strResult = strResult.replaceAll("\"", "").trim();
						// Known error codes each map to their own toast. Any other text is treated
						// as an order number: for example, a reply of "\"12345\"" becomes 12345,
						// the shared cart is replaced with a new empty list, and 12345 is shown
						// between CART_C1 and CART_C2.
						if ("-300".equals(strResult)) {
							new ToastUtil(Activity_Main.this)
									.showToastFullyCustomizableTwo(R.string.CODE_3FFF);
						} else if ("-200".equals(strResult)) {
							new ToastUtil(Activity_Main.this)
									.showToastFullyCustomizableTwo(R.string.CODE_2FFF);
						} else if ("-10".equals(strResult)) {
							new ToastUtil(Activity_Main.this)
									.showToastFullyCustomizableTwo(R.string.CODE_1FF);
						} else if ("-100".equals(strResult)) {
							new ToastUtil(Activity_Main.this)
									.showToastFullyCustomizableTwo(R.string.NO_CART);
						} else if ("003".equals(strResult)) {
							new ToastUtil(Activity_Main.this)
									.showToastFullyCustomizableTwo(R.string.CODE_003);
						} else if ("-1".equals(strResult)) {
							new ToastUtil(Activity_Main.this)
									.showToastFullyCustomizableTwo(R.string.CODE_1FE);
						} else {
							((UserInfo) getApplication())
									.setList_gouwuche(new ArrayList<Order>());
							testview_kongche.setVisibility(View.GONE);
							testview_tishixinxi.setVisibility(View.VISIBLE);
							String dingDanTiShi = getResources().getString(
									R.string.CART_C1)
									+ strResult
									+ getResources().getString(R.string.CART_C2);
							testview_tishixinxi.setText(dingDanTiShi);
							button_commit_gouwuche.setVisibility(View.GONE);
							list_gouwu.setVisibility(View.GONE);
						}
					}
					break;
				case Order_Flag:
					button_dingdanjiansuo.setEnabled(true);
					// Order replies use the same code scheme as search: "001" with a count of 0
					// shows LOOK_LEFT, "001" with rows goes on to Order_Result, "003" and "004"
					// show their toasts, and any other code shows nothing.
					Result result = (Result) msg.obj;
					String sysCode = result.getCode();
					int datasize = result.getCount();
					if ("001".equals(sysCode)) {
						if (datasize == 0) {
							new ToastUtil(Activity_Main.this)
									.showToastFullyCustomizableTwo(R.string.LOOK_LEFT);
						} else {
							lisMap = result.getList();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("str_begin", str_begin);
							bundle.putString("str_end", str_end);
							bundle.putString("dingdanzhuangtai", dingdanzhuangtai);
							bundle.putString("dingdanzhuangtaihanzi", dingdanzhuangtaihanzi);
							bundle.putInt("datasize", datasize);
							// The rows go through the shared Data_Middle.Order_LisMap, while the
							// bundle carries the query criteria and the row count.
							Data_Middle.Order_LisMap = lisMap;
							intent.putExtras(bundle);
							intent.setClass(Activity_Main.this,Order_Result.class);
							startActivity(intent);
							Activity_Main.this.finish();
						}
					} else if ("003".equals(sysCode)) {
						new ToastUtil(Activity_Main.this)
								.showToastFullyCustomizableTwo(R.string.CODE_003);
					} else if ("004".equals(sysCode)) {
						new ToastUtil(Activity_Main.this)
								.showToastFullyCustomizableTwo(R.string.XITONGYICHANG);
					}
					break;
				case ZhangWu_Flag:
					button_gerenxinxi.setEnabled(true);
					// Account replies use a different code set: "001" opens Accounting_Message
					// with the balance and totolcon strings, "02" and "005" show toasts, and other
					// codes show nothing.
					Accounting accounting = (Accounting) msg.obj;
					String code = accounting.getCode();
					if ("001".equals(code)) {
						String balance = accounting.getBalance();
						String totolcon = accounting.getTotolcon();
						Intent intent = new Intent();
						intent.setClass(Activity_Main.this, Accounting_Message.class);
						Bundle bundle = new Bundle();
						bundle.putString("balance", balance);
						bundle.putString("totolcon", totolcon);
						intent.putExtras(bundle);
						startActivity(intent);
						Activity_Main.this.finish();
					} else if ("02".equals(code)) {
						new ToastUtil(Activity_Main.this)
								.showToastFullyCustomizableTwo(R.string.CODE_02);
					} else if ("005".equals(code)) {
						new ToastUtil(Activity_Main.this)
								.showToastFullyCustomizableTwo(R.string.NULL);
					}
					break;
				case DongTai_Flag:
					button_tongzhiliebiao.setEnabled(true);
					// The whole DongTai reply goes to NstlDongTai as a Serializable extra when the
					// code is "001"; "003" and "004" show the same toasts as search.
					DongTai dongTai = (DongTai) msg.obj;
					String dongTai_Code = dongTai.getCode();
					if ("001".equals(dongTai_Code)) {
						Intent intent = new Intent();
						intent.setClass(Activity_Main.this,NstlDongTai.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("dongTai", dongTai);
						intent.putExtras(bundle);
						startActivity(intent);
						Activity_Main.this.finish();
					} else if ("003".equals(dongTai_Code)) {
						new ToastUtil(Activity_Main.this)
								.showToastFullyCustomizableTwo(R.string.CODE_003);
					} else if ("004".equals(dongTai_Code)) {
						new ToastUtil(Activity_Main.this)
								.showToastFullyCustomizableTwo(R.string.XITONGYICHANG);
					}
					break;
				}
			}
			// Runs after every message, success or failure, and closes the loading dialog shown
			// before each request thread was started.
			DialogUtils.dismissDialog(Activity_Main.this);
		}
	};

}
