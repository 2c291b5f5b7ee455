/*
 * Hosts the app's main screen: a sliding side menu picks a section, and each section fills either
 * a tabbed ViewPager with a cached adapter or a single fragment in content_frame. switchContent is
 * the central entry: it records the section in menuposition, resets title, listeners and the
 * market service through switchActionBar, then runs the section's init method. Page changes update
 * position, which drives the title, the market service and which registered listener receives
 * broadcast data. marketReceiver is registered in onResume and unregistered in onPause, and it
 * forwards market, reminder, calendar and hot-news payloads to the listener at the current page
 * index. A search popup opens an input dialog whose result replaces the content with a search
 * fragment.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fx168.anxin.FX168Application;
import com.fx168.anxin.MarketServices;
import com.fx168.anxin.R;
import com.fx168.anxin.adapter.CalendarAdapter;
import com.fx168.anxin.adapter.HomeAdapter;
import com.fx168.anxin.adapter.InformationAdapter;
import com.fx168.anxin.adapter.MarketAdapter;
import com.fx168.anxin.adapter.OfficialAdapter;
import com.fx168.anxin.adapter.OpenAccountAdapter;
import com.fx168.anxin.adapter.OptionsAdapter;
import com.fx168.anxin.adapter.ToolAdapter;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.MarketList;
import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.widget.SearchPopMenu;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 主UI
 */
