/*
 * Checks the option calculator page under Robolectric. setUp opens the options menu, lets the main
 * looper settle and keeps the view of pager page 0. Each test then types the five inputs through
 * calculate, taps the button and reads the result views, toasts or input fields. The expected call
 * and put prices are worked by hand from Black-Scholes below, and MathUtil.normDist and the help
 * page StateActivity are checked on their own.
 */
package com.fx168.calculator;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;
import com.fx168.anxin.activity.BaseActivity;
import com.fx168.anxin.activity.NewsListTest;
import com.fx168.anxin.activity.CalaulatorFragment;
import com.fx168.anxin.adapter.OptionsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The option calculator, page 0 of the options area (menu 0). */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
	/**
	 * Root view of pager item 0, set again by setUp before every test; text and calculate look up
	 * all their views inside it.
	 */
	private View page;

	@Before
	public void setUp() {
		StandIn.use();
		BaseActivity activity = NewsListTest.open(0).get();
		// Runs everything posted to the main looper while the activity started, so the pager and
		// its first page exist before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The pager's view id is the hash code of the string "VP"; any other value makes
		// findViewById return null and the next line fail at getAdapter().
		ViewPager pager = (ViewPager) activity.findViewById("VP".hashCode());
		assertTrue(((OptionsAdapter) pager.getAdapter()).getItem(0) instanceof CalaulatorFragment);
		page = ((OptionsAdapter) pager.getAdapter()).getItem(0).getView();
		// isShown is true only when the view and all its ancestors are visible and attached, so
		// this proves the page is on screen and not just created.
		assertTrue(page.isShown());
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Types S, T (months), E, volatility % and rate % and taps 计算. */
	private void calculate(String s, String t, String e, String vol, String rate) {
		// The arrays are matched by index: values[i] goes into the field ids[i], so the parameter
		// order S, T, E, volatility, rate must stay the same as the id order.
		String[] values = { s, t, e, vol, rate };
		int[] ids = { R.id.price, R.id.deadline, R.id.strike_price, R.id.volatility, R.id.rate };
		for (int i = 0; i < ids.length; i++) {
			((EditText) page.findViewById(ids[i])).setText(values[i]);
		}
		// Cleared before the click so that getTextOfLatestToast can afterwards only return a toast
		// raised by this calculation.
		ShadowToast.reset();
		page.findViewById(R.id.calculate).performClick();
	}

	/*
	 * Black-Scholes by hand, t = T/12, d1 = (ln(S/E) + (r + v^2/2)t) / (v sqrt t), d2 = d1 - v sqrt t,
	 * call = S N(d1) - E e^(-rt) N(d2), put = call - S + E e^(-rt) (parity); shown to 3 digits.
	 * Set 1: S=E=2300, t=0.5, v=0.2, r=0.05: d1 = 0.035/0.141421 = 0.24749, d2 = 0.10607,
	 * N(d1) = 0.59773, N(d2) = 0.54224, e^-0.025 = 0.97531; call = 1374.79 - 1216.35 = 158.44,
	 * put = 158.44 - 2300 + 2243.21 = 101.65.
	 * Set 2: S=2100, E=2000, t=0.25, v=0.3, r=0.04: ln 1.05 = 0.04879, d1 = (0.04879 + 0.02125)/0.15
	 * = 0.46693, d2 = 0.31693, N = 0.67973 and 0.62435, e^-0.01 = 0.99005;
	 * call = 1427.43 - 1236.28 = 191.14, put = 191.14 - 2100 + 1980.10 = 71.24.
	 */
	@Test
	public void callAndPutForTwoInputSets() {
		// Set 1 of the comment above: 6 months is t = 0.5, and 20 and 5 are percents. Three
		// significant digits turn 158.44 into "158.0" and 101.65 into "102.0".
		calculate("2300", "6", "2300", "20", "5");
		assertEquals("158.0", text(R.id.rose));
		assertEquals("102.0", text(R.id.fall));
		// S, T and E are cleared; volatility and rate stay for the next run
		assertEquals("", text(R.id.price) + text(R.id.deadline) + text(R.id.strike_price));
		assertEquals("20", text(R.id.volatility));
		assertEquals("5", text(R.id.rate));

		// Set 2 retypes volatility and rate, replacing the kept 20 and 5; 191.14 shows as "191.0",
		// and 71.24 keeps three digits as "71.2".
		calculate("2100", "3", "2000", "30", "4");
		assertEquals("191.0", text(R.id.rose));
		assertEquals("71.2", text(R.id.fall));
	}

	/** A locale whose decimal separator is a comma shows the same results. */
	@Test
	@Config(qualifiers = "de-rDE")
	public void commaLocaleGivesTheSameResults() {
		// Proves the qualifier really switched the default locale, since under a dot locale this
		// test would check nothing; the results below still use a dot.
		assertEquals(',', new java.text.DecimalFormatSymbols().getDecimalSeparator());
		calculate("2300", "6", "2300", "20", "5");
		assertEquals("158.0", text(R.id.rose));
		assertEquals("102.0", text(R.id.fall));
	}

	@Test
	public void emptyFieldAndLoneDotAreRefused() {
		// A rate that is only a space is refused as empty, the same as a field with no text.
		calculate("2300", "6", "2300", "20", " ");
		assertEquals("数据不能为空,请输入", ShadowToast.getTextOfLatestToast());
		// A lone dot is not empty, so it passes that check and is refused as not a number instead.
		calculate("2300", ".", "2300", "20", "5");
		assertEquals("有非法字符，请重新输入", ShadowToast.getTextOfLatestToast());
		// nothing was computed and the fields are kept
		assertEquals("", text(R.id.rose) + text(R.id.fall));
		// The dot is still there, so a refused run does not clear S, T and E the way a successful
		// run does.
		assertEquals(".", text(R.id.deadline));
	}

	/** Normal table values to 7 places, in both branches of the approximation (|z| below and above 1.27). */
	@Test
	public void normDistMatchesTheNormalTable() {
		// normDist(z) is P(Z ≤ z) for the standard normal: 0.5 falls in the inner branch and 1.96,
		// -2.5 and 3 in the outer one, with -2.5 also checking a negative z.
		assertEquals(0.6914625, MathUtil.normDist(0.5), 1e-7);
		assertEquals(0.9750021, MathUtil.normDist(1.96), 1e-7);
		assertEquals(0.0062097, MathUtil.normDist(-2.5), 1e-7);
		assertEquals(0.9986501, MathUtil.normDist(3), 1e-7);
	}

	@Test
	public void statePageShowsItsText() {
		StateActivity state = Robolectric.buildActivity(StateActivity.class).setup().get();
		// The content frame's first child is the inflated layout root, and that root's first child
		// must be the TextView, so changing the nesting of the layout breaks these casts.
		View root = ((ViewGroup) state.findViewById(android.R.id.content)).getChildAt(0);
		String shown = ((TextView) ((ViewGroup) root).getChildAt(0)).getText().toString();
		assertEquals(state.getString(R.string.state_text), shown);
		assertTrue(shown.contains("到期月数"));
		assertEquals("说明", state.getTitle().toString());
	}
}
