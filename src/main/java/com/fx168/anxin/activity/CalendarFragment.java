/*
 * Shows a month grid together with a sectioned list of economic-calendar entries for a chosen day.
 * onCreateView builds the CalendarView grid and its header. Tapping a day, or picking a date
 * through onDateSetListener, calls UpDate with a yyyyMMdd string. UpDate stores that string in the
 * shared Date field and hands a doGetCalendarListTask to TaskExecutor; the task's run asks the
 * application's FX168 client for the list and posts the result to handler, which builds four
 * section adapters from the same Calendars object and puts them on the list view. Month navigation
 * rebuilds the grid from year_c, month_c and day_c plus the jumpMonth offset.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anxin.activity.CalendarView;
import com.anxin.activity.CalendarlistAdapter;
import com.fx168.anxin.FX168Application;
import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.R;
import com.fx168.anxin.adapter.CalendaritemAdapter;
import com.fx168.anxin.adapter.CalendarsectionlistAdapter;
import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.widget.HVListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class CalendarFragment extends Fragment {
    private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    // Because it is static, it is shared by every instance. This class only reads it and passes it
    // to each CalendarView.
    private static int jumpYear = 0; // 滑动跨越一整年的时候，进行当前年的增加或减去
    // year_c, month_c and day_c are the base year, month (1-based, from the "M" pattern) and day
    // that each CalendarView offsets by jumpMonth. The tag constructor sets them to today, and a
    // tap on the grid sets them to the tapped day.
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    // The yyyyMMdd date that doGetCalendarListTask sends. The task reads it only when it runs, so
    // a later UpDate call made before that run changes the request.
    private String Date;
    private Calendar cal;
    // Holds "yyyy-M-d" after the tag constructor, but a zero-padded yyyyMMdd string after a tap on
    // the grid.
    private String currentDate = "";
    private SimpleDateFormat simpleDateFormat;
    private FX168Application mFX168Application;
    private NetworkUtils networkUtils;
    private String tag;
    /**
     * 日历ID
     */
    private int CalendarID;
    private TextView calendar_query_tv;
    private Calendars calendars;
    private HVListView mListView;
    // Created once in onCreate and filled again by handler on every successful load.
    CalendarsectionlistAdapter sectionadapter;
    private CalendarlistAdapter adapter;
    private CalendaritemAdapter itemadapter;

    // Unlike the other constructor, this one leaves cal and simpleDateFormat null and year_c,
    // month_c and day_c at 0, so onCreate starts no load.
    public CalendarFragment() {
        setRetainInstance(true);
    }

    public CalendarFragment(String tag, int CalendarID) {
        this.CalendarID = CalendarID;
        this.tag = tag;
        cal = Calendar.getInstance();
        // In SimpleDateFormat only ASCII letters are pattern letters, so the Chinese text and the
        // colon are copied as they are around the year, month and day.
        simpleDateFormat = new SimpleDateFormat("日期查询:yyyy年 MM月dd日");
        setRetainInstance(true);
        Date date = new Date();
        // "M" and "d" add no leading zero, so splitting on "-" gives plain numbers such as 3
        // rather than 03; parseInt reads either form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    /**
     * 日期选择后按所选日期重新加载数据
     */
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is 0-based, as Calendar expects, so it is set directly. The date is then
            // sent as yyyyMMdd; for example, month index 2 and day 7 end in "0307".
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar_query_tv.setText(simpleDateFormat.format(cal.getTime()));
            SimpleDateFormat sa = new SimpleDateFormat("yyyyMMdd");
            UpDate(sa.format(cal.getTime()));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDateFormat sa = new SimpleDateFormat("yyyyMMdd");
        mFX168Application = (FX168Application) getActivity()
                .getApplicationContext();
        networkUtils = new NetworkUtils(getActivity());
        sectionadapter = new CalendarsectionlistAdapter(getActivity());
        // 子线程去加载数据
        if (cal != null) {
            // cal is set only by the tag constructor, so only that path loads the current day
            // here. networkUtils must already exist at this point because UpDate reads it.
            UpDate(sa.format(cal.getTime()));
        }
        if (savedInstanceState != null
                && savedInstanceState.containsKey("Calendars")
                && savedInstanceState.getSerializable("Calendars") != null) {
            adapter.setCalendars((Calendars) savedInstanceState
                    .getSerializable("Calendars"));
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        }
    }

    private CalendarView calV = null;
    private GridView gridView = null;
    private TextView topText = null;
    // 设计内容显示的view
    private LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout calendar = (RelativeLayout) inflater.inflate(
                R.layout.main, null);
        // jumpMonth is reset before the grid is built, so every new view opens on year_c/month_c
        // rather than on the month last navigated to.
        System.out.println("日历启动" + jumpMonth);
        jumpMonth = 0;
        calV = new CalendarView(getActivity(), getActivity().getResources(),
                jumpMonth, jumpYear, year_c, month_c, day_c);
        // addGridView creates gridView, so it must run before setAdapter and main.addView.
        addGridView();
        gridView.setAdapter(calV);
        previous = (Button) calendar.findViewById(R.id.previous);
        next = (Button) calendar.findViewById(R.id.next);
        main = (LinearLayout) calendar.findViewById(R.id.main);
        main.addView(gridView);
        topText = (TextView) calendar.findViewById(R.id.toptext);
        // Reads calV, so it has to come after the CalendarView is built.
        addTextToTopTextView(topText);
        list = (ListView) calendar.findViewById(R.id.calendar_list);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreviousMonth();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNextMonth();
            }
        });
        return calendar;
    }

    /**
     * 子线程去加载数据
     */
    public void UpDate(String Date) {
        // Stored in a field because the task reads it later on its own thread. The network check
        // happens before any task is queued, and a failed check only shows a toast.
        this.Date = Date;
        System.out.println("UpDate调用");
        if (networkUtils.isConnectInternet()) {
            TaskExecutor.Execute(new doGetCalendarListTask());
        } else {
            Toast.makeText(getActivity(), "网络连接不可用，请检查您的网络",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 加载日历数据
     */
    FX168Type doGetCalendarList(String[] pairKeys, String... params) {
        // Builds "key=value&" pairs in order; for example, keys EquipmentID and Type with values
        // id and 1 give "EquipmentID=id&Type=1&", trailing "&" included. params needs at least as
        // many entries as pairKeys, or the loop throws ArrayIndexOutOfBoundsException.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pairKeys.length; i++) {
            sb.append(pairKeys[i] + "=" + params[i] + "&");
        }
        try {
            // Each of the four caught exceptions is printed and turned into a null return, which
            // handler treats as a failed load. Other runtime exceptions are not caught here.
            return mFX168Application.getFx168()
                    .doGetCalendarList(sb.toString());
        } catch (FX168CredentialsException e) {
            e.printStackTrace();
        } catch (FX168Error e) {
            e.printStackTrace();
        } catch (FX168Exception e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 子线程获取日历数据
     */
    class doGetCalendarListTask implements Runnable {

        @Override
        public void run() {
            // what is set to the success code even when the load fails; handler tells success from
            // failure by whether obj is null.
            Message successMsg = handler.obtainMessage();
            successMsg.what = GET_CALENDARLIST_SUCCEED;
            // Type is always "1". DayType is the FX168Setting.Calendars entry at CalendarID,
            // turned into a string, and Date is read from the field at this moment.
            successMsg.obj = doGetCalendarList(
                    new String[]{"EquipmentID", "Type", "DayType", "Date"},
                    mFX168Application.getDeviceId_2(), "1",
                    FX168Setting.Calendars[CalendarID] + "", Date);
            handler.sendMessage(successMsg);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private final static int GET_CALENDARLIST_SUCCEED = 0x1111;
    /**
     * 按钮
     */
    Button previous;
    /**
     * 按钮
     */
    Button next;
    /**
     * listview
     */
    ListView list;
    /**
     * 线性布局
     */
    LinearLayout main;
    /**
     * 主线程传数据
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) return; // the page was left before the answer came
            switch (msg.what) {
                case GET_CALENDARLIST_SUCCEED:
                    if (msg.obj != null) {
                        // The same Calendars object feeds all four sections, and each adapter gets
                        // a different index from 0 to 3. Sections are added to the single
                        // sectionadapter on every success, and list must already have been set by
                        // onCreateView.
                        calendars = (Calendars) msg.obj;
                        adapter = new CalendarlistAdapter(getActivity(),
                                calendars, 0);
                        itemadapter = new CalendaritemAdapter(getActivity(),
                                calendars, 1);
                        sectionadapter.addSection("经济指标", adapter);
                        sectionadapter.addSection("财经大事预告", itemadapter);
                        // itemadapter is reassigned here, so after this block the field holds the
                        // index-3 adapter.
                        itemadapter = new CalendaritemAdapter(getActivity(),
                                calendars, 2);
                        sectionadapter.addSection("假日预告", itemadapter);
                        itemadapter = new CalendaritemAdapter(getActivity(),
                                calendars, 3);
                        sectionadapter.addSection("央行动态", itemadapter);
                        list.setAdapter(sectionadapter);
                    } else {
                        // A null obj means doGetCalendarList returned null after catching an
                        // exception.
                        Toast.makeText(getActivity(), "您的网络不给力呀，稍候再试吧！",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        ;
    };

    // format1 parses the grid's "year month" text, and format2 prints it with an English month
    // abbreviation.
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy MM");
    SimpleDateFormat format2 = new SimpleDateFormat("MMM yyyy", Locale.US);
    List<Calendars> callist = null;

    /**
     * 添加头部的信息
     *
     * @param view
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        // format1 accepts a one-digit month when parsing, so showing month 3 of year Y gives "Mar
        // Y". On ParseException the header is set to empty text.
        String datestr = calV.getShowYear() + " " + calV.getShowMonth();
        try {
            textDate.append(format2.format(format1.parse(datestr)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        view.setText(textDate);
        view.setTextColor(Color.WHITE);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
        }
    }

    /**
     * 创建日历主界面
     */
    private void addGridView() {
        // 控制日历大小
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Width and height are in pixels. Only a display of exactly 480 by 800 gets the wider
        // 69-pixel columns; every other size keeps 46.
        int Width = display.getWidth();
        int Height = display.getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);// 7天
        gridView.setColumnWidth(46);
        if (Width == 480 && Height == 800) {
            gridView.setColumnWidth(69);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉gridview选中的背景色
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setBackgroundResource(R.color.light_gray_bg);// 背景浅灰
        gridView.setPadding(1, 1, 1, 1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // gridView每个item点击事件

                if ((position - 1) != -1) {
                    // The condition is false only for position 0, so that cell is never marked as
                    // checked.
                    calV.setcheck(position);
                }
                // 获取被点击日期
                String scheduleDay = calV
                        .getDateByClickItem(position)
                        .split("\\.")[0];
                // 获取被点击的年份或月份
                String titleYear = calV.getShowYear();
                // 月份
                String titleMonth = calV.getShowMonth();
                // 年
                year_c = Integer.parseInt(titleYear);
                // 月
                month_c = Integer.parseInt(titleMonth);
                // 日
                day_c = Integer.parseInt(scheduleDay);
                jumpMonth = 0; // year_c and month_c are now the shown month
                // Zero-pads month and day into yyyyMMdd for UpDate. For example, month "3" and day
                // "7" give the year plus "0307", and month "11" with day "5" give the year plus
                // "1105".
                if (titleMonth.length() == 1 && scheduleDay.length() == 1) {
                    currentDate = titleYear + "0" + titleMonth + "0"
                            + scheduleDay;
                } else if (titleMonth.length() == 1 && scheduleDay.length() == 2) {
                    currentDate = titleYear + "0" + titleMonth + scheduleDay;
                } else if (titleMonth.length() == 2 && scheduleDay.length() == 1) {
                    currentDate = titleYear + titleMonth + "0" + scheduleDay;
                } else {
                    currentDate = titleYear + titleMonth + scheduleDay;
                }
                // 处理上个月的月初和下个月的月末，可点击显示上个月或下个月
                // 如果被点击为上个月或下个月日期，获取上个月或下个月。
                // 获取当前显示的月中的起始位置
                int startPosition = calV.getStartPositon();
                // 获取当前显示的月中的终止位置
                int endPosition = calV.getEndPosition();
                // Positions from startPosition to endPosition belong to the shown month and start
                // a load. A tap on a leading or trailing day of a neighbouring month moves the
                // grid instead, by one month from the month just stored in year_c and month_c,
                // because jumpMonth was reset above.
                if (position >= startPosition && position <= endPosition) {
                    Toast.makeText(getActivity(),
                            "被点击的日期 :" + titleYear + "年" + titleMonth + "月"
                                    + scheduleDay + "日", Toast.LENGTH_LONG)
                            .show();
                    SimpleDateFormat sa = new SimpleDateFormat("yyyyMMdd");
                    UpDate(currentDate);
                } else if (position < startPosition) {
                    getPreviousMonth();
                } else if (position > endPosition) {
                    getNextMonth();
                }
            }
        });
        gridView.setLayoutParams(params);
    }

    /**
     * 点击上一个月
     */
    public void getPreviousMonth() {
        // jumpMonth is an offset from year_c/month_c, so two taps give -2. The grid and the header
        // are rebuilt from a fresh CalendarView each time.
        jumpMonth--; // 上一个月
        calV = new CalendarView(getActivity(), getActivity().getResources(),
                jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);
    }

    /**
     * 点击下一个月
     */
    public void getNextMonth() {
        // Works like getPreviousMonth, but raises the offset by one.
        jumpMonth++; // 下一个月
        calV = new CalendarView(getActivity(), getActivity().getResources(),
                jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page events use the tag from the constructor, which is null when the no-argument
        // constructor was used.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

}
