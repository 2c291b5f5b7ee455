/*
 * Collects five numbers (price, deadline in months, strike price, volatility and rate) and, when
 * the calculate button is tapped, turns them into two results shown in tv_rose and tv_fall.
 * onCreateView inflates the layout, binds the fields and registers this fragment as the click
 * listener. onClick checks the text, then computes MathUtil.normDist of MathUtil.N_dOne and N_dTwo
 * and of their negations, and passes those two pairs to MathUtil.rose and MathUtil.fall. onResume
 * and onPause bracket the visible time with Umeng page-start and page-end events.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fx168.anxin.R;
import com.fx168.calculator.DeptSelectDialog;
import com.fx168.calculator.MathUtil;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.InjectView;

@SuppressLint("ValidFragment")
public class CalaulatorFragment<Bitmap> extends Fragment implements
        View.OnClickListener {
    @InjectView(R.id.rate)
    EditText et_rate;
    @InjectView(R.id.strike_price)
    EditText et_strike_price;
    @InjectView(R.id.deadline)
    EditText et_deadline;
    @InjectView(R.id.price)
    EditText et_price;
    @InjectView(R.id.volatility)
    EditText et_volatility;
    @InjectView(R.id.calculate)
    Button bt_calculate;
    @InjectView(R.id.fall)
    TextView tv_fall;
    @InjectView(R.id.rose)
    TextView tv_rose;
    /**
     * 自定义经纪商按钮
     */
    private Button customer_but;
    private DeptSelectDialog dialog;
    /**
     * 各大经纪商网址View
     */
    private GridView MyGridView;
    private String tag;
    private int OpenID;
    WebView wView;

    /**
     * Retaining the instance keeps this object across configuration changes. When the framework
     * has to create the fragment itself it uses this constructor, which leaves tag null and OpenID
     * 0.
     */
    public CalaulatorFragment() {
        setRetainInstance(true);
    }

    /**
     * Stores tag and OpenID; neither value is read anywhere in this class.
     */
    public CalaulatorFragment(String tag, int OpenID) {
        this.tag = tag;
        this.OpenID = OpenID;
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ScrollView calculator = (ScrollView) inflater.inflate(
                R.layout.activitycalculator_main, null);
        // String.hashCode is fixed by the Java language spec, so the root view gets the same id on
        // every run.
        calculator.setId("Calculator".hashCode());
        // The views are looked up directly in the layout just inflated, so when onClick runs the
        // fields refer to the views of this inflation.
        bt_calculate = (Button) calculator.findViewById(R.id.calculate);
        et_rate = (EditText) calculator.findViewById(R.id.rate);
        et_price = (EditText) calculator.findViewById(R.id.price);
        et_deadline = (EditText) calculator.findViewById(R.id.deadline);
        et_strike_price = (EditText) calculator.findViewById(R.id.strike_price);
        et_volatility = (EditText) calculator.findViewById(R.id.volatility);
        tv_fall = (TextView) calculator.findViewById(R.id.fall);
        tv_rose = (TextView) calculator.findViewById(R.id.rose);

        // onClick depends on this registration, because the calculate button is the only view
        // routed to this fragment.
        bt_calculate.setOnClickListener(this);
        MyGridView = (GridView) calculator.findViewById(R.id.MyGridView);
        return calculator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calculate:
                // Each field is trimmed first, so input made only of spaces counts as empty and
                // leads to the empty-input toast.
                String price = et_price.getText().toString().trim();
                String deadline = et_deadline.getText().toString().trim();
                String strike_price = et_strike_price.getText().toString()
                        .trim();
                String volatility = et_volatility.getText().toString().trim();
                String rate = et_rate.getText().toString().trim();
                // 非空判断
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(deadline)
                        && !TextUtils.isEmpty(strike_price)
                        && !TextUtils.isEmpty(volatility)
                        && !TextUtils.isEmpty(rate)) {
                    // 非法字符判断
                    if (price.equals(".") || deadline.equals(".")
                            || strike_price.equals(".") || volatility.equals(".")
                            || rate.equals(".")) {
                        // Only a lone "." is rejected here. Other text that is not a number, such
                        // as "1.2.3", reaches the Double constructors below, which throw
                        // NumberFormatException.
                        Toast.makeText(getActivity(), "有非法字符，请重新输入",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Every value is parsed again at each use. N_dOne is MathUtil.normDist
                        // applied to MathUtil.N_dOne of the five inputs, given in the order S, T,
                        // E, V, R.
                        double N_dOne = MathUtil.normDist(MathUtil.N_dOne(
                                new Double(price),// S-价格
                                new Double(deadline),// T-月数
                                new Double(strike_price),// E-执行价格
                                new Double(volatility),// V-波动率
                                new Double(rate)));// R-利率

                        System.out.println(N_dOne);

                        double N_dTwo = MathUtil.normDist(MathUtil.N_dTwo(
                                new Double(price), new Double(deadline),
                                new Double(strike_price),
                                new Double(volatility), new Double(rate)));
                        System.out.println(N_dTwo);

                        // 跌的结果是对以上两个数取负值
                        double N_dOne1 = MathUtil.normDist(-MathUtil.N_dOne(
                                new Double(price), new Double(deadline),
                                new Double(strike_price),
                                new Double(volatility), new Double(rate)));

                        System.out.println(N_dOne1);

                        double N_dTwo2 = MathUtil.normDist(-MathUtil.N_dTwo(
                                new Double(price), new Double(deadline),
                                new Double(strike_price),
                                new Double(volatility), new Double(rate)));

                        System.out.println(N_dTwo2);

                        // rose takes the pair computed from the positive arguments and fall takes
                        // the pair from the negated ones. Volatility is not passed to either call;
                        // it only enters through N_dOne and N_dTwo.
                        double rose = MathUtil.rose(new Double(price),
                                new Double(deadline), new Double(strike_price),
                                new Double(rate), N_dOne, N_dTwo);
                        double fall = MathUtil.fall(new Double(price),
                                new Double(deadline), new Double(strike_price),
                                new Double(rate), N_dOne1, N_dTwo2);
                        // The formatted value goes through Double.toString, so the text follows
                        // Java's double formatting; for example, a whole number shows a trailing
                        // ".0".
                        tv_rose.setText(Double.toString(MathUtil.format(rose)));
                        tv_fall.setText(Double.toString(MathUtil.format(fall)));
                        // 清空内容
                        et_price.setText("");
                        et_deadline.setText("");
                        et_strike_price.setText("");
                    }
                } else {
                    Toast.makeText(getActivity(), "数据不能为空,请输入", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is a fixed string, not the tag passed to the constructor. onPause ends the
        // same name, so the start and end events pair up.
        MobclickAgent.onPageStart("预约开户");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约开户");
    }
}
