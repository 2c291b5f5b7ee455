/*
 * Tests list adapters on their own, outside any screen. ToolListAdapter and WangdianListAdapter
 * fetch from the server through BrushUpDate. ToolListAdapter and ToolduihuanListAdapter are also
 * fed hand-built Messages straight into their handler. answer() builds such a message from
 * organ/price pairs, and rows() from CalendarJobTest turns an adapter's rows into text, drawn into
 * one shared ListView parent.
 */
package com.fx168.anxin.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;
import com.fx168.anxin.types.ChildIBranch;
import com.fx168.anxin.types.ExchangeRate;
import com.fx168.anxin.types.Group;
import com.fx168.anxin.types.IBranchData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.fx168.anxin.activity.CalendarJobTest.rows;
import static com.fx168.anxin.activity.NewsListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tool adapters no screen hosts, given a list by a caller, and the price-list rules. */
@RunWith(RobolectricTestRunner.class)
public class ToolAdaptersTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ListView parent;

	@Before
	public void setUp() {
		StandIn.use();
		// A fresh ListView serves as the getView parent in every test.
		parent = new ListView(context);
	}

	@Test
	public void rateTableShowsEachCurrencysMiddleRateAndSaysWhenTheServerIsDown() throws Exception {
		final ToolListAdapter rates = new ToolListAdapter(context);
		// BrushUpDate fetches in the background, so the count is polled until all 14 currencies
		// are in.
		rates.BrushUpDate();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rates.getCount() == 14;
			}
		});
		String shown = rows(rates, parent);
		// Only the text before HKD is compared, which fixes the first two rows exactly.
		assertEquals("RUB 卢布 17.5200 \nGBP 英镑 1036.8600 \n", shown.substring(0, shown.indexOf("HKD")));
		assertTrue(shown.contains("THB 泰国铢 18.9200 \n")); // its first bank does not quote it

		// Binds a socket to a free port and then closes it, so the URL points at a port with
		// nothing listening and the fetch fails.
		ServerSocket free = new ServerSocket(0);
		FX168Setting.SERVER_URL = "http://127.0.0.1:" + free.getLocalPort() + "/";
		free.close();
		final ToolListAdapter none = new ToolListAdapter(context);
		none.BrushUpDate();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您的网络不给力呀，稍候再试吧！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A failed fetch leaves the adapter empty.
		assertEquals(0, none.getCount());
	}

	@Test
	public void rateWithoutAPriceLeavesItsRecycledRowBlank() {
		ToolListAdapter rates = new ToolListAdapter(context);
		// The second bank's price is 0, the case whose row should show nothing.
		Message msg = answer("甲银行", "6.1", "乙银行", "0");
		((ExchangeRate) ((Group<?>) msg.obj).get(0)).setCurrency("USD");
		rates.handler.handleMessage(msg);
		// Row 0's view is passed back as convertView for row 1, so row 1 has to clear the first
		// bank's texts rather than inherit them.
		View row = rates.getView(1, rates.getView(0, null, parent), parent);
		assertEquals("", ((TextView) row.findViewById(R.id.tool_bankname)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.tool_price)).getText().toString());
	}

	@Test
	public void branchListShowsTheChosenGroupsBranches() throws Exception {
		final Spinner spinner = new Spinner(context);
		final WangdianListAdapter fetched = new WangdianListAdapter(context, spinner);
		fetched.BrushUpDate();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return spinner.getAdapter() != null;
			}
		});
		assertEquals(6, spinner.getAdapter().getCount());
		assertEquals("上海", spinner.getAdapter().getItem(0));
		final Object first = spinner.getAdapter();
		// A second fetch must replace the groups rather than append to them. The test waits for a
		// new spinner adapter object to know the fetch has landed.
		fetched.BrushUpDate(); // a second fetch lists each group once
		waitFor(() -> spinner.getAdapter() != first);
		assertEquals(6, spinner.getAdapter().getCount());
		assertEquals("上海浦东营业部 \n上海徐汇营业部 \n上海静安营业部 \n", rows(fetched, parent));
		// Brush(n) switches the listed branches to those of group n.
		fetched.Brush(1);
		assertEquals("北京朝阳营业部 \n北京海淀营业部 \n", rows(fetched, parent));
		fetched.Brush(3); // fewer branches than the group's index
		assertEquals("南京营业部 \n苏州营业部 \n", rows(fetched, parent));

		// a caller's list of one group with more branches than groups
		IBranchData group = new IBranchData();
		ArrayList<ChildIBranch> children = new ArrayList<ChildIBranch>();
		for (String name : new String[] { "甲", "乙", "丙" }) {
			ChildIBranch child = new ChildIBranch();
			child.setName(name);
			children.add(child);
		}
		group.setChildBranchs(children);
		Group<IBranchData> groups = new Group<IBranchData>();
		groups.add(group);
		// This constructor takes no Spinner; the list comes from setIBranchDatas instead of a
		// fetch.
		WangdianListAdapter given = new WangdianListAdapter(context, 0);
		given.setIBranchDatas(groups);
		assertEquals("甲 \n乙 \n丙 \n", rows(given, parent));
		assertEquals("乙", given.getItem(1).getName());
	}

	@Test
	public void bottomMenuShowsTheCallersItems() {
		BottomMenuAdapter menu = new BottomMenuAdapter(context, new String[] { "买入", "卖出" });
		assertEquals("买入 \n卖出 \n", rows(menu, parent));
		// Reusing row 0's view for row 1 must replace its text.
		assertEquals("卖出", ((TextView) menu.getView(1, menu.getView(0, null, parent), parent)
				.findViewById(R.id.BottomMenutv)).getText().toString());
	}

	private static ExchangeRate rate(String organ, String price) {
		ExchangeRate r = new ExchangeRate();
		r.setBank(organ);
		r.setOrgan(organ);
		r.setPrice(price);
		return r;
	}

	/**
	 * Reads the arguments as organ/price pairs. An odd count reads past the end and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Message answer(String... organPrice) {
		Group<ExchangeRate> g = new Group<ExchangeRate>();
		for (int i = 0; i < organPrice.length; i += 2) {
			g.add(rate(organPrice[i], organPrice[i + 1]));
		}
		Message msg = new Message();
		msg.what = 4369;
		msg.obj = g;
		return msg;
	}

	@Test
	public void bankPricesDropEmptyOnesAndSortAscending() {
		ToolduihuanListAdapter banks = new ToolduihuanListAdapter(context);
		banks.handler.handleMessage(answer("甲银行", "615.10", "乙银行", "", "丙银行", "614.9"));
		// The empty price is dropped, and the rest are sorted ascending and shown with four
		// decimals: 614.9 becomes 614.9000 and comes before 615.10.
		assertEquals("丙银行 614.9000 \n甲银行 615.1000 \n", rows(banks, parent));
	}
}