@SuppressLint({ "Recycle", "NewApi", "HandlerLeak" })
public class BaseActivity extends SlidingFragmentActivity implements
		ViewPager.OnPageChangeListener {

	private TextView tvTitle;
	private NetworkUtils networkUtils;
	public static String informationtitle;
	// Section index read from the launching intent; it selects the starting section and is also
	// handed to MenuFragment.
	private int pos;
	// Index of the selected pager page; it is the index into ratelisteners and into the current
	// section's tab title array.
	private int position = 0;
	// Side-menu section last passed to switchContent; section 1 (market) is the only one for which
	// StartServices starts the service and the receiver forwards market lists.
	private int menuposition = 0;
	private long exitTime = 0;
	private ViewPager viewPager; // 页卡内容
	private PagerTabStrip pagerTabStrip;

	private MarketAdapter marketAdapter;
	private OfficialAdapter officialAdapter;
	private InformationAdapter informationAdapter;
	private InformationAdapter strategysAdapter;
	private CalendarAdapter calendarAdapter;
	private ToolAdapter toolAdapter;
	private HomeAdapter homeAdapter;
	private OptionsAdapter optionsAdapter;
	private OpenAccountAdapter openAccountAdapter;

	private FX168Application mFX168Application;
	private BroadcastReceiver marketReceiver = null;
	private FrameLayout content_frame;
	// Listeners are kept by index, so the list's order must match the pager's page order for the
	// receiver to reach the right page.
	private ArrayList<OnActionBarRefreshListener> listeners;
	private ArrayList<OnBroadcastRateListener> ratelisteners;
	private String[] items;

	private SearchPopMenu popMenuSearch;
	private EditText edit;

	// Callback for pages that show pushed data; the receiver calls only the listener whose index
	// equals the current page.
	public interface OnBroadcastRateListener {
		public void OnUpdateMarketList(MarketList rate);

		public void OnUpdateNewsList(NewsList rate, int type);

		public void OnUpdateCalendars(Calendars rate);
	}

	public interface OnActionBarRefreshListener {
		public void OnRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to section 0 when the intent has no "pos" extra; switchContent(pos) at the end
		// of onCreate then indexes items with it, so it must be a valid menu index.
		pos = getIntent().getIntExtra("pos", 0);
		items = getResources().getStringArray(R.array.menu_item);

		// Tab title arrays per section, loaded once here; SetTitle indexes them with position, so
		// each array needs at least as many entries as its adapter has pages.
		mark_bottom_items = getResources().getStringArray(
				R.array.mark_bottom_items);
		news_bottom_items = getResources().getStringArray(
				R.array.news_bottom_items);
		strategys_bottom_items = getResources().getStringArray(
				R.array.strategys_bottom_items);
		official_bottom_items = getResources().getStringArray(
				R.array.official_bottom_items);
		tool_bottom_items = getResources().getStringArray(
				R.array.tool_bottom_items);
		calendar_bottom_items = getResources().getStringArray(
				R.array.calendar_bottom_items);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.color.title_bg)); // 设置actionBar背景
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View viewTitleBar = getLayoutInflater().inflate(
				R.layout.action_bar_title, null);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setCustomView(viewTitleBar, lp);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// The custom title view must be set before this lookup, otherwise getCustomView() has
		// nothing to search.
		tvTitle = (TextView) getSupportActionBar().getCustomView()
				.findViewById(android.R.id.title);
		tvTitle.setText(items[0]);
		setTitle(items[0]);

		setContentView(R.layout.responsive_content_frame);
		getSupportActionBar().setIcon(R.drawable.home);
		// A layout that already contains menu_frame shows the menu inline, so the sliding behind
		// view gets a blank placeholder and sliding is disabled; otherwise the menu lives in the
		// behind view and the home button toggles it.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);
			// customize the SlidingMenu
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_FULLSCREEN);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			// add a dummy view
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_NONE);
		}

		viewPager = (ViewPager) findViewById(R.id.homeviewpager);
		content_frame = (FrameLayout) findViewById(R.id.content_frame);
		pagerTabStrip = (PagerTabStrip) findViewById(R.id.pagertab);
		// Gives the pager a fixed id taken from the string's hash instead of the layout id.
		viewPager.setId("VP".hashCode());
		pagerTabStrip.setTabIndicatorColorResource(R.color.AxisXY);
		pagerTabStrip.setTextColor(getResources().getColor(R.color.white));
		// set the Behind View Fragment
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new MenuFragment(pos), "menu_frame")
				.commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);

		popMenuSearch = new SearchPopMenu(this);
		popMenuSearch.addItems(this.getResources().getStringArray(R.array.Query)); // 添加菜单项
		// Item 0 starts a contract-code search (search mode 10); every other item starts a news
		// keyword search (mode 11).
		popMenuSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				System.out.println("dialog外部运行");
				// A fresh EditText is built on every click because the dialog takes ownership of
				// the view passed to setView.
				edit = new EditText(BaseActivity.this);
				edit.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				edit.addTextChangedListener(new TextWatcher() {
					// Carries the length seen in onTextChanged over to afterTextChanged, where
					// only the Editable is given.
					int b = 0;

					@Override
					public void onTextChanged(CharSequence cs, int start,
							int before, int count) {
						b = cs.length();
						if (cs.length() <= 0) {
							Toast.makeText(BaseActivity.this, "搜索关键字不能为空",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (b <= 0) {
							Toast.makeText(BaseActivity.this, "搜索关键字不能为空",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				if (arg2 == 0) {
					System.out.println("dialog外部运行" + "arg2==" + arg2);
					edit.setHint("请输入合约代码，如IF");
					new AlertDialog.Builder(BaseActivity.this)
							.setTitle("请输入")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(edit)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											System.out.println("dialog运行");

											// A non-empty keyword sets the result title and swaps
											// in the search fragment; an empty one only shows a
											// toast, and the dialog is dismissed in both cases.
											if (!"".equals(edit.getText()
													.toString())
													&& edit.getText() != null) {
												tvTitle.setText("行情搜索结果");
												switchSearchContent(10, edit
														.getText().toString());
											} else {
												Toast.makeText(BaseActivity.this,
														"搜索关键字不能为空",
														Toast.LENGTH_SHORT)
														.show();
											}
											dialog.dismiss();
										}
									}).setNegativeButton("取消", null).show();
				} else {
					System.out.println("dialog外部运行" + "arg2==" + arg2);
					edit.setHint("请输入搜索资讯关键字");
					new AlertDialog.Builder(BaseActivity.this)
							.setTitle("请输入")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(edit)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											System.out.println("dialog运行");

											if (!"".equals(edit.getText()
													.toString())
													&& edit.getText() != null) {
												tvTitle.setText("资讯搜索结果");
												switchSearchContent(11, edit
														.getText().toString());
											} else {
												Toast.makeText(BaseActivity.this,
														"搜索关键字不能为空",
														Toast.LENGTH_SHORT)
														.show();
											}
											dialog.dismiss();
										}
									}).setNegativeButton("取消", null).show();
				}
				// Closes the popup right after its dialog is shown, so only the dialog stays on
				// screen.
				popMenuSearch.dismiss();
			}
		}); // 菜单项点击事件

		popMenuSearch.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// PopMenu消失后的动作
			}
		});

		networkUtils = new NetworkUtils(this);
		listeners = new ArrayList<OnActionBarRefreshListener>();
		ratelisteners = new ArrayList<OnBroadcastRateListener>();
		// The application object is needed for isServiceRunning in StartServices and StopServices.
		mFX168Application = (FX168Application) getApplicationContext();

		marketReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Market lists are forwarded only when their MarketType equals the current page
				// and the market section is open; for example an intent with MarketType 2 is
				// dropped unless page 2 of section 1 is showing.
				if (intent.hasExtra("MarketType")
						&& intent.getIntExtra("MarketType", 0) == position
						&& menuposition == 1) {
					Bundle bundle = intent.getExtras();
					// The size check keeps a broadcast from indexing past the listeners registered
					// so far, as happens when pages have not yet added themselves.
					if (position < ratelisteners.size()
							&& ratelisteners.get(position) != null) {
						ratelisteners.get(position)
								.OnUpdateMarketList(
										(MarketList) bundle.getSerializable("MarketList"));
						System.out.println("行情");
					}
				} else if (intent.hasExtra("Home")
						&& intent.getStringExtra("Home") != null
						&& intent.getStringExtra("Home").equals("Remind")) {
					Bundle bundle = intent.getExtras();
					if (position < ratelisteners.size()
							&& ratelisteners.get(position) != null) {
						ratelisteners.get(position).OnUpdateNewsList(
								(NewsList) bundle.getSerializable("Remind"), 0);
					}

				} else if (intent.hasExtra("Home")
						&& intent.getStringExtra("Home") != null
						&& intent.getStringExtra("Home").equals("Calendars")) {
					Bundle bundle = intent.getExtras();
					if (position < ratelisteners.size()
							&& ratelisteners.get(position) != null) {
						ratelisteners.get(position).OnUpdateCalendars(
								(Calendars) bundle.getSerializable("Calendars"));
					}
				} else if (intent.hasExtra("Home")
						&& intent.getStringExtra("Home") != null
						&& intent.getStringExtra("Home").equals("Hot")) {
					Bundle bundle = intent.getExtras();
					if (position < ratelisteners.size()
							&& ratelisteners.get(position) != null) {
						ratelisteners.get(position).OnUpdateNewsList(
								(NewsList) bundle.getSerializable("Hot"), 1);
					}
				}
			}
		};
		// Runs last because it needs the pager, the title view, both listener lists and the
		// application object set up above.
		switchContent(pos);
	}

	// Removes by index, so every later listener shifts down one place and no longer lines up with
	// its page; ids at or beyond the size are ignored.
	public void RemoveOnActionBarRefreshListener(int id) {
		if (id < listeners.size()) {
			listeners.remove(id);
		}
	}

	public void RemoveOnBroadcastRateListener(int id) {
		if (id < ratelisteners.size()) {
			ratelisteners.remove(id);
		}
	}

	// Appends at the end, so listeners reach their page index only when pages register in page
	// order after the lists are cleared.
	public void AddOnBroadcastRateListener(OnBroadcastRateListener listener) {
		ratelisteners.add(listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 开户页先在网页中后退
		return openAccountAdapter != null && viewPager.getAdapter() == openAccountAdapter
				&& viewPager.getVisibility() == View.VISIBLE
				&& ((OpenAccountFragment<?>) openAccountAdapter.getItem(viewPager.getCurrentItem())).onKeyDown(keyCode, event)
				|| super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home icon toggles the sliding menu open or closed.
			toggle();
			break;
		case R.id.refresh:
			// The refresh action shows the search popup, anchored to that action's view.
			popMenuSearch
					.showAsDropUp(findViewById(R.id.refresh), 10, 150);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 拿到MenuInflater
		MenuInflater inflater = getSupportMenuInflater();

		// 渲染菜单
		inflater.inflate(R.menu.main, menu);

		// Returning true is what makes the inflated menu appear.
		return true;
	}

	/**
	 * 切换搜索结果
	 * 
	 * @param pos
	 * @param searchtext
	 */
	public void switchSearchContent(int pos, String searchtext) {
		// Search results do not change menuposition or clear listeners, so the previous section's
		// state stays in place under the result fragment.
		viewPager.setOnPageChangeListener(this);
		switch (pos) {
		case 10:
			initSearchMarks(searchtext);
			break;
		case 11:
			initSearchNews(searchtext);
			break;
		default:
			break;
		}
		getSlidingMenu().showContent();
	}
	/**
	 * 切换菜单栏
	 * 
	 * @param pos
	 */

	public void switchContent(int pos) {
		// menuposition must be set before switchActionBar, because SetTitle and StopServices
		// decisions read it.
		menuposition = pos;
		switchActionBar(pos);
		viewPager.setOnPageChangeListener(this);
		switch (pos) {
		case 0:
			initOptions();
			break;
		case 1:
			initMarket();
			break;
		case 2:
			initNews();
			break;
		case 3:
			initStrategys();
			break;
		case 4:
			initCalendar();
			break;
		case 5:
			initTool();
			break;
		case 6:
			initActivity();
			break;
		case 7:
			initOpenAccount();
			break;
		case 8:
			initSet();
			break;
		default:
			break;
		}
		// Slides the menu closed so the newly chosen section is visible.
		getSlidingMenu().showContent();
	}

	/**
	 * 重置标题栏、监听器和行情服务
	 * 
	 * @param pos
	 */
	public void switchActionBar(int pos) {
		// pos indexes the menu titles, so it must be below items.length even for sections handled
		// by the default branch.
		System.out.println(items[pos]);
		tvTitle.setText(items[pos]);
		// Resetting to the first page before SetTitle makes the title show tab 0; for section 2
		// that is news_bottom_items[0], replacing items[2] set just above.
		position = 0;
		SetTitle();
		// Removing a list's own elements from itself empties it, so pages of the previous section
		// stop receiving broadcasts.
		listeners.removeAll(listeners);
		ratelisteners.removeAll(ratelisteners);
		// Stops any market service left from the previous section; initMarket restarts it when
		// section 1 is chosen.
		StopServices();
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {

		// The new index drives both the title lookup and which listener the receiver calls, so it
		// is stored before either runs.
		position = pos;
		System.out.println("调用标题设置");
		SetTitle();
		// StartServices does nothing outside section 1; inside it, the service is restarted for
		// the new page.
		StartServices();
		switch (pos) {
		case 0:
			// On the first page, full-screen touch lets a swipe anywhere open the menu; on later
			// pages, margin mode keeps horizontal swipes for paging.
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			break;
		default:
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		}
	}

	/**
	 * 首页
	 */
	public void initHome() {
		content_frame.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		pagerTabStrip.setVisibility(View.GONE);
		// Adapters are created once and reused, so re-entering a section keeps its adapter
		// instance.
		if (homeAdapter == null) {
			homeAdapter = new HomeAdapter(getSupportFragmentManager());
		}
		viewPager.setAdapter(homeAdapter);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	public void initUserQuote() {
		// Shows a single fragment in content_frame and hides the pager and tab strip.
		content_frame.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.INVISIBLE);
		pagerTabStrip.setVisibility(View.GONE);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, new MarketFrament(1))
				.commit();
		StartServices();
	}

	public void initOptions() {
		content_frame.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		pagerTabStrip.setVisibility(View.VISIBLE);
		if (optionsAdapter == null) {
			// Built with the options tab titles and the count 5.
			optionsAdapter = new OptionsAdapter(getSupportFragmentManager(),
					getResources().getStringArray(R.array.options_item), 5);
		}
		viewPager.setAdapter(optionsAdapter);
	}

	private String[] mark_bottom_items;

	public void initMarket() {
		content_frame.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		pagerTabStrip.setVisibility(View.VISIBLE);
		if (marketAdapter == null)
			marketAdapter = new MarketAdapter(getSupportFragmentManager(),
					mark_bottom_items);
		viewPager.setAdapter(marketAdapter);
		// Starting here is needed because the service is keyed to the market section, which
		// switchContent has just recorded.
		StartServices();
	}

	private String[] news_bottom_items;

	public void initNews() {
		content_frame.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		pagerTabStrip.setVisibility(View.VISIBLE);
		if (informationAdapter == null)
			informationAdapter = new InformationAdapter(
					getSupportFragmentManager(), news_bottom_items, 0);
		viewPager.setAdapter(informationAdapter);
	}

	private Fragment activityContent;

	/**
	 * 初始化资讯搜索结果
	 */
	public void initSearchNews(String searchtext) {
		content_frame.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.INVISIBLE);
		pagerTabStrip.setVisibility(View.GONE);
		System.out.println("initSearchNews");
		System.out.println("initSearchNews-----------activityContent");
		// Each search creates a new fragment and stores it in activityContent, replacing the
		// previous result.
		activityContent = new InformationFragment("资讯搜索结果", searchtext, 4);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, activityContent).commit();
	}

	/**
	 * 初始化行情搜索结果
	 */
	public void initSearchMarks(String searchtext) {
		content_frame.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.INVISIBLE);
		pagerTabStrip.setVisibility(View.GONE);

		activityContent = new MarketFrament("行情搜索结果", 5, searchtext);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, activityContent).commit();
	}

	/**
	 * 初始化交易策略资讯列表数据
	 */

	private String[] strategys_bottom_items;

	public void initStrategys() {
		content_frame.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		pagerTabStrip.setVisibility(View.VISIBLE);
		if (strategysAdapter == null)
			strategysAdapter = new InformationAdapter(
					getSupportFragmentManager(), strategys_bottom_items, 1);
		viewPager.setAdapter(strategysAdapter);
	}

	private String[] tool_bottom_items;

	public void initTool() {
		content_frame.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		pagerTabStrip.setVisibility(View.VISIBLE);
		if (toolAdapter == null)
			toolAdapter = new ToolAdapter(getSupportFragmentManager(),
					tool_bottom_items);
		viewPager.setAdapter(toolAdapter);
	}

	private String[] calendar_bottom_items;

	public void initCalendar() {
		content_frame.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		pagerTabStrip.setVisibility(View.VISIBLE);
		if (calendarAdapter == null)
			calendarAdapter = new CalendarAdapter(getSupportFragmentManager(),
					calendar_bottom_items);
		viewPager.setAdapter(calendarAdapter);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
	}

	/**
	 * 初始化官方活动
	 */
	private String[] official_bottom_items;

	public void initActivity() {
		content_frame.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		pagerTabStrip.setVisibility(View.VISIBLE);
		if (officialAdapter == null)
			officialAdapter = new OfficialAdapter(getSupportFragmentManager(),
					official_bottom_items, 2);
		viewPager.setAdapter(officialAdapter);
	}

	public void initOpenAccount() {
		content_frame.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		pagerTabStrip.setVisibility(View.VISIBLE);
		if (openAccountAdapter == null)
			openAccountAdapter = new OpenAccountAdapter(
					getSupportFragmentManager(),
					getResources().getStringArray(R.array.openaccount_item), 2);
		// onKeyDown checks for this adapter instance to route keys to the open-account pages.
		viewPager.setAdapter(openAccountAdapter);
	}

	/**
	 * 设置
	 */
	public void initSet() {
		// Settings uses content_frame, hiding the pager the way the search and quote views do.
		content_frame.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.INVISIBLE);
		pagerTabStrip.setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new SetFragment()).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fx168.anxin.SHOWRATE");
		// The permission argument limits delivery to senders holding that permission; the receiver
		// was built in onCreate, so it is never null here.
		registerReceiver(marketReceiver, filter, "com.fx168.anxin.permission.SHOWRATE", null);
		// Restarts the market service that onPause stopped, when the market section is open.
		StartServices();
		MobclickAgent.onPageStart("BaseActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is unregistered on every pause so that the registration in the next
		// onResume does not stack on an old one.
		StopServices();
		unregisterReceiver(marketReceiver);
		MobclickAgent.onPageEnd("BaseActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPause(this);
	}

	/**
	 * 启动行情服务
	 */
	public void StartServices() {
		// Only the market section uses the service; other sections return without touching it.
		if (menuposition == 1) {
			System.out.println("mark" + position);
			Intent MarketServices1 = new Intent(BaseActivity.this,
					MarketServices.class);
			// The MarketType extra is set only for page 0; other pages start the service with no
			// MarketType extra.
			if (position == 0)
				MarketServices1.putExtra("MarketType", position);
			// A running service is stopped before starting so that it restarts with this intent's
			// extras.
			if (mFX168Application.isServiceRunning(MarketServices.class
					.getName())) {
				stopService(MarketServices1);
				startService(MarketServices1);
			} else {
				startService(MarketServices1);
			}
		}
	}

	/**
	 * 停止行情服务
	 */
	public void StopServices() {
		Intent MarketServices1 = new Intent(BaseActivity.this,
				MarketServices.class);
		// Calls stopService only when the application reports the service running.
		if (mFX168Application.isServiceRunning(MarketServices.class.getName())) {
			stopService(MarketServices1);
		}
	}

	/**
	 * 设置标题
	 */
	public void SetTitle() {
		// Picks the tab title for the current page from the current section's array; for example
		// section 3 at page 1 shows strategys_bottom_items[1]. Sections 0, 7 and 8 keep the menu
		// title set in switchActionBar.
		switch (menuposition) {
		case 1:
			System.out.println("标题设置");
			tvTitle.setText(mark_bottom_items[position]);
			break;
		case 2:
			tvTitle.setText(news_bottom_items[position]);
			// Sections 2, 3 and 6 also store the title in the static informationtitle, which is
			// shared by every instance.
			informationtitle = news_bottom_items[position];
			break;
		case 3:
			tvTitle.setText(strategys_bottom_items[position]);
			informationtitle = strategys_bottom_items[position];
			break;
		case 4:
			tvTitle.setText(calendar_bottom_items[position]);
			break;
		case 5:
			tvTitle.setText(tool_bottom_items[position]);
			break;
		case 6:
			tvTitle.setText(official_bottom_items[position]);
			informationtitle = official_bottom_items[position];
			break;
		}
	}
}
