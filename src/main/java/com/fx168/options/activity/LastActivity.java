/*
 * Shows the outcome of a strategy exercise and lets the user try other settlement prices. onCreate
 * reads the strategy key, a sub-mode "qubie" and eight profit and loss figures from the intent. It
 * adds up those that belong to the key and shows the sum as the single row of a list. Each button
 * click then reads strike prices and premiums from the intent and a price typed into the edit
 * text. It recomputes profit or loss for that price through ComputationalUtile and replaces the
 * list row with the new text. The row list is created in initView, so initView has to run before
 * any row is added.
 */
package com.fx168.options.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fx168.anxin.R;
import com.fx168.options.adapter.ComputationalUtile;
import com.fx168.options.adapter.DemoAdapter;
import com.fx168.options.adapter.DemoBean;
import com.fx168.options.adapter.DemoBeanInfo;
import com.fx168.options.adapter.LastAdapter;

import java.util.ArrayList;
import java.util.List;

public class LastActivity extends Activity implements View.OnClickListener {
	private TextView name;
	private ImageButton go_back, next, up, down;
    private ImageView img;
    private EditText tv;
    /**
     * Strategy selector from the intent. It picks both the title and which legs the formulas
     * combine: 0 and 1 use one leg, 2 uses two legs chosen by qubie, and 3 mixes rose and fall
     * inputs.
     */
    int key=0;
        
    /**
     * Figures passed in by the sender. onCreate only adds them together, so a loss counts against
     * the total only if it arrives as a negative value.
     */
    Double buyEarnings=0.0;
    Double buyLoss=0.0;
    Double sellEarnings=0.0;
    Double sellLoss=0.0;
    Double buyFallEarnings=0.0;
    Double buyFallLoss=0.0;
    Double sellFallEarnings=0.0;
    Double sellFallLoss=0.0;
    /**
     * Sub-mode used only when key is 2: 1 selects the rose legs and 2 the fall legs. Any other
     * value adds no total to the text.
     */
    int qubie=1;
    
