/*
 * Shows the results of one search as a pager of lists, one list per shujuku code, for the group
 * named by shujuku_fahter in the starting Intent. onCreate builds only that group's toolbar
 * buttons, pages and lists. It then feeds the first Result, left in Data_Middle, through the same
 * handler that later receives the replies of Search_Thread and SearchDetail_Thread. A tab button,
 * a swipe to another page or the shared load-more footer sets shujuku and pageNum, shows the
 * progress dialog, locks the pager and starts a thread. The handler binds or extends the adapter,
 * updates the header and footer, and releases the lock. Tapping a row asks for that record's
 * detail, and the reply opens Result_Detail.
 */
package cn.gov.lorritix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.lorritix.Adapter.SerachResult_Adapter;
import cn.gov.lorritix.Adapter.ViewPaperAdapter;
import cn.gov.lorritix.doman.Data_Middle;
import cn.gov.lorritix.doman.Result;
import cn.gov.lorritix.doman.SimpleRecord;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.thread.DingWei_Runnable;
import cn.gov.lorritix.thread.SearchDetail_Thread;
import cn.gov.lorritix.thread.Search_Thread;
import cn.gov.lorritix.utils.CustomViewPager;
import cn.gov.lorritix.utils.DialogUtils;
import cn.gov.lorritix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own OnClickListener: every toolbar button of every group and the load-more
 * button go to onClick, which tells them apart by view id.
 */
@SuppressLint("InflateParams")
public class Search_Result extends Activity implements OnClickListener {

	/**
	 * Set to the running activity in onCreate, so other code can reach it through the class.
	 */
	public static Activity instance = null;
	/**
	 * One adapter at a time: it is created anew for every IS_FIRST reply with records and set on
	 * the list of the tab shown, then extended in place by load-more. It stays null until the
	 * first such reply, hence the null checks before clearList.
	 */
	private SerachResult_Adapter adapter;
	/**
	 * Total taken from the reply's count, not the number of rows held; it drives the header text
	 * and, with the 15 threshold in the handler, whether the footer is offered.
	 */
	private int datasize = 0;
	/**
	 * A single footer instance added to every list of the group, so showing, hiding or relabelling
	 * it affects whichever list is current.
	 */
	private View loadMoreView;
	private Button loadMoreButton;
	private TextView result_message;
	/**
	 * Values for msg.what: each thread is started with one of these and the handler picks its
	 * branch by it. IS_FIRST replaces the list, IS_LOADMORE appends to it, IS_Detail opens the
	 * detail screen.
	 */
	private int IS_FIRST = 1, IS_LOADMORE = 2, IS_Detail = 3;
	/**
	 * Copied from Data_Middle in onCreate; the handler takes fractions of it as the toolbar scroll
	 * offset for the later tabs.
	 */
	private int frameWith;
	/**
	 * The list the adapter was last bound to by an IS_FIRST reply; load-more calls setSelection on
	 * it after appending.
	 */
	private ListView currentListView;
	/**
	 * The search term, shown in the header text and part of zdjsc.
	 */
	private String jiansuoci;

	private String ziduan;

	/**
	 * Records of the latest 001 reply whose seq is neither null nor empty; replaced on every such
	 * reply and set to null on 003 or 004.
	 */
	private List<SimpleRecord> listSimpleRecord;
	/**
	 * 1 for each new search, raised before a load-more request and lowered again if that request
	 * brings no 001 reply. For example 2 becomes 3 on a click and goes back to 2 on failure, so
	 * the next click asks for page 3 again.
	 */
	private int pageNum = 1;
	/**
	 * Names the group chosen before this screen. onCreate, onClick and the handler each branch on
	 * it with the same literal strings, so a new group needs a branch in all three.
	 */
	private String shujuku_fahter;
	/**
	 * Code of the tab whose results are wanted; set from the intent, then from a tab button or
	 * page index, and sent with every search and detail request.
	 */
	private String shujuku;
	/**
	 * Built once in onCreate; switching tabs or pages changes only shujuku and pageNum.
	 */
	private String zdjsc;

	/*
	 * mutual parameters
	 */
	private boolean flag_buttonClick = false;
	/**
	 * True from onCreate until the first page selection, which comes from the handler turning the
	 * pager to the initial result's page; that selection must not start a second search. Each init
	 * method clears it at once when the initial code is page 0 of its group, since the pager
	 * already starts on page 0.
	 */
	private boolean flag_first = false;
	/**
	 * True while a search started from onClick or a swipe is in flight; onClick drops every click
	 * until the handler's tail sets it back to false.
	 */
	private Boolean sleepFlag = false;
	/**
	 * The pager of the group built in onCreate; every init method except none assigns it, and
	 * onClick, the swipe path and the handler's tail call setScanScroll on it.
	 */
	private CustomViewPager currentViewPager;

	/**
	 * Reads the intent, builds the views of one group and hands the first Result to the handler.
	 * The order matters: the lists the handler binds to must exist first, and since sendMessage
	 * only queues the message, it is handled after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiansuo_result);
		// Set before the init methods, which may clear it again for a page-0 code.
		flag_first = true;
		frameWith = Data_Middle.frameWith;
		instance = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			shujuku_fahter = bundle.getString("shujuku_fahter");
			shujuku = bundle.getString("shujuku");
			ziduan = bundle.getString("ziduan");
			jiansuoci = bundle.getString("jiansuoci");
			// The query is rebuilt as field=term, the form Activity_Main sent for the first page.
			// It is sent unchanged with every search request.
			zdjsc = ziduan + "=" + jiansuoci;
		}
		result_message = (TextView) findViewById(R.id.result_message);
		// Inflated once with no parent. Every init method adds this same instance as the footer of
		// its lists, and onClick tells a load-more click from the tab buttons by loadMoreButton's
		// id.
		loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.button_loadmore);
		loadMoreButton.setOnClickListener(this);

		// Builds only the group named by shujuku_fahter: its init method makes that group's
		// toolbar and pager visible and fills its fields, while the other groups' fields stay
		// null. Any later branch on shujuku_fahter must touch only the fields of the same group.
		if (shujuku_fahter.equals("西文库")) {
			init_XiWenKu();
		} else if (shujuku_fahter.equals("俄、日文库")) {
			init_ERiWenKu();
		} else if (shujuku_fahter.equals("中文库")) {
			init_ZhongWenKu();
		} else if (shujuku_fahter.equals("外国专利")) {
			init_WaiGuoZhuanLi();
		} else if (shujuku_fahter.equals("中国专利")) {
			init_ZhongGuoZhuanLi();
		} else if (shujuku_fahter.equals("标准、计量检定规程")) {
			init_BiaoZhun();
		}
		// The Result left by the previous screen is taken from the static Data_Middle.result and
		// cleared there, so it is used once. A null result reaches the handler as a null obj and
		// gives the INTENT_NO toast.
		Message message = Message.obtain();
		message.obj = Data_Middle.result;
		Data_Middle.result = null;
		message.what = IS_FIRST;
		// Routing the first result through the handler gives it the same binding, header, footer
		// and unlock steps as every later search.
		handler.sendMessage(message);
	}

	/*
	 * 标准 biaozhun
	 */
	private List<View> biaozhunjiliang_listpaper;
	/**
	 * Pages in the order of biaozhunjiliang_listpaper: S02 at 0, S01 at 1, T01 at 2, the same
	 * order used by the page listener, onClick and the handler.
	 */
	private CustomViewPager biaozhunjiliang_viewpaper;
	private Button button_guowaibiaozhun, button_zhongguobiaozhun,
			button_jiliangjianding;
	private ListView list_guowaibiaozhun, list_zhongguobiaozhun,
			list_jiliangjiandingguizhang;
	private HorizontalScrollView toolbar_biaozhunjiliang;

	/**
	 * Builds three pages with one list each and ties button, page index and shujuku code together.
	 * The page listener's switch, onClick and the handler repeat this mapping, so a new page must
	 * be added to all of them.
	 */
	private void init_BiaoZhun() {
		toolbar_biaozhunjiliang = (HorizontalScrollView) findViewById(R.id.toolbar_biaozhunjiliang);
		toolbar_biaozhunjiliang.setVisibility(View.VISIBLE);
		button_guowaibiaozhun = (Button) findViewById(R.id.button_guowaibiaozhun);
		button_zhongguobiaozhun = (Button) findViewById(R.id.button_zhongguobiaozhun);
		button_jiliangjianding = (Button) findViewById(R.id.button_jiliangjianding);

		button_guowaibiaozhun.setOnClickListener(this);
		button_zhongguobiaozhun.setOnClickListener(this);
		button_jiliangjianding.setOnClickListener(this);

		biaozhunjiliang_viewpaper = (CustomViewPager) findViewById(R.id.biaozhunjiliang_viewpaper);
		biaozhunjiliang_viewpaper.setVisibility(View.VISIBLE);
		currentViewPager = biaozhunjiliang_viewpaper;
		View view_guowaibiaozhun = LayoutInflater.from(this).inflate(
				R.layout.view_guowaibiaozhun, null);
		View view_zhongguobiaozhun = LayoutInflater.from(this).inflate(
				R.layout.view_zhongguobiaozhun, null);
		View view_jiliangjiandingguicheng = LayoutInflater.from(this).inflate(
				R.layout.view_jiliangjiandingguicheng, null);
		biaozhunjiliang_listpaper = new ArrayList<View>();
		biaozhunjiliang_listpaper.add(view_guowaibiaozhun);
		biaozhunjiliang_listpaper.add(view_zhongguobiaozhun);
		biaozhunjiliang_listpaper.add(view_jiliangjiandingguicheng);
		biaozhunjiliang_viewpaper.setAdapter(new ViewPaperAdapter(
				biaozhunjiliang_listpaper));
		biaozhunjiliang_viewpaper
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// The count is reset at once, before any new reply, so the old tab's total
						// is not left over the new page.
						result_message.setText("检索词：" + jiansuoci + "      共0条记录");
						// Three cases: a page change caused by a tab button, whose search is
						// already running; the first placement from the initial result; or a real
						// swipe, which alone starts a search here.
						if (flag_buttonClick) {
							flag_buttonClick = false;
						} else if (flag_first) {
							flag_first = false;
						} else {
							// The swipe path mirrors onClick: dialog, sleepFlag, pager lock and an
							// emptied adapter, then a first-page search for the code of page arg0.
							DialogUtils.showDialog(Search_Result.this,
									R.string.MAIN_M1);
							biaozhunjiliang_viewpaper.setScanScroll(false);
							sleepFlag = true;
							if (adapter != null) {
								adapter.clearList();
								adapter.notifyDataSetChanged();
							}
							// All buttons are greyed before the chosen one goes black, so only the
							// page now shown is marked.
							button_guowaibiaozhun.setTextColor(Color.GRAY);
							button_zhongguobiaozhun.setTextColor(Color.GRAY);
							button_jiliangjianding.setTextColor(Color.GRAY);
							// Page index to code, the same order as the pages were added; for
							// example a swipe to page 2 sets T01.
							switch (arg0) {
							case 0:
								shujuku = "S02";
								button_guowaibiaozhun.setTextColor(Color.BLACK);
								break;
							case 1:
								shujuku = "S01";
								button_zhongguobiaozhun
										.setTextColor(Color.BLACK);
								break;
							case 2:
								shujuku = "T01";
								button_jiliangjianding
										.setTextColor(Color.BLACK);
								break;
							default:
								break;

							}
							// Each tab starts again at page 1; load-more counts up from here.
							pageNum = 1;
							new Search_Thread(handler, IS_FIRST, zdjsc, shujuku,
									pageNum).start();
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					// The footer is hidden as soon as a swipe starts and is shown again only by the
					// handler once results arrive.
					@Override
					public void onPageScrollStateChanged(int arg0) {
						if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
							loadMoreView.setVisibility(View.GONE);
						}
					}
				});
		// Marks the initial code's button. S02 is page 0, so only it clears flag_first.
		if (shujuku.equals("S02")) {
			flag_first = false;
			button_guowaibiaozhun.setTextColor(Color.BLACK);
		} else if (shujuku.equals("S01")) {
			button_zhongguobiaozhun.setTextColor(Color.BLACK);
		} else if (shujuku.equals("T01")) {
			button_jiliangjianding.setTextColor(Color.BLACK);
		}
		// Each page holds one ListView; these are the lists the handler binds the adapter to.
		list_guowaibiaozhun = (ListView) view_guowaibiaozhun
				.findViewById(R.id.list_guowaibiaozhun);
		list_zhongguobiaozhun = (ListView) view_zhongguobiaozhun
				.findViewById(R.id.list_zhongguobiaozhun);
		list_jiliangjiandingguizhang = (ListView) view_jiliangjiandingguicheng
				.findViewById(R.id.list_jiliangjiandingguizhang);
		// The shared footer goes on every list, which is why one setVisibility call covers the
		// whole group.
		list_guowaibiaozhun.addFooterView(loadMoreView);
		list_zhongguobiaozhun.addFooterView(loadMoreView);
		list_jiliangjiandingguizhang.addFooterView(loadMoreView);

		// Each list gets its own ItemClickListener, so the three-second guard is kept per list.
		list_guowaibiaozhun.setOnItemClickListener(new ItemClickListener());
		list_zhongguobiaozhun.setOnItemClickListener(new ItemClickListener());
		list_jiliangjiandingguizhang
				.setOnItemClickListener(new ItemClickListener());
	}

	/*
	 * 中国专利
	 */
	private List<View> zhongguozhuanli_listpaper;
	private CustomViewPager zhongguozhuanli_viewpaper;
	private Button button_zhongguozhuanli;
	private ListView list_zhongguozhuanli;
	private HorizontalScrollView toolbar_zhongguozhuanli;

	/**
	 * Builds a single page with one list and sets no page-change listener; the handler binds this
	 * list only when shujuku is P01. In onClick this group's branch leaves shujuku as it was, so a
	 * button click repeats the current search from page 1.
	 */
	private void init_ZhongGuoZhuanLi() {
		toolbar_zhongguozhuanli = (HorizontalScrollView) findViewById(R.id.toolbar_zhongguozhuanli);
		toolbar_zhongguozhuanli.setVisibility(View.VISIBLE);
		button_zhongguozhuanli = (Button) findViewById(R.id.button_zhongguozhuanli);
		button_zhongguozhuanli.setOnClickListener(this);

		zhongguozhuanli_viewpaper = (CustomViewPager) findViewById(R.id.zhongguozhuanli_viewpaper);
		zhongguozhuanli_viewpaper.setVisibility(View.VISIBLE);
		View view_zhongguozhuanli = LayoutInflater.from(this).inflate(
				R.layout.view_zhongguozhuanli, null);
		zhongguozhuanli_listpaper = new ArrayList<View>();
		zhongguozhuanli_listpaper.add(view_zhongguozhuanli);

		zhongguozhuanli_viewpaper.setAdapter(new ViewPaperAdapter(
				zhongguozhuanli_listpaper));

		currentViewPager = zhongguozhuanli_viewpaper;
		list_zhongguozhuanli = (ListView) view_zhongguozhuanli
				.findViewById(R.id.list_zhongguozhuanli);
		list_zhongguozhuanli.addFooterView(loadMoreView);

		list_zhongguozhuanli.setOnItemClickListener(new ItemClickListener());

	}

	/*
	 * 外国专利
	 */
	private List<View> waiguozhuanli_listpaper;
	/**
	 * Eight pages, 0 to 7, matching codes P02 to P09 in order.
	 */
	private CustomViewPager waiguozhuanli_viewpaper;
	private Button button_meiguozhuanli, button_yingguozhuanli,
			button_faguozhuanli, button_deguozhuanli, button_ruishizhuanli,
			button_ribenzhuanli, button_ouzhouzhuanli,
			button_shijiezhishizhuanli;
	private ListView list_meiguozhuanli, list_yingguozhuanli,
			list_faguozhuanli, list_deguozhuanli, list_rishizhuanli,
			list_ribenzhuanli, list_ouzhouzhuanli,
			list_shijiezhishichuanquanzhuli;
	private HorizontalScrollView toolbar_waiguozhuanli;

	/**
	 * Same structure as init_BiaoZhun with eight buttons, pages and lists, all in one order:
	 * button_meiguozhuanli and P02 at page 0 through button_shijiezhishizhuanli and P09 at page 7.
	 */
	private void init_WaiGuoZhuanLi() {
		toolbar_waiguozhuanli = (HorizontalScrollView) findViewById(R.id.toolbar_waiguozhuanli);
		toolbar_waiguozhuanli.setVisibility(View.VISIBLE);

		button_meiguozhuanli = (Button) findViewById(R.id.button_meiguozhuanli);
		button_yingguozhuanli = (Button) findViewById(R.id.button_yingguozhuanli);
		button_faguozhuanli = (Button) findViewById(R.id.button_faguozhuanli);
		button_deguozhuanli = (Button) findViewById(R.id.button_deguozhuanli);
		button_ruishizhuanli = (Button) findViewById(R.id.button_ruishizhuanli);
		button_ribenzhuanli = (Button) findViewById(R.id.button_ribenzhuanli);
		button_ouzhouzhuanli = (Button) findViewById(R.id.button_ouzhouzhuanli);
		button_shijiezhishizhuanli = (Button) findViewById(R.id.button_shijiezhishizhuanli);

		button_meiguozhuanli.setOnClickListener(this);
		button_yingguozhuanli.setOnClickListener(this);
		button_faguozhuanli.setOnClickListener(this);
		button_deguozhuanli.setOnClickListener(this);
		button_ruishizhuanli.setOnClickListener(this);
		button_ribenzhuanli.setOnClickListener(this);
		button_ouzhouzhuanli.setOnClickListener(this);
		button_shijiezhishizhuanli.setOnClickListener(this);

		waiguozhuanli_viewpaper = (CustomViewPager) findViewById(R.id.waiguozhuanli_viewpaper);
		waiguozhuanli_viewpaper.setVisibility(View.VISIBLE);
		currentViewPager = waiguozhuanli_viewpaper;
		View view_meiguozhuanli = LayoutInflater.from(this).inflate(
				R.layout.view_meiguozhuanli, null);
		View view_yingguozhuanli = LayoutInflater.from(this).inflate(
				R.layout.view_yingguozhuanli, null);
		View view_faguozhuanli = LayoutInflater.from(this).inflate(
				R.layout.view_faguozhuanli, null);
		View view_deguozhuanli = LayoutInflater.from(this).inflate(
				R.layout.view_deguozhuanli, null);
		View view_rishizhuanli = LayoutInflater.from(this).inflate(
				R.layout.view_rishizhuanli, null);
		View view_ribenzhuanli = LayoutInflater.from(this).inflate(
				R.layout.view_ribenzhuanli, null);
		View view_ouzhouzhuanli = LayoutInflater.from(this).inflate(
				R.layout.view_ouzhouzhuanli, null);
		View view_shijiezhishichanquanzhuanli = LayoutInflater.from(this)
				.inflate(R.layout.view_shijiezhishichanquanzhuanli, null);
		waiguozhuanli_listpaper = new ArrayList<View>();
		waiguozhuanli_listpaper.add(view_meiguozhuanli);
		waiguozhuanli_listpaper.add(view_yingguozhuanli);
		waiguozhuanli_listpaper.add(view_faguozhuanli);
		waiguozhuanli_listpaper.add(view_deguozhuanli);
		waiguozhuanli_listpaper.add(view_rishizhuanli);
		waiguozhuanli_listpaper.add(view_ribenzhuanli);
		waiguozhuanli_listpaper.add(view_ouzhouzhuanli);
		waiguozhuanli_listpaper.add(view_shijiezhishichanquanzhuanli);
		waiguozhuanli_viewpaper.setAdapter(new ViewPaperAdapter(
				waiguozhuanli_listpaper));
		waiguozhuanli_viewpaper
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						result_message.setText("检索词：" + jiansuoci + "      共0条记录");
						if (flag_buttonClick) {
							flag_buttonClick = false;
						} else if (flag_first) {
							flag_first = false;
						} else {
							DialogUtils.showDialog(Search_Result.this,
									R.string.MAIN_M1);
							waiguozhuanli_viewpaper.setScanScroll(false);
							sleepFlag = true;
							if (adapter != null) {
								adapter.clearList();
								adapter.notifyDataSetChanged();
							}
							button_meiguozhuanli.setTextColor(Color.GRAY);
							button_yingguozhuanli.setTextColor(Color.GRAY);
							button_faguozhuanli.setTextColor(Color.GRAY);
							button_deguozhuanli.setTextColor(Color.GRAY);
							button_shijiezhishizhuanli.setTextColor(Color.GRAY);
							button_ruishizhuanli.setTextColor(Color.GRAY);
							button_ribenzhuanli.setTextColor(Color.GRAY);
							button_ouzhouzhuanli.setTextColor(Color.GRAY);
							button_shijiezhishizhuanli.setTextColor(Color.GRAY);
							// Page index to code; for example a swipe to page 4 sets P06 and
							// blackens button_ruishizhuanli.
							switch (arg0) {
							case 0:
								shujuku = "P02";
								button_meiguozhuanli.setTextColor(Color.BLACK);
								break;
							case 1:
								shujuku = "P03";
								button_yingguozhuanli.setTextColor(Color.BLACK);
								pageNum = 1;
								break;
							case 2:
								shujuku = "P04";
								button_faguozhuanli.setTextColor(Color.BLACK);
								break;
							case 3:
								shujuku = "P05";
								button_deguozhuanli.setTextColor(Color.BLACK);
								break;
							case 4:
								shujuku = "P06";
								button_ruishizhuanli.setTextColor(Color.BLACK);
								break;
							case 5:
								shujuku = "P07";
								button_ribenzhuanli.setTextColor(Color.BLACK);
								break;
							case 6:
								shujuku = "P08";
								button_ouzhouzhuanli.setTextColor(Color.BLACK);
								break;
							case 7:
								shujuku = "P09";
								button_shijiezhishizhuanli
										.setTextColor(Color.BLACK);
								break;
							default:
								break;
							}
							// Reset for every swipe, whichever case ran above.
							pageNum = 1;
							new Search_Thread(handler, IS_FIRST, zdjsc, shujuku,
									pageNum).start();
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
							loadMoreView.setVisibility(View.GONE);
						}
					}
				});

		// P02 is page 0, so only it clears flag_first.
		if (shujuku.equals("P02")) {
			flag_first = false;
			button_meiguozhuanli.setTextColor(Color.BLACK);
		} else if (shujuku.equals("P03")) {
			button_yingguozhuanli.setTextColor(Color.BLACK);
		} else if (shujuku.equals("P04")) {
			button_faguozhuanli.setTextColor(Color.BLACK);
		} else if (shujuku.equals("P05")) {
			button_deguozhuanli.setTextColor(Color.BLACK);
		} else if (shujuku.equals("P06")) {
			button_ruishizhuanli.setTextColor(Color.BLACK);
		} else if (shujuku.equals("P07")) {
			button_ribenzhuanli.setTextColor(Color.BLACK);
		} else if (shujuku.equals("P08")) {
			button_ouzhouzhuanli.setTextColor(Color.BLACK);
		} else if (shujuku.equals("P09")) {
			button_shijiezhishizhuanli.setTextColor(Color.BLACK);
		}
		list_meiguozhuanli = (ListView) view_meiguozhuanli
				.findViewById(R.id.list_meiguozhuanli);
		list_yingguozhuanli = (ListView) view_yingguozhuanli
				.findViewById(R.id.list_yingguozhuanli);
		list_faguozhuanli = (ListView) view_faguozhuanli
				.findViewById(R.id.list_faguozhuanli);
		list_deguozhuanli = (ListView) view_deguozhuanli
				.findViewById(R.id.list_deguozhuanli);
		list_rishizhuanli = (ListView) view_rishizhuanli
				.findViewById(R.id.list_rishizhuanli);
		list_ribenzhuanli = (ListView) view_ribenzhuanli
				.findViewById(R.id.list_ribenzhuanli);
		list_ouzhouzhuanli = (ListView) view_ouzhouzhuanli
				.findViewById(R.id.list_ouzhouzhuanli);
		list_shijiezhishichuanquanzhuli = (ListView) view_shijiezhishichanquanzhuanli
				.findViewById(R.id.list_shijiezhishichuanquanzhuli);
		// The same footer instance on all eight lists.
		list_meiguozhuanli.addFooterView(loadMoreView);
		list_yingguozhuanli.addFooterView(loadMoreView);
		list_faguozhuanli.addFooterView(loadMoreView);
		list_deguozhuanli.addFooterView(loadMoreView);
		list_rishizhuanli.addFooterView(loadMoreView);
		list_ribenzhuanli.addFooterView(loadMoreView);
		list_ouzhouzhuanli.addFooterView(loadMoreView);
		list_shijiezhishichuanquanzhuli.addFooterView(loadMoreView);

		list_meiguozhuanli.setOnItemClickListener(new ItemClickListener());
		list_yingguozhuanli.setOnItemClickListener(new ItemClickListener());
		list_faguozhuanli.setOnItemClickListener(new ItemClickListener());
		list_deguozhuanli.setOnItemClickListener(new ItemClickListener());
		list_rishizhuanli.setOnItemClickListener(new ItemClickListener());
		list_ribenzhuanli.setOnItemClickListener(new ItemClickListener());
		list_ouzhouzhuanli.setOnItemClickListener(new ItemClickListener());
		list_shijiezhishichuanquanzhuli
				.setOnItemClickListener(new ItemClickListener());
	}

	/*
	 * 西文 xiwen
	 */
	private List<View> xiwenku_listpaper;
	/**
	 * Six pages: J02, C02, D02, R02, G02 and K02 at indices 0 to 5.
	 */
	private CustomViewPager xiwenku_viewpaper;
	private Button button_xiwenxikan, button_waiwenhuiyi,
			button_waiwenxueweilunwen, button_guowaikejibaogao,
			button_wenjihuibian, button_kejicongshu;
	private ListView list_xiwenqikan, list_waiwenhuiyi,
			list_waiwenxueweilunwen, list_guowaikejibaogao, list_wenjihuibian,
			list_kejicongshu;
	private HorizontalScrollView toolbar_xiwenku;

	/**
	 * Six buttons, pages and lists in the same index-to-code order as the handler, which also uses
	 * this order to choose the toolbar scroll offset.
	 */
	private void init_XiWenKu() {
		toolbar_xiwenku = (HorizontalScrollView) findViewById(R.id.toolbar_xiwenku);
		toolbar_xiwenku.setVisibility(View.VISIBLE);
		button_xiwenxikan = (Button) findViewById(R.id.button_xiwenxikan);
		button_waiwenhuiyi = (Button) findViewById(R.id.button_waiwenhuiyi);
		button_waiwenxueweilunwen = (Button) findViewById(R.id.button_waiwenxueweilunwen);
		button_guowaikejibaogao = (Button) findViewById(R.id.button_guowaikejibaogao);
		button_wenjihuibian = (Button) findViewById(R.id.button_wenjihuibian);
		button_kejicongshu = (Button) findViewById(R.id.button_kejicongshu);
		button_xiwenxikan.setOnClickListener(this);
		button_waiwenhuiyi.setOnClickListener(this);
		button_waiwenxueweilunwen.setOnClickListener(this);
		button_guowaikejibaogao.setOnClickListener(this);
		button_wenjihuibian.setOnClickListener(this);
		button_kejicongshu.setOnClickListener(this);
		xiwenku_viewpaper = (CustomViewPager) findViewById(R.id.xiwenku_viewpaper);
		xiwenku_viewpaper.setVisibility(View.VISIBLE);
		currentViewPager = xiwenku_viewpaper;
		View view_xiwenqikan = LayoutInflater.from(this).inflate(
				R.layout.view_xiwenqikan, null);
		View view_waiwenhuiyi = LayoutInflater.from(this).inflate(
				R.layout.view_waiwenhuiyi, null);
		View view_waiwenxueweilunwen = LayoutInflater.from(this).inflate(
				R.layout.view_waiwenxueweilunwen, null);
		View view_guowaikejibaogao = LayoutInflater.from(this).inflate(
				R.layout.view_guowaikejibaogao, null);
		View view_wenjihuibian = LayoutInflater.from(this).inflate(
				R.layout.view_wenjihuibian, null);
		View view_kejicongshu = LayoutInflater.from(this).inflate(
				R.layout.view_kejicongshu, null);
		xiwenku_listpaper = new ArrayList<View>();
		xiwenku_listpaper.add(view_xiwenqikan);
		xiwenku_listpaper.add(view_waiwenhuiyi);
		xiwenku_listpaper.add(view_waiwenxueweilunwen);
		xiwenku_listpaper.add(view_guowaikejibaogao);
		xiwenku_listpaper.add(view_wenjihuibian);
		xiwenku_listpaper.add(view_kejicongshu);
		xiwenku_viewpaper.setAdapter(new ViewPaperAdapter(xiwenku_listpaper));
		xiwenku_viewpaper.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				result_message.setText("检索词：" + jiansuoci + "      共0条记录");
				if (flag_buttonClick) {
					flag_buttonClick = false;
				} else if (flag_first) {
					flag_first = false;
				} else {
					DialogUtils.showDialog(Search_Result.this,
							R.string.MAIN_M1);
					xiwenku_viewpaper.setScanScroll(false);
					sleepFlag = true;
					if (adapter != null) {
						adapter.clearList();
						adapter.notifyDataSetChanged();
					}
					button_xiwenxikan.setTextColor(Color.GRAY);
					button_waiwenhuiyi.setTextColor(Color.GRAY);
					button_waiwenxueweilunwen.setTextColor(Color.GRAY);
					button_guowaikejibaogao.setTextColor(Color.GRAY);
					button_wenjihuibian.setTextColor(Color.GRAY);
					button_kejicongshu.setTextColor(Color.GRAY);
					// Page index to code; for example a swipe to page 3 selects R02 and blackens
					// button_guowaikejibaogao.
					switch (arg0) {
					case 0:
						button_xiwenxikan.setTextColor(Color.BLACK);
						shujuku = "J02";
						break;
					case 1:
						button_waiwenhuiyi.setTextColor(Color.BLACK);
						shujuku = "C02";
						break;
					case 2:
						button_waiwenxueweilunwen.setTextColor(Color.BLACK);
						shujuku = "D02";
						break;
					case 3:
						button_guowaikejibaogao.setTextColor(Color.BLACK);
						shujuku = "R02";
						break;
					case 4:
						button_wenjihuibian.setTextColor(Color.BLACK);
						shujuku = "G02";
						break;
					case 5:
						button_kejicongshu.setTextColor(Color.BLACK);
						shujuku = "K02";
					default:
						break;
					}
					pageNum = 1;
					new Search_Thread(handler, IS_FIRST, zdjsc, shujuku,
							pageNum).start();
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
					loadMoreView.setVisibility(View.GONE);
				}
			}
		});

		// J02 is page 0, so only it clears flag_first.
		if (shujuku.equals("J02")) {
			flag_first = false;
			button_xiwenxikan.setTextColor(Color.BLACK);
		} else if (shujuku.equals("C02")) {
			button_waiwenhuiyi.setTextColor(Color.BLACK);
		} else if (shujuku.equals("D02")) {
			button_waiwenxueweilunwen.setTextColor(Color.BLACK);
		} else if (shujuku.equals("R02")) {
			button_guowaikejibaogao.setTextColor(Color.BLACK);
		} else if (shujuku.equals("G02")) {
			button_wenjihuibian.setTextColor(Color.BLACK);
		} else if (shujuku.equals("K02")) {
			button_kejicongshu.setTextColor(Color.BLACK);
		}
		list_xiwenqikan = (ListView) view_xiwenqikan
				.findViewById(R.id.list_xiwenqikan);
		list_waiwenhuiyi = (ListView) view_waiwenhuiyi
				.findViewById(R.id.list_waiwenhuiyi);
		list_waiwenxueweilunwen = (ListView) view_waiwenxueweilunwen
				.findViewById(R.id.list_waiwenxueweilunwen);
		list_guowaikejibaogao = (ListView) view_guowaikejibaogao
				.findViewById(R.id.list_guowaikejibaogao);
		list_wenjihuibian = (ListView) view_wenjihuibian
				.findViewById(R.id.list_wenjihuibian);
		list_kejicongshu = (ListView) view_kejicongshu
				.findViewById(R.id.list_kejicongshu);
		list_xiwenqikan.addFooterView(loadMoreView);
		list_waiwenhuiyi.addFooterView(loadMoreView);
		list_waiwenxueweilunwen.addFooterView(loadMoreView);
		list_guowaikejibaogao.addFooterView(loadMoreView);
		list_wenjihuibian.addFooterView(loadMoreView);
		list_kejicongshu.addFooterView(loadMoreView);

		list_xiwenqikan.setOnItemClickListener(new ItemClickListener());
		list_waiwenhuiyi.setOnItemClickListener(new ItemClickListener());
		list_waiwenxueweilunwen.setOnItemClickListener(new ItemClickListener());
		list_guowaikejibaogao.setOnItemClickListener(new ItemClickListener());
		list_wenjihuibian.setOnItemClickListener(new ItemClickListener());
		list_kejicongshu.setOnItemClickListener(new ItemClickListener());
	}

	/*
	 * 俄日文 eri
	 */
	private List<View> eriwenku_listpaper;
	/**
	 * Two pages: J03 at 0 and J04 at 1.
	 */
	private CustomViewPager eriwenku_viewpaper;
	private Button button_ewenqikan, button_riwenqikan;
	private ListView list_ewenqikan, list_riwenqikan;
	private HorizontalScrollView toolbar_eriku;

	/**
	 * Two-page form of the same pattern; the handler binds these lists without scrolling the
	 * toolbar.
	 */
	private void init_ERiWenKu() {
		toolbar_eriku = (HorizontalScrollView) findViewById(R.id.toolbar_eriku);
		toolbar_eriku.setVisibility(View.VISIBLE);
		button_ewenqikan = (Button) findViewById(R.id.button_ewenqikan);
		button_riwenqikan = (Button) findViewById(R.id.button_riwenqikan);
		button_ewenqikan.setOnClickListener(this);
		button_riwenqikan.setOnClickListener(this);
		eriwenku_viewpaper = (CustomViewPager) findViewById(R.id.eriwenku_viewpaper);
		eriwenku_viewpaper.setVisibility(View.VISIBLE);
		currentViewPager = eriwenku_viewpaper;
		View view_ewenqikan = LayoutInflater.from(this).inflate(
				R.layout.view_ewenqikan, null);
		View view_riwenqikan = LayoutInflater.from(this).inflate(
				R.layout.view_riwenqikan, null);
		eriwenku_listpaper = new ArrayList<View>();
		eriwenku_listpaper.add(view_ewenqikan);
		eriwenku_listpaper.add(view_riwenqikan);
		eriwenku_viewpaper.setAdapter(new ViewPaperAdapter(eriwenku_listpaper));
		eriwenku_viewpaper.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				result_message.setText("检索词：" + jiansuoci + "      共0条记录");
				if (flag_buttonClick) {
					flag_buttonClick = false;
				} else if (flag_first) {
					flag_first = false;
				} else {
					DialogUtils.showDialog(Search_Result.this,
							R.string.MAIN_M1);
					eriwenku_viewpaper.setScanScroll(false);
					sleepFlag = true;
					if (adapter != null) {
						adapter.clearList();
						adapter.notifyDataSetChanged();
					}
					button_riwenqikan.setTextColor(Color.GRAY);
					button_ewenqikan.setTextColor(Color.GRAY);
					switch (arg0) {
					case 0:
						shujuku = "J03";
						button_ewenqikan.setTextColor(Color.BLACK);
						break;
					case 1:
						shujuku = "J04";
						button_riwenqikan.setTextColor(Color.BLACK);
						break;
					default:
						break;
					}
					pageNum = 1;
					new Search_Thread(handler, IS_FIRST, zdjsc, shujuku,
							pageNum).start();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
					loadMoreView.setVisibility(View.GONE);
				}
			}
		});

		// J03 is page 0, so only it clears flag_first.
		if (shujuku.equals("J03")) {
			flag_first = false;
			button_ewenqikan.setTextColor(Color.BLACK);
		} else if (shujuku.equals("J04")) {
			button_riwenqikan.setTextColor(Color.BLACK);
		}
		list_ewenqikan = (ListView) view_ewenqikan
				.findViewById(R.id.list_ewenqikan);
		list_riwenqikan = (ListView) view_riwenqikan
				.findViewById(R.id.list_riwenqikan);
		list_ewenqikan.addFooterView(loadMoreView);
		list_riwenqikan.addFooterView(loadMoreView);

		list_ewenqikan.setOnItemClickListener(new ItemClickListener());
		list_riwenqikan.setOnItemClickListener(new ItemClickListener());
	}

	/*
	 * 中文 zhongwen
	 */
	private List<View> zhongwenku_listpaper;
	/**
	 * Three pages: Z01, C01 and D01 at indices 0 to 2.
	 */
	private CustomViewPager zhongwenku_viewpaper;
	private Button button_zhongwenqikan, button_zhongwenhuiyi,
			button_zhongwenxueweilunwen;
	private ListView list_zhongwenqikan, list_zhongwenhuiyi,
			list_zhongwenxueweilunwen;
	private HorizontalScrollView toolbar_zhongwenku;

	/**
	 * Three-page form of the same pattern; as with init_ERiWenKu, the handler does not scroll this
	 * toolbar.
	 */
	private void init_ZhongWenKu() {
		toolbar_zhongwenku = (HorizontalScrollView) findViewById(R.id.toolbar_zhongwenku);
		toolbar_zhongwenku.setVisibility(View.VISIBLE);
		button_zhongwenqikan = (Button) findViewById(R.id.button_zhongwenqikan);
		button_zhongwenhuiyi = (Button) findViewById(R.id.button_zhongwenhuiyi);
		button_zhongwenxueweilunwen = (Button) findViewById(R.id.button_zhongwenxueweilunwen);

		button_zhongwenqikan.setOnClickListener(this);
		button_zhongwenhuiyi.setOnClickListener(this);
		button_zhongwenxueweilunwen.setOnClickListener(this);
		zhongwenku_viewpaper = (CustomViewPager) findViewById(R.id.zhongwenku_viewpaper);
		zhongwenku_viewpaper.setVisibility(View.VISIBLE);
		currentViewPager = zhongwenku_viewpaper;
		View view_zhongwenqikan = LayoutInflater.from(this).inflate(
				R.layout.view_zhongwenqikan, null);
		View view_zhongwenhuiyi = LayoutInflater.from(this).inflate(
				R.layout.view_zhongwenhuiyi, null);
		View view_zhongwenxueweilunwen = LayoutInflater.from(this).inflate(
				R.layout.view_zhongwenxueweilunwen, null);
		zhongwenku_listpaper = new ArrayList<View>();
		zhongwenku_listpaper.add(view_zhongwenqikan);
		zhongwenku_listpaper.add(view_zhongwenhuiyi);
		zhongwenku_listpaper.add(view_zhongwenxueweilunwen);
		zhongwenku_viewpaper.setAdapter(new ViewPaperAdapter(
				zhongwenku_listpaper));
		zhongwenku_viewpaper.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				result_message.setText("检索词：" + jiansuoci + "      共0条记录");
				if (flag_buttonClick) {
					flag_buttonClick = false;
				} else if (flag_first) {
					flag_first = false;
				} else {
					DialogUtils.showDialog(Search_Result.this,
							R.string.MAIN_M1);
					zhongwenku_viewpaper.setScanScroll(false);
					sleepFlag = true;
					if (adapter != null) {
						adapter.clearList();
						adapter.notifyDataSetChanged();
					}
					button_zhongwenhuiyi.setTextColor(Color.GRAY);
					button_zhongwenxueweilunwen.setTextColor(Color.GRAY);
					button_zhongwenqikan.setTextColor(Color.GRAY);
					switch (arg0) {
					case 0:
						shujuku = "Z01";
						button_zhongwenqikan.setTextColor(Color.BLACK);
						break;
					case 1:
						shujuku = "C01";
						button_zhongwenhuiyi.setTextColor(Color.BLACK);
						break;
					case 2:
						shujuku = "D01";
						button_zhongwenxueweilunwen.setTextColor(Color.BLACK);
						break;
					default:
						break;
					}
					pageNum = 1;
					new Search_Thread(handler, IS_FIRST, zdjsc, shujuku,
							pageNum).start();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
					loadMoreView.setVisibility(View.GONE);
				}
			}
		});

		// Z01 is page 0, so only it clears flag_first.
		if (shujuku.equals("Z01")) {
			flag_first = false;
			button_zhongwenqikan.setTextColor(Color.BLACK);
		} else if (shujuku.equals("C01")) {
			button_zhongwenhuiyi.setTextColor(Color.BLACK);
		} else if (shujuku.equals("D01")) {
			button_zhongwenxueweilunwen.setTextColor(Color.BLACK);
		}
		list_zhongwenqikan = (ListView) view_zhongwenqikan
				.findViewById(R.id.list_zhongwenqikan);
		list_zhongwenhuiyi = (ListView) view_zhongwenhuiyi
				.findViewById(R.id.list_zhongwenhuiyi);
		list_zhongwenxueweilunwen = (ListView) view_zhongwenxueweilunwen
				.findViewById(R.id.list_zhongwenxueweilunwen);
		list_zhongwenqikan.addFooterView(loadMoreView);
		list_zhongwenhuiyi.addFooterView(loadMoreView);
		list_zhongwenxueweilunwen.addFooterView(loadMoreView);

		list_zhongwenqikan.setOnItemClickListener(new ItemClickListener());
		list_zhongwenhuiyi.setOnItemClickListener(new ItemClickListener());
		list_zhongwenxueweilunwen
				.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Serves the load-more button and every toolbar button. While sleepFlag is true the click is
	 * dropped whole, so a second request cannot start before the handler has answered the first.
	 */
	@Override
	public void onClick(View v) {
		if (!sleepFlag) {
			int id = v.getId();
			// Dialog, flag, pager lock and hidden footer are all undone in the handler's tail once
			// the reply arrives.
			DialogUtils.showDialog(this, R.string.MAIN_M1);
			sleepFlag = true;
			currentViewPager.setScanScroll(false);
			loadMoreView.setVisibility(View.GONE);
			// Load-more keeps the current database and asks for the next page. The button text is
			// restored when an IS_LOADMORE result with records arrives, or when the page could not
			// be had.
			if (id == loadMoreButton.getId()) {
				loadMoreButton.setText("正在加载中...");
				// Raised before the request; the handler lowers it again if no 001 reply comes
				// back.
				pageNum++;
				new Search_Thread(handler, IS_LOADMORE, zdjsc, shujuku, pageNum)
						.start();
			} else {
				// The handler later calls setCurrentItem for the chosen tab. This flag makes the
				// resulting onPageSelected skip its own search, because one is started below. The
				// handler clears it, also when the tab shown does not change.
				flag_buttonClick = true;
				// The old tab's rows are dropped at once; the handler builds a new adapter for the
				// reply.
				if (adapter != null) {
					adapter.clearList();
					adapter.notifyDataSetChanged();
				}
				// Same id-to-code mapping as the page listeners, chosen by group; for example, in
				// the group built by init_BiaoZhun, button_zhongguobiaozhun gives S01.
				if (shujuku_fahter.equals("西文库")) {
					button_xiwenxikan.setTextColor(Color.GRAY);
					button_waiwenhuiyi.setTextColor(Color.GRAY);
					button_waiwenxueweilunwen.setTextColor(Color.GRAY);
					button_guowaikejibaogao.setTextColor(Color.GRAY);
					button_wenjihuibian.setTextColor(Color.GRAY);
					button_kejicongshu.setTextColor(Color.GRAY);
					switch (id) {
					case R.id.button_xiwenxikan:
						shujuku = "J02";
						button_xiwenxikan.setTextColor(Color.BLACK);
						break;
					case R.id.button_waiwenhuiyi:
						shujuku = "C02";
						button_waiwenhuiyi.setTextColor(Color.BLACK);
						break;
					case R.id.button_waiwenxueweilunwen:
						shujuku = "D02";
						button_waiwenxueweilunwen.setTextColor(Color.BLACK);
						break;
					case R.id.button_guowaikejibaogao:
						shujuku = "R02";
						button_guowaikejibaogao.setTextColor(Color.BLACK);
						break;
					case R.id.button_wenjihuibian:
						shujuku = "G02";
						button_wenjihuibian.setTextColor(Color.BLACK);
						break;
					case R.id.button_kejicongshu:
						shujuku = "K02";
						button_kejicongshu.setTextColor(Color.BLACK);
					default:
						break;
					}
				} else if (shujuku_fahter.equals("俄、日文库")) {
					button_riwenqikan.setTextColor(Color.GRAY);
					button_ewenqikan.setTextColor(Color.GRAY);
					switch (id) {
					case R.id.button_ewenqikan:
						shujuku = "J03";
						button_ewenqikan.setTextColor(Color.BLACK);
						break;
					case R.id.button_riwenqikan:
						shujuku = "J04";
						button_riwenqikan.setTextColor(Color.BLACK);
						break;
					default:
						break;
					}
				} else if (shujuku_fahter.equals("中文库")) {
					button_zhongwenhuiyi.setTextColor(Color.GRAY);
					button_zhongwenxueweilunwen.setTextColor(Color.GRAY);
					button_zhongwenqikan.setTextColor(Color.GRAY);
					switch (id) {
					case R.id.button_zhongwenqikan:
						shujuku = "Z01";
						button_zhongwenqikan.setTextColor(Color.BLACK);
						break;
					case R.id.button_zhongwenhuiyi:
						shujuku = "C01";
						button_zhongwenhuiyi.setTextColor(Color.BLACK);
						break;
					case R.id.button_zhongwenxueweilunwen:
						shujuku = "D01";
						button_zhongwenxueweilunwen.setTextColor(Color.BLACK);
						break;
					default:
						break;
					}
				} else if (shujuku_fahter.equals("外国专利")) {
					button_meiguozhuanli.setTextColor(Color.GRAY);
					button_yingguozhuanli.setTextColor(Color.GRAY);
					button_faguozhuanli.setTextColor(Color.GRAY);
					button_deguozhuanli.setTextColor(Color.GRAY);
					button_ruishizhuanli.setTextColor(Color.GRAY);
					button_ribenzhuanli.setTextColor(Color.GRAY);
					button_ouzhouzhuanli.setTextColor(Color.GRAY);
					button_shijiezhishizhuanli.setTextColor(Color.GRAY);
					switch (id) {
					case R.id.button_meiguozhuanli:
						shujuku = "P02";
						button_meiguozhuanli.setTextColor(Color.BLACK);
						break;
					case R.id.button_yingguozhuanli:
						shujuku = "P03";
						button_yingguozhuanli.setTextColor(Color.BLACK);
						break;
					case R.id.button_faguozhuanli:
						shujuku = "P04";
						button_faguozhuanli.setTextColor(Color.BLACK);
						break;
					case R.id.button_deguozhuanli:
						shujuku = "P05";
						button_deguozhuanli.setTextColor(Color.BLACK);
						break;
					case R.id.button_ruishizhuanli:
						shujuku = "P06";
						button_ruishizhuanli.setTextColor(Color.BLACK);
						break;
					case R.id.button_ribenzhuanli:
						shujuku = "P07";
						button_ribenzhuanli.setTextColor(Color.BLACK);
						break;
					case R.id.button_ouzhouzhuanli:
						shujuku = "P08";
						button_ouzhouzhuanli.setTextColor(Color.BLACK);
						break;
					case R.id.button_shijiezhishizhuanli:
						shujuku = "P09";
						button_shijiezhishizhuanli.setTextColor(Color.BLACK);
						break;
					default:
						break;
					}
				} else if (shujuku_fahter.equals("中国专利")) {

				} else if (shujuku_fahter.equals("标准、计量检定规程")) {
					button_guowaibiaozhun.setTextColor(Color.GRAY);
					button_zhongguobiaozhun.setTextColor(Color.GRAY);
					button_jiliangjianding.setTextColor(Color.GRAY);
					switch (id) {
					case R.id.button_guowaibiaozhun:
						shujuku = "S02";
						button_guowaibiaozhun.setTextColor(Color.BLACK);
						break;
					case R.id.button_zhongguobiaozhun:
						shujuku = "S01";
						button_zhongguobiaozhun.setTextColor(Color.BLACK);
						break;
					case R.id.button_jiliangjianding:
						shujuku = "T01";
						button_jiliangjianding.setTextColor(Color.BLACK);
						break;
					default:
						break;
					}
				}
				// Any tab button restarts at page 1 of its code; the IS_FIRST reply then turns the
				// pager to that code's page.
				pageNum = 1;
				new Search_Thread(handler, IS_FIRST, zdjsc, shujuku, pageNum)
						.start();
			}
		}
	}

	/**
	 * Back is handled here: it resets the application's page flag to 0, opens Activity_Main anew,
	 * finishes this screen and returns true to consume the key. Other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			((UserInfo) getApplication()).setPagFlag(0);
			Intent intent = new Intent();
			intent.setClass(this, Activity_Main.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives the initial result from onCreate and the replies of the search and detail threads;
	 * obj is a Result or null. It is created with the activity on the main thread, so its messages
	 * are handled there and may touch the views directly.
	 */
	@SuppressLint({ "HandlerLeak", "DefaultLocale" })
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A null obj, whatever its what, only shows the INTENT_NO toast; adapter and header
			// stay as they were, and the code after this if/else still runs.
			if (msg.obj == null) {
				new ToastUtil(Search_Result.this).showToastFullyCustomizableTwo(
						R.string.INTENT_NO);
			} else {
				// A detail reply hands its Result over through the static Data_Middle.result, the
				// route onCreate reads from, and passes seq, shujuku and title as
				// ItemClickListener last set them.
				if (msg.what == IS_Detail) {
					Data_Middle.result = (Result) msg.obj;
					Intent intent = new Intent();
					intent.setClass(Search_Result.this, Result_Detail.class);
					Bundle bundle = new Bundle();
					bundle.putString("seq", seq);
					bundle.putString("shujuku", shujuku);
					bundle.putString("title", title);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				} else {
					if (msg.obj == null) {
						new ToastUtil(Search_Result.this)
								.showToastFullyCustomizableTwo(R.string.INTENT_NO);
						if (adapter != null) {
							adapter.clearList();
							adapter.notifyDataSetChanged();
						}
					} else {
						// A zero count of a "001" reply empties the shown list and shows the NO_SHUJU
						// toast. Only "001" replies carry a count, so "003" and "004" go on to their
						// own toasts. The header below still reports datasize.
						if ("001".equals(((Result) msg.obj).getCode()) && ((Result) msg.obj).getCount() == 0) {
							// For IS_FIRST the total drops to 0, so the header written below shows
							// zero records.
							if(msg.what == IS_FIRST){
								datasize = 0;
							}
							if (adapter != null) {
								adapter.clearList();
								adapter.notifyDataSetChanged();
							}
							new ToastUtil(Search_Result.this)
									.showToastFullyCustomizableTwo(R.string.NO_SHUJU);
						} else {
							Result result = (Result) msg.obj;
							String sysCode = result.getCode();
							if ("001".equals(sysCode)) {
								// Taken only from 001 replies.
								datasize = result.getCount();
								List<SimpleRecord> listMiddle = result
										.getSimpleRecord();
								// A fresh list for this reply. Records with a null or empty seq
								// are dropped, because seq is what a tap later sends to the detail
								// search; for example, 15 records of which 2 lack a seq give 13
								// rows.
								listSimpleRecord = new ArrayList<SimpleRecord>();

								for (int i = 0; i < listMiddle.size(); i++) {
									if (listMiddle.get(i).getSeq() == null || listMiddle.get(i).getSeq().equals("")) {
										continue;
									} else {
										listSimpleRecord.add(listMiddle.get(i));
									}
								}
								result_message.setText("检索词：" + jiansuoci
										+ "      共" + datasize + "条记录");
								// IS_FIRST builds a new adapter on the filtered records, binds it
								// to the list of the code in shujuku and turns the pager to that
								// page. That setCurrentItem is what the page listener's flag_first
								// and flag_buttonClick cases let pass without a search.
								if (msg.what == IS_FIRST) {
									adapter = new SerachResult_Adapter(
											listSimpleRecord,
											Search_Result.this);
									// Horizontal toolbar offset that brings the chosen button into
									// view. With frameWith 720, D02 gives 240, R02 360, G02 540
									// and K02 720, while J02 and C02 keep 0.
									int x_posit = 0;
									if (shujuku_fahter.equals("西文库")) {
										if ("J02".equals(shujuku)) {
											x_posit = 0;
											list_xiwenqikan.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											xiwenku_viewpaper
													.setCurrentItem(0);
											currentListView = list_xiwenqikan;
										} else if ("C02".equals(shujuku)) {
											x_posit = 0;
											list_waiwenhuiyi
													.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											xiwenku_viewpaper
													.setCurrentItem(1);
											currentListView = list_waiwenhuiyi;
										} else if ("D02".equals(shujuku)) {
											x_posit = frameWith / 3;
											list_waiwenxueweilunwen
													.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											xiwenku_viewpaper
													.setCurrentItem(2);
											currentListView = list_waiwenxueweilunwen;
										} else if ("R02".equals(shujuku)) {
											x_posit = frameWith / 2;
											list_guowaikejibaogao
													.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											xiwenku_viewpaper
													.setCurrentItem(3);
											currentListView = list_guowaikejibaogao;
										} else if ("G02".equals(shujuku)) {
											// Integer arithmetic with the multiplication first:
											// 720 * 3 / 4 is 540.
											x_posit = frameWith * 3 / 4;
											list_wenjihuibian
													.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											xiwenku_viewpaper
													.setCurrentItem(4);
											currentListView = list_wenjihuibian;
										} else if ("K02".equals(shujuku)) {
											x_posit = frameWith;
											list_kejicongshu
													.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											xiwenku_viewpaper
													.setCurrentItem(5);
											currentListView = list_kejicongshu;
										}
										// Posted rather than run at once, so DingWei_Runnable gets
										// the toolbar and offset and runs after this message has
										// been handled.
										toolbar_xiwenku.post(new DingWei_Runnable(
												toolbar_xiwenku, x_posit));
									} else if (shujuku_fahter.equals("俄、日文库")) {
										// No toolbar scroll for this group; x_posit keeps its 0.
										if ("J03".equals(shujuku)) {
											list_ewenqikan.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											eriwenku_viewpaper
													.setCurrentItem(0);
											currentListView = list_ewenqikan;
										} else if ("J04".equals(shujuku)) {
											list_riwenqikan.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											eriwenku_viewpaper
													.setCurrentItem(1);
											currentListView = list_riwenqikan;
										}
									} else if (shujuku_fahter.equals("中文库")) {
										if ("Z01".equals(shujuku)) {
											list_zhongwenqikan.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											zhongwenku_viewpaper
													.setCurrentItem(0);
											currentListView = list_zhongwenqikan;
										} else if ("C01".equals(shujuku)) {
											list_zhongwenhuiyi.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											zhongwenku_viewpaper
													.setCurrentItem(1);
											currentListView = list_zhongwenhuiyi;
										} else if ("D01".equals(shujuku)) {
											list_zhongwenxueweilunwen.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											zhongwenku_viewpaper
													.setCurrentItem(2);
											currentListView = list_zhongwenxueweilunwen;
										}
									} else if (shujuku_fahter.equals("外国专利")) {
										// Offsets for this group: P02 to P05 keep 0, P06 takes
										// half of frameWith, P07 three quarters, and P08 and P09
										// the whole width; with 720 that is 360, 540 and 720.
										if ("P02".equals(shujuku)) {
											list_meiguozhuanli.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											waiguozhuanli_viewpaper
													.setCurrentItem(0);
											currentListView = list_meiguozhuanli;
										} else if ("P03".equals(shujuku)) {
											list_yingguozhuanli.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											waiguozhuanli_viewpaper
													.setCurrentItem(1);
											currentListView = list_yingguozhuanli;
										} else if ("P04".equals(shujuku)) {
											list_faguozhuanli.setAdapter(adapter);
											waiguozhuanli_viewpaper
													.setCurrentItem(2);
											currentListView = list_faguozhuanli;
										} else if ("P05".equals(shujuku)) {
											x_posit = 0;
											list_deguozhuanli.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											waiguozhuanli_viewpaper
													.setCurrentItem(3);
											currentListView = list_deguozhuanli;
										} else if ("P06".equals(shujuku)) {
											x_posit = frameWith / 2;
											list_rishizhuanli.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											waiguozhuanli_viewpaper
													.setCurrentItem(4);
											currentListView = list_rishizhuanli;
										} else if ("P07".equals(shujuku)) {
											x_posit = frameWith * 3 / 4;
											list_ribenzhuanli.setAdapter(adapter);
											waiguozhuanli_viewpaper
													.setCurrentItem(5);
											currentListView = list_ribenzhuanli;
										} else if ("P08".equals(shujuku)) {
											x_posit = frameWith;
											list_ouzhouzhuanli.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											waiguozhuanli_viewpaper
													.setCurrentItem(6);
											currentListView = list_ouzhouzhuanli;
										} else if ("P09".equals(shujuku)) {
											// P09 also scrolls the toolbar at once, before the
											// posted DingWei_Runnable with the same offset.
											toolbar_waiguozhuanli.smoothScrollTo(frameWith, 0);
											x_posit = frameWith;
											list_shijiezhishichuanquanzhuli
													.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											waiguozhuanli_viewpaper
													.setCurrentItem(7);
											currentListView = list_shijiezhishichuanquanzhuli;
										}
										toolbar_waiguozhuanli.post(new DingWei_Runnable(
												toolbar_waiguozhuanli, x_posit));
									} else if (shujuku_fahter.equals("中国专利")) {
										 // Only P01 is bound in this group, on its single list;
										 // the pager is not turned.
										 if ("P01".equals(shujuku)) {
												list_zhongguozhuanli.setAdapter(adapter);
												adapter.notifyDataSetChanged();
												currentListView = list_zhongguozhuanli;
										    }
									} else if (shujuku_fahter.equals("标准、计量检定规程")) {
										// No toolbar scroll for this group either; x_posit stays 0
										// and is not used.
										if ("S02".equals(shujuku)) {
											list_guowaibiaozhun.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											biaozhunjiliang_viewpaper
													.setCurrentItem(0);
											currentListView = list_guowaibiaozhun;
										} else if ("S01".equals(shujuku)) {
											list_zhongguobiaozhun.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											biaozhunjiliang_viewpaper
													.setCurrentItem(1);
											currentListView = list_zhongguobiaozhun;
										} else if ("T01".equals(shujuku)) {
											list_jiliangjiandingguizhang
													.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											biaozhunjiliang_viewpaper
													.setCurrentItem(2);
											currentListView = list_jiliangjiandingguizhang;
										}
									}
								} else if (msg.what == IS_LOADMORE) {
									//清除之前的旧数据
									if(adapter.getCount() >= 30){
										// Once the adapter holds 30 or more rows, the 15 oldest
										// are dropped from the front before the new page is
										// appended. For example 30 rows plus a page of 15 become
										// 15, then 30. Each call removes index 0, so the remaining
										// rows shift down every time.
										for (int j = 0; j < 15; j++) {
											adapter.deleteOldsItem(0);
										}
										
									}
									// The new page's filtered records go to the end, in order.
									for (int i = 0; i < listSimpleRecord.size(); i++) {
										SimpleRecord simpleRecord = listSimpleRecord.get(i);
										adapter.addNewsItem(simpleRecord);
									}
									adapter.notifyDataSetChanged();
									// With 15 rows before the append, the kept rows end at index
									// 14, so row 13 sits just above the new ones; the same holds
									// after trimming 30 down to 15.
									currentListView.setSelection(13);
									loadMoreButton.setText("查看更多...");
								}
								// Runs for IS_FIRST and IS_LOADMORE alike. The footer is offered
								// only while datasize is above 15 and this reply brought rows:
								// datasize 12 hides it, and datasize 40 with an empty filtered
								// page hides it and shows SERACH_S3.
								if ((listSimpleRecord.size() == 0)
										|| (datasize <= 15)) {
									if (datasize > 15) {
										new ToastUtil(Search_Result.this)
												.showToastFullyCustomizableTwo(R.string.SERACH_S3);
									}
									loadMoreView.setVisibility(View.GONE);
								} else {
									loadMoreView.setVisibility(View.VISIBLE);
								}
							} else if ("003".equals(sysCode)) {
								// Codes 003 and 004 leave the adapter as it was and only discard
								// this page's list.
								listSimpleRecord = null;
								new ToastUtil(Search_Result.this)
										.showToastFullyCustomizableTwo(R.string.CODE_003);
							} else if ("004".equals(sysCode)) {
								listSimpleRecord = null;
								new ToastUtil(Search_Result.this)
										.showToastFullyCustomizableTwo(R.string.XITONGYICHANG);
							}
						}
						// The header is rewritten after every non-null search reply, 003 and 004
						// included, with the current datasize.
						result_message.setText("检索词：" + jiansuoci + "      共"
								+ datasize + "条记录");
					}

				}
			}
			// A load-more that got no page gives its page number back and offers the footer again.
			if (msg.what == IS_LOADMORE && (msg.obj == null || !"001".equals(((Result) msg.obj).getCode()))) {
				pageNum--;
				loadMoreButton.setText("查看更多...");
				loadMoreView.setVisibility(View.VISIBLE);
			}
			// This tail runs for every message, including empty, failed and detail ones. So the
			// progress dialog, sleepFlag and the pager lock set before each search are always
			// released here, and a tab search's answer clears the tab flag. currentViewPager must not
			// be null at this point.
			DialogUtils.dismissDialog(Search_Result.this);
			sleepFlag = false;
			if (msg.what == IS_FIRST) {
				flag_buttonClick = false;
			}
			 currentViewPager.setScanScroll(true);
		}
	};

	/**
	 * Set by ItemClickListener from the first entry of the tapped record's getSimple() list and
	 * passed to Result_Detail by the IS_Detail branch.
	 */
	private String title;

	/**
	 * Starts a detail search for the tapped row at most once per three seconds per list. seq,
	 * userName and title go into the activity's fields because the handler, not this listener,
	 * builds the Result_Detail intent when the reply comes.
	 */
	class ItemClickListener implements OnItemClickListener {
		private long lastClick;
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// lastClick starts at 0, so the first tap always passes; taps at t and t+2000 ms send
			// one request, and a tap at t+3500 ms sends another.
			if(System.currentTimeMillis() - lastClick > 3000){
				lastClick = System.currentTimeMillis();
				// The row is read from adapter.listSimple at position arg2, so it comes from
				// whichever list the adapter was last bound to.
				seq = adapter.listSimple.get(arg2).getSeq();
				userName = ((UserInfo) getApplication()).getUserName();
				title = adapter.listSimple.get(arg2).getSimple().get(0);
				// This dialog is closed by the handler's tail; sleepFlag and the pager lock are
				// not set on this path.
				DialogUtils.showDialog(Search_Result.this, R.string.MAIN_M1);
				new SearchDetail_Thread(handler, IS_Detail, userName, seq, shujuku)
				.start();
			}
		}
	}

	/**
	 * Read from the application at each tap and sent with the detail request.
	 */
	private String userName;
	/**
	 * Key of the tapped record; sent to SearchDetail_Thread and, from the handler, to
	 * Result_Detail.
	 */
	private String seq;

}