    private ListView lastListView=null;
    private LastAdapter lastAdapter = null;
    private List<DemoBeanInfo> dates = null;
	private DemoBean d=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan rather than resize, so the soft keyboard shifts the window instead of shrinking the
		// list when the price box gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.strategy_last);
		initView();
		up.setOnClickListener(this);
		down.setOnClickListener(this);
		go_back.setOnClickListener(this);
		// An absent extra gives 0. That still sets up the key 0 sums below, but no title or
		// picture is set.
		key=getIntent().getIntExtra("key", 0);
		if (key==1) {
			name.setText("策略 "+2);
			img.setBackgroundResource(R.drawable.b2_options);
		}else if (key==2) {
			name.setText("策略 "+3);
			img.setBackgroundResource(R.drawable.c_options);
		}else if (key==3) {
			name.setText("策略 "+4);
			img.setBackgroundResource(R.drawable.d1_options);
		}
		// Each default is the field's own starting value (1 or 0.0), so a missing extra keeps that
		// value.
		qubie=getIntent().getIntExtra("qubie",1);
		buyEarnings=getIntent().getDoubleExtra("buyEarnings", buyEarnings);//买涨盈
		buyLoss=getIntent().getDoubleExtra("buyLoss", buyLoss);		//买涨亏
		sellEarnings=getIntent().getDoubleExtra("sellEarnings", sellEarnings);//卖涨盈
		sellLoss=getIntent().getDoubleExtra("sellLoss", sellLoss);		//卖涨亏
		buyFallEarnings=getIntent().getDoubleExtra("buyFallEarnings", buyFallEarnings);//买跌盈
		buyFallLoss=getIntent().getDoubleExtra("buyFallLoss", buyFallLoss);//买跌亏
		sellFallEarnings=getIntent().getDoubleExtra("sellFallEarnings", sellFallEarnings);//卖跌盈
		sellFallLoss=getIntent().getDoubleExtra("sellFallLoss", sellFallLoss);//卖跌亏
		String sql="你成功执行了策略,";
		// Example: key 2 and qubie 1 with buyEarnings 30, sellLoss -10 and the other two at 0
		// gives a total of 20, which is then passed through ComputationalUtile.format.
		if(key==0){
			sql+="盈亏："+ComputationalUtile.format(buyEarnings+buyLoss)+"\n";
		}else if(key==1){
			sql +="盈亏："+ComputationalUtile.format(sellEarnings+sellLoss)+"\n";
		} else if(key==2){
			if(qubie==1){
				System.out.println("buyLoss"+buyLoss);System.out.println("buyEarnings"+buyEarnings);
				System.out.println("sellLoss"+sellLoss);System.out.println("sellEarnings"+sellEarnings);
				sql+="总盈亏："+ComputationalUtile.format(buyLoss+sellLoss+buyEarnings+sellEarnings);
			}else if(qubie==2){
				sql +="总盈亏："+ComputationalUtile.format(sellFallEarnings+buyFallEarnings+sellFallLoss+buyFallLoss);
			}
		}else if(key==3){
			sql+="总盈亏："+ComputationalUtile.format(sellLoss+buyLoss+sellFallLoss+buyFallLoss+sellEarnings+buyEarnings+sellFallEarnings+buyFallEarnings)+"\n";
		}
		// This local shadows the field d; the list starts with only this one summary row.
		DemoBeanInfo d = new DemoBeanInfo();
		d.setTitle(sql);
		dates.add(d);
		// A new adapter is built over the list each time, rather than the old one being notified.
		lastAdapter = new LastAdapter(getApplication(), dates);
		lastListView.setAdapter(lastAdapter);
	}

	/**
	 * Binds the views and creates the empty row list. next is bound too, but a click on it only
	 * reaches the shared recalculation in onClick.
	 */
	private void initView() {
		this.go_back = (ImageButton) findViewById(R.id.go_back);
		this.next = (ImageButton) findViewById(R.id.next);
		this.tv=(EditText)findViewById(R.id.et);
		this.name=(TextView)findViewById(R.id.last_name);
		this.img=(ImageView)findViewById(R.id.last_img);
		this.up=(ImageButton)findViewById(R.id.up);
		this.down=(ImageButton)findViewById(R.id.down);
		lastListView = (ListView)findViewById(R.id.lastList);
		dates = new ArrayList<DemoBeanInfo>();
		d=new DemoBean();
	}

	/**
	 * Keeps the last accepted price. When the current text fails validation, the recalculation
	 * reuses it, and it starts at 0 before any valid entry.
	 */
	double price;
	/**
	 * Every click, whatever its id, first does its own work in the switch and then falls through
	 * to the recalculation below, so back also recalculates after finish is called.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.up:
			// A trimmed empty string is rejected, and so is any text that is not a number, such
			// as a lone "." or "-".
			if (tv.getText().toString().trim().equals("")) {
				Toast.makeText(getApplication(), "数据不能为空", Toast.LENGTH_SHORT).show();
			} else if (!isNumber(tv.getText().toString())) {
				Toast.makeText(getApplication(), "数据错误，请重新输入", Toast.LENGTH_SHORT).show();
			}else {
				// 50 is added as a double before the string concatenation, so "100" becomes
				// "150.0". Down subtracts 50 the same way.
				tv.setText(Double.valueOf(tv.getText().toString())+50+"");
			}
			break;
		case R.id.down:
			if (tv.getText().toString().trim().equals("")) {
				Toast.makeText(getApplication(), "数据不能为空", Toast.LENGTH_SHORT).show();
			} else if (!isNumber(tv.getText().toString())) {
				Toast.makeText(getApplication(), "数据错误，请重新输入", Toast.LENGTH_SHORT).show();
			}else {
				tv.setText(Double.valueOf(tv.getText().toString())-50+"");
			}
			break;
		
		case R.id.next:
			break;
		default:
			break;
		}
		
			DemoBeanInfo data = new DemoBeanInfo();
			// Strike prices and premiums are read from the intent on every click, and each
			// defaults to 0 when absent.
			Double rose= getIntent().getDoubleExtra("rose", 0);			
			Double strikeprice =getIntent().getDoubleExtra("strikeprice", 0);
			Double rose2=getIntent().getDoubleExtra("rose2", 0);
			Double strikeprice2=getIntent().getDoubleExtra("strikeprice2", 0);
			Double fall=getIntent().getDoubleExtra("fall",0);
			Double fall2=getIntent().getDoubleExtra("fall2", 0);
			System.out.println(rose);
			System.out.println(strikeprice);
			System.out.println("rose2:"+rose2);
			System.out.println("strikeprice2:"+strikeprice2);
			String result="你成功执行了策略,";
			// Checks the typed price again. A bad entry shows a toast here too, but the
			// calculation still runs with the previous price.
			if (tv.getText().toString().trim().equals("")) {
				Toast.makeText(getApplication(), "数据不能为空", Toast.LENGTH_SHORT).show();
			} else if (!isNumber(tv.getText().toString())) {
				Toast.makeText(getApplication(), "数据错误，请重新输入", Toast.LENGTH_SHORT).show();
			}else {
				price=Double.valueOf(tv.getText().toString());
			}
			
			 // These locals shadow the fields of the same names, so the results here never mix
			 // with the figures read in onCreate.
			 double buyEarnings=0.0;
			 double buyLoss=0.0;
			 double sellEarnings=0.0;
			 double sellLoss=0.0;
			 double buyFallEarnings=0.0;
			 double buyFallLoss=0.0;
			 
			double sellFallLoss2=0.0;
			double sellFallLoss=0.0;
		
			// The loop index is unused, so each pass repeats the same assignment. If
			// DemoAdapter.datas is empty, no branch runs and every figure stays 0.0.
			if (key==0) {
				for (int i = 0; i < DemoAdapter.datas.size(); i++) {	
				// A price at or below the strike keeps only the premium as the loss; above it, the
				// gain comes from ComputationalUtile.buyEarnings. The loss is negated in the sum,
				// so a positive premium lowers the result.
				if(price <= strikeprice){	
					buyLoss = Double.valueOf(rose);				
				}else if (price > strikeprice) {
					buyEarnings = ComputationalUtile.format(ComputationalUtile.buyEarnings(price, Double.valueOf(strikeprice), Double.valueOf(rose)));//计算买入看涨盈利
					
				    }				
				}
				result += "盈亏："+ComputationalUtile.format(-buyLoss + buyEarnings)+"\n";			
			}
			else if (key==1) {
				// Same split as key 0, but the kept premium is added to the sum rather than
				// negated.
				for (int i = 0; i < DemoAdapter.datas.size(); i++) {
				if (price <= strikeprice) {
					sellLoss = Double.valueOf(rose);					
				}else if (price > strikeprice) {
					sellEarnings = ComputationalUtile.format(ComputationalUtile.sellLoss(price, Double.valueOf(strikeprice), Double.valueOf(rose)));//计算卖出涨出亏损
				}
			}
				result += "盈亏："+ComputationalUtile.format(sellLoss + sellEarnings)+"\n";
				
			}
			else if (key==2) {				
				if (qubie == 1) {
					for (int i = 0; i < DemoAdapter.datas.size(); i++) {
					// Example with strikeprice 100 and strikeprice2 120: a price of 110 is above
					// the first strike and at or below the second, so the second branch runs. A
					// price of 90 takes the third branch and 130 the fourth. The first branch
					// applies only when strikeprice2 is below strikeprice.
					if(price <= strikeprice && price > strikeprice2){
						buyLoss = Double.valueOf(rose);
						sellEarnings = ComputationalUtile.format(ComputationalUtile.sellLoss(price, Double.valueOf(strikeprice2), Double.valueOf(rose2)));
					}else if (price > strikeprice && price <= strikeprice2) {
						buyEarnings = ComputationalUtile.format(ComputationalUtile.buyEarnings(price, Double.valueOf(strikeprice), Double.valueOf(rose)));
						sellLoss = Double.valueOf(rose2);
					}else if (price <= strikeprice && price <= strikeprice2) {
						buyLoss = Double.valueOf(rose);
						sellLoss =Double.valueOf(rose2);
					}else if (price > strikeprice && price > strikeprice2) {
						buyEarnings = ComputationalUtile.format(ComputationalUtile.buyEarnings(price, Double.valueOf(strikeprice), Double.valueOf(rose)));//计算买入看涨盈利
						sellEarnings = ComputationalUtile.format(ComputationalUtile.sellLoss(price, Double.valueOf(strikeprice2), Double.valueOf(rose2)));
					} 
				  }					 
					// buyLoss is subtracted while sellLoss is added, so rose lowers the result and
					// rose2 raises it.
					result += "盈亏："+ComputationalUtile.format(-buyLoss + sellLoss + buyEarnings + sellEarnings)+"\n";
					}
				else if (qubie == 2) {
					for (int i = 0; i < DemoAdapter.datas.size(); i++) {
					// Fall-side counterpart of the rose spread, with strict and non-strict bounds
					// swapped: a price equal to a strike counts as at or above it.
					if (price < strikeprice && price >= strikeprice2) {
						buyFallEarnings = ComputationalUtile.format(ComputationalUtile.buyFallEarnings(price, Double.valueOf(strikeprice), Double.valueOf(fall)));
						sellFallLoss = Double.valueOf(fall2);
					}else if (price >= strikeprice && price < strikeprice2) {
						buyFallLoss = Double.valueOf(fall);
						sellFallLoss2 = ComputationalUtile.format(ComputationalUtile.sellFallLoss(price, Double.valueOf(strikeprice2), Double.valueOf(fall2)));
					}else if (price < strikeprice&&price < strikeprice2) {
						buyFallEarnings = ComputationalUtile.format(ComputationalUtile.buyFallEarnings(price, Double.valueOf(strikeprice), Double.valueOf(fall)));
						sellFallLoss2 = ComputationalUtile.format(ComputationalUtile.sellFallLoss(price, Double.valueOf(strikeprice2), Double.valueOf(fall2)));
					}else if (price >= strikeprice && price >= strikeprice2) {
						buyFallLoss = Double.valueOf(fall);
						sellFallLoss = Double.valueOf(fall2);
					}
				}
					// Only buyFallLoss is negated; both sell figures are added.
					result += "盈亏："+ComputationalUtile.format(buyFallEarnings + sellFallLoss2 + (-buyFallLoss) + sellFallLoss)+"\n";
				}
				}else if (key==3) {
					for (int i = 0; i < DemoAdapter.datas.size(); i++) {
			 // Example with strikeprice 100 and strikeprice2 90: a price of 95 is at or below 100
			 // and at or above 90, so the third branch keeps both premiums and the result is -rose
			 // - fall. A price of 80 takes the first branch and 120 the second.
			 if (price <= strikeprice&& price < strikeprice2) {
				buyLoss = Double.valueOf(rose);
				buyFallEarnings = 	ComputationalUtile.format(ComputationalUtile.buyFallEarnings(price, Double.valueOf(strikeprice2), Double.valueOf(fall)));
			}else if (price > strikeprice && price >= strikeprice2) {
				buyEarnings = ComputationalUtile.format(ComputationalUtile.buyEarnings(price, Double.valueOf(strikeprice), Double.valueOf(rose)));//计算买入看涨盈利
				buyFallLoss = Double.valueOf(fall);
			}else if (price <= strikeprice && price >= strikeprice2) {
				buyLoss = Double.valueOf(rose);
				buyFallLoss = Double.valueOf(fall);
			}else if (price > strikeprice && price < strikeprice2) {
				buyEarnings = ComputationalUtile.format(ComputationalUtile.buyEarnings(price, Double.valueOf(strikeprice), Double.valueOf(rose)));
				buyFallEarnings = ComputationalUtile.format(ComputationalUtile.buyFallEarnings(price, Double.valueOf(strikeprice2), Double.valueOf(fall)));
			}
			}
			result += "盈亏："+ComputationalUtile.format(-buyLoss + buyFallEarnings + buyEarnings + (-buyFallLoss))+"\n";
			}
			// The single row is replaced, not appended to, so the list shows only the latest
			// result.
			dates.clear();
			data.setTitle(result);
			dates.add(data);
			lastAdapter = new LastAdapter(getApplication(), dates);
			lastListView.setAdapter(lastAdapter);
		}

	/**
	 * Accepts whatever Double.valueOf parses, which trims surrounding whitespace and also takes
	 * forms such as "NaN" or "1e3". Only a NumberFormatException maps to false.
	 */
	private static boolean isNumber(String text) {
		try {
			Double.valueOf(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	}
