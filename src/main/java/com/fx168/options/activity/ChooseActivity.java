/*
 * Lets the user build an option strategy from a fixed table of strikes. On confirm it checks the
 * selection against the strategy chosen by the launching intent's key and computes payoffs at the
 * fixed price 2300. The table adapter is given the static handler and the dialog builder; case-0
 * messages to the handler add a row to the selection list that lvList shows. onClick reads the
 * selection through lvlistAdapter and sums earnings and losses with ComputationalUtile. It then
 * either starts LastActivity with the totals as extras or opens a SelectDialog whose text and
 * index depend on the strategy.
 */
package com.fx168.options.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fx168.anxin.R;
import com.fx168.options.adapter.ComputationalUtile;
import com.fx168.options.adapter.DemoAdapter;
import com.fx168.options.adapter.DemoBean;
import com.fx168.options.adapter.DemoBeanInfo;
import com.fx168.options.adapter.lvListAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ChooseActivity extends Activity implements View.OnClickListener {
	
	private ImageButton back,next,confirm;
	private ListView lvListView,lvList;
	/**
	 * Public and static so code outside this activity can post to it; it is null until the first
	 * onCreate and is reassigned on every one.
	 */
	public static Handler handler=null;
	private AlertDialog.Builder builder;
	private DemoAdapter adpAdapter=null;
	private List<DemoBeanInfo> dates;
	private DemoBeanInfo demoBeanInfo;
	private lvListAdapter lvlistAdapter=null;
	private String sql=null;
	/**
	 * Fixed underlying price that every payoff branch in onClick compares against the strikes.
	 */
	public final Double price=2300.0D;
	private TextView dialog_text,choose_name;
	private SelectDialog dialog=null;
	/**
	 * Strategy index from the intent extra "key", 0 when absent; being static, it holds the value
	 * from the most recent onCreate, and onClick branches on it.
	 */
	static int key=0;

	/**
	 * initView must run before initData, which uses lvListView and builder, and before the key
	 * handling, which sets choose_name; the handler is created last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.choose_price);
		
		//初始化组件
		initView();
		//初始化数据
		initData();
		
		Intent back_state = this.getIntent();
		key=back_state.getIntExtra("key", 0);
		// Keys 1 to 3 relabel choose_name; 0 or any other value keeps the layout's text.
		if(key!=0){
			if(key==1){
				choose_name.setText("2-2");
			}else if(key==2){
				choose_name.setText("3-2");
			}else if(key==3){
				choose_name.setText("4-2");
			}
		}
		//点击事件
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		confirm.setOnClickListener(this);
		//初始化message创建
		handler = new Handler()  
		{  
			@Override
			@SuppressLint("ShowToast")
			public void handleMessage (Message msg) {//此方法在ui线程运行  
				// Only what 0 is handled; other messages are ignored.
				switch(msg.what) {
				case 0: 
					// The bundle must carry "info" and a serialized "demoBeanInfo"; if the latter
					// is absent, getSerializable returns null and setTitle throws.
					sql= msg.getData().getString("info");
					demoBeanInfo=(DemoBeanInfo) msg.getData().getSerializable("demoBeanInfo");
					demoBeanInfo.setTitle(sql);
					// Selection is capped: with two or more entries in dates, the list backing
					// lvlistAdapter, the row is refused with a request to delete one. A false
					// return from add shows the already-selected toast instead.
					if(dates.size()<2){
						if(lvlistAdapter.add(demoBeanInfo)){
							lvlistAdapter.notifyDataSetChanged(); 
						}else{
							Toast.makeText(getApplication(), "已选择", Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(getApplication(), "请删除一条数据", Toast.LENGTH_SHORT).show();
					}
					break;  

				}
			}  

		};  
	}

	//初始化组件
	@SuppressLint("NewApi")
	private void initView() {
		back=(ImageButton) findViewById(R.id.back);
		next=(ImageButton) findViewById(R.id.next);
		confirm=(ImageButton) findViewById(R.id.confirm);
		lvListView=(ListView) findViewById(R.id.lvListView);
		lvList=(ListView) findViewById(R.id.lvList);
		dates=new ArrayList<DemoBeanInfo>();
		lvlistAdapter = new lvListAdapter(getApplicationContext(), dates);
		lvList.setAdapter(lvlistAdapter);
		choose_name=(TextView) findViewById(R.id.choose_name);
		// The themed two-argument AlertDialog.Builder constructor is missing on old platform
		// versions, so a NoSuchMethodError falls back to the plain one.
		try{  
			builder=new AlertDialog.Builder(this,R.style.MyDialog); 
			
		}catch(NoSuchMethodError e){  
			builder=new AlertDialog.Builder(this);  
		}  
		// Placeholder; the handler replaces it with each row it receives.
		demoBeanInfo=new DemoBeanInfo();
		dialog_text=(TextView) findViewById(R.id.dialog_text);
		
		
	}
	//初始化数据
	private void initData() {
		// Eleven fixed rows of three numeric strings; the middle values run from 2000 to 2500 in
		// steps of 50, around the 2300 price.
		List<DemoBean> demoDatas=new ArrayList<DemoBean>();   
		demoDatas.add(new DemoBean("307.22","2000","1.39"));  
		demoDatas.add(new DemoBean("259.32","2050","3.35"));  
		demoDatas.add(new DemoBean("213.32","2100","7.20"));  
		demoDatas.add(new DemoBean("170.26","2150","14.00"));  
		demoDatas.add(new DemoBean("131.32","2200","24.91"));  
		demoDatas.add(new DemoBean("97.52","2250","40.97"));  
		demoDatas.add(new DemoBean("69.51","2300","62.81"));  
		demoDatas.add(new DemoBean("47.45","2350","90.61"));  
		demoDatas.add(new DemoBean("30.97","2400","123.98"));  
		demoDatas.add(new DemoBean("19.32","2450","162.18"));  
		demoDatas.add(new DemoBean("11.51","2500","204.23"));  
		
		// The adapter gets the handler value current at this call; onCreate assigns its new
		// Handler only after initData returns, so reordering these calls changes what the adapter
		// holds.
		adpAdapter=new DemoAdapter(this, demoDatas, handler, builder);  
		lvListView.setAdapter(adpAdapter);
	}
	//弹出框
		private void showDialog(String text,int index) {
			// A new SelectDialog is built on every call; index matches the strategy key whose
			// validation failed.
			dialog=new SelectDialog(this, R.style.MyDialog, text, index);
		    dialog.show();
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.back:
			finish();
			break;
		//下一步
		case R.id.confirm:
			// Number of selected rows; each strategy branch shows a toast when it is zero.
			int count=lvlistAdapter.getCount();
			
			Intent intent=new Intent(ChooseActivity.this,LastActivity.class); 
			
			// Totals start at zero and accumulate across rows; rose, fall and the strike variables
			// keep only the last matching row's values, and those are what reach the extras.
			Double buyEarnings=0D;
			Double buyLoss=0D;
			Double sellEarnings=0D;
			Double sellLoss=0D;
			Double buyFallEarnings=0D;
			Double buyFallLoss=0D;
			Double sellFallEarnings=0D;
			Double sellFallLoss=0D;
			Double temp=0D;
			Double temo=0D;
			Double tema=0D;
			Double temc=0D;
			Double rose=0D;
			Double strikeprice=0D;
			Double fall=0D;
			Double rose2=0D;
			Double strikeprice2=0D;
			Double fall2=0D;
			DemoBeanInfo dbi;
			if(key==0){//判断key值,确定是哪个投资策略
				
				//判断条件判断按钮是否选中
				//计算盈亏
				if(count!=0){
					// Every selected row must have both Iscomfig and Ischeck equal to "1"; the
					// first row that differs stops the loop and shows dialog 0 without starting
					// LastActivity.
					boolean b=true;
					for (int i = 0; i < count; i++) {
						dbi=(DemoBeanInfo) lvlistAdapter.getItem(i);
						if("1".equals(dbi.getIscomfig())&&"1".equals(dbi.getIscheck())){
							rose=Double.valueOf(dbi.getDemoBean().getRose());
							strikeprice=Double.valueOf(dbi.getDemoBean().getStrike_price());
							
							// At or below the strike the row adds its rose value to buyLoss; above
							// it, ComputationalUtile.buyEarnings supplies the gain. Example: a
							// 2300 strike at price 2300 takes the loss branch.
							if(price<=strikeprice){
								buyLoss=buyLoss+rose;
							}else if(price>strikeprice){
								temp=ComputationalUtile.buyEarnings(price, strikeprice, rose);
								buyEarnings=buyEarnings+temp;
							}
						}else{
							b=false;
							break;
						}
					}
					if(b){
						intent.putExtra("rose", rose);
						intent.putExtra("strikeprice", strikeprice);
						intent.putExtra("buyEarnings", buyEarnings);
						// buyLoss is sent with its sign flipped.
						intent.putExtra("buyLoss", -buyLoss);
						intent.putExtra("key", key);
						startActivity(intent); 
					}else{
						showDialog(getResources().getString(R.string.dialog_text_1),0);
					}
				}else{

					Toast.makeText(getApplication(), "请选择期权买卖", Toast.LENGTH_SHORT).show();
				
				}
				
			}else if(key==1){
				if(count!=0){
					boolean b=true;
					for (int i = 0; i < count; i++) {
						dbi=(DemoBeanInfo) lvlistAdapter.getItem(i);
						// Same validation as key 0 but with Ischeck "2": at or below the strike
						// rose is added to sellEarnings, and above it ComputationalUtile.sellLoss
						// is added to sellLoss.
						if("1".equals(dbi.getIscomfig())&&"2".equals(dbi.getIscheck())){
							rose=Double.valueOf(dbi.getDemoBean().getRose());
							strikeprice=Double.valueOf(dbi.getDemoBean().getStrike_price());
							if(price<=strikeprice){
								sellEarnings=sellEarnings+rose;
							}else if(price>strikeprice){
								temo=ComputationalUtile.sellLoss(price, strikeprice, rose);
								
								sellLoss=sellLoss+temo;
							}
								
						}else{
							b=false;
							break;
						}
					}
					if(b){
							intent.putExtra("rose", rose);
							intent.putExtra("strikeprice", strikeprice);
							intent.putExtra("sellEarnings", sellEarnings);
							// Unlike buyLoss in the other branches, sellLoss is sent without
							// negation.
							intent.putExtra("sellLoss", sellLoss);
							intent.putExtra("key", key);
							startActivity(intent); 
					}else{
						showDialog(getResources().getString(R.string.dialog_text_2),1);
					}
					
					
				}else{
					Toast.makeText(getApplication(), "请选择期权买卖", Toast.LENGTH_SHORT).show();
					

				}
				
			}else if(key==2){
				if(count!=0){
					// j counts rows with Iscomfig "1"; max tracks the highest strike among Ischeck
					// "1" rows and min the lowest among Ischeck "2" rows, whatever their Iscomfig.
					int j=0;
					double max=0;
					double min=0;
					String s;
					for (int i = 0; i < count; i++) {
						dbi=(DemoBeanInfo) lvlistAdapter.getItem(i);
						
						if("1".equals(dbi.getIscomfig())){
							j++;
						}
						
						if("1".equals(dbi.getIscomfig())){
							if("1".equals(dbi.getIscheck())){
								s=dbi.getDemoBean().getStrike_price();
								if(s!=null&&!s.equals("")){
									// Zero doubles as unset, so the first non-empty strike seeds
									// max; the same holds for min below.
									if(max==0){
										max=Double.valueOf(s);
									}
									if(max<Double.valueOf(s)){
										max=Double.valueOf(s);
									}
								}
							}else if("2".equals(dbi.getIscheck())){
								s=dbi.getDemoBean().getStrike_price();
								if(s!=null&&!s.equals("")){
									if(min==0){
										min=Double.valueOf(s);
									}
									if(min>Double.valueOf(s)){
										min=Double.valueOf(s);
									}
								}
							}
						}else if("2".equals(dbi.getIscomfig())){
							if("1".equals(dbi.getIscheck())){
								s=dbi.getDemoBean().getStrike_price();
								if(s!=null&&!s.equals("")){
									if(max==0){
										max=Double.valueOf(s);
									}
									if(max<Double.valueOf(s)){
										max=Double.valueOf(s);
									}
								}
							}else if("2".equals(dbi.getIscheck())){
								s=dbi.getDemoBean().getStrike_price();
								if(s!=null&&!s.equals("")){
									if(min==0){
										min=Double.valueOf(s);
									}
									if(min>Double.valueOf(s)){
										min=Double.valueOf(s);
									}
									
								}
							}
						}
						
						// Buys here use a strict price<strike test, so a strike equal to 2300
						// counts as earnings, unlike in key 0.
						if("1".equals(dbi.getIscomfig())){
								if("1".equals(dbi.getIscheck())){
									rose=Double.valueOf(dbi.getDemoBean().getRose());
									fall=Double.valueOf(dbi.getDemoBean().getFall());
									strikeprice=Double.valueOf(dbi.getDemoBean().getStrike_price());

									if(price<strikeprice){
										buyLoss=buyLoss+rose;
									}else if(price>=strikeprice){
										temp=ComputationalUtile.buyEarnings(price, strikeprice, rose);
										buyEarnings=buyEarnings+temp;
									}
								}else if("2".equals(dbi.getIscheck())){
									rose2=Double.valueOf(dbi.getDemoBean().getRose());
									fall=Double.valueOf(dbi.getDemoBean().getFall());
									strikeprice2=Double.valueOf(dbi.getDemoBean().getStrike_price());
									if(price<strikeprice2){
										sellEarnings=sellEarnings+rose2;
									}else if(price>=strikeprice2){
										temo=ComputationalUtile.sellLoss(price, strikeprice2, rose2);
										sellLoss=sellLoss+temo;
									}
								}
						}else if("2".equals(dbi.getIscomfig())){
							if("1".equals(dbi.getIscheck())){
								rose=Double.valueOf(dbi.getDemoBean().getRose());
								fall=Double.valueOf(dbi.getDemoBean().getFall());
								strikeprice=Double.valueOf(dbi.getDemoBean().getStrike_price());
								
								if(price<strikeprice){
									temc=ComputationalUtile.buyFallEarnings(price, strikeprice, fall);
									buyFallEarnings=buyFallEarnings+temc;
								}else if(price>=strikeprice){
									buyFallLoss=buyFallLoss+fall;
								}
							}else if("2".equals(dbi.getIscheck())){
								rose2=Double.valueOf(dbi.getDemoBean().getRose());
								fall2=Double.valueOf(dbi.getDemoBean().getFall());
								strikeprice2=Double.valueOf(dbi.getDemoBean().getStrike_price());
								
								// For Iscomfig "2" rows with Ischeck "2", a price at or below the
								// strike adds ComputationalUtile.sellFallLoss to sellFallLoss;
								// above it, fall2 goes to sellFallEarnings.
								if(price<=strikeprice2){
									tema=ComputationalUtile.sellFallLoss(price, strikeprice2, fall2);
									sellFallLoss=sellFallLoss+tema;
								}else if(price>=strikeprice2){
									sellFallEarnings=sellFallEarnings+fall2;
								}
								
							}
						}
							
					}
					
					// If every row has Iscomfig "1", the rose-based totals are sent with qubie 1.
					// If none has it (j==0), the fall-based totals are sent with qubie 2. A mix
					// shows dialog 2.
					if(j==count){
						// Needs at least one Ischeck "1" row and one Ischeck "2" row, with the
						// highest "1" strike below the lowest "2" strike. Example: 2200 and 2400
						// give max 2200 < min 2400 and proceed; 2400 and 2200 show the dialog. A
						// missing side also shows it, since its bound stays 0.
						if(!(max<min&&max!=0)){
							showDialog(getResources().getString(R.string.dialog_text_3),2);
						}else{
							intent.putExtra("rose", rose);
							intent.putExtra("strikeprice", strikeprice);
							intent.putExtra("rose2", rose2);
							intent.putExtra("strikeprice2", strikeprice2);
							intent.putExtra("buyEarnings", buyEarnings);
							intent.putExtra("buyLoss", -buyLoss);
							intent.putExtra("sellEarnings", sellEarnings);
							intent.putExtra("sellLoss", sellLoss);
							intent.putExtra("qubie", 1);
							intent.putExtra("key", key);
							startActivity(intent); 
						}
						
						
					}else if(j==0){
						if(!(max<min&&max!=0)){
							showDialog(getResources().getString(R.string.dialog_text_3),2);
						}else{
							intent.putExtra("fall", fall);
							intent.putExtra("strikeprice", strikeprice);
							intent.putExtra("fall2", fall2);
							intent.putExtra("strikeprice2", strikeprice2);
							intent.putExtra("buyFallEarnings", buyFallEarnings);
							intent.putExtra("buyFallLoss", -buyFallLoss);
							intent.putExtra("sellFallEarnings", sellFallEarnings);
							intent.putExtra("sellFallLoss", sellFallLoss);
							intent.putExtra("qubie", 2);
							intent.putExtra("key", key);
							startActivity(intent); 
						}
						
					}else{
						showDialog(getResources().getString(R.string.dialog_text_3),2);
					}
					
					
				}else{
					Toast.makeText(getApplication(), "请选择期权买卖", Toast.LENGTH_SHORT).show();
				}
			}else if(key==3){

				if(count!=0){
					// An odd number of selected rows cannot pair up, so it is rejected at once.
					if(count%2==1){
						showDialog(getResources().getString(R.string.dialog_text_4),3);
						
					}else{
						// t counts Iscomfig "1" rows with Ischeck "1". s1 and s2 sum the strikes
						// of Iscomfig "1" and "2" rows with Ischeck "1", truncated to int after
						// each addition.
						int t=0;
						int s1=0;
						int s2=0;
						DemoBeanInfo dbi2=new DemoBeanInfo();
						for (int i = 0; i < count; i++) {
							dbi=(DemoBeanInfo) lvlistAdapter.getItem(i);
							
							if("1".equals(dbi.getIscomfig())){
								if("1".equals(dbi.getIscheck())){
									s1=(int)(s1+Double.valueOf(dbi.getDemoBean().getStrike_price()));
									t++;
								}
							}else if("2".equals(dbi.getIscomfig())){
								if("1".equals(dbi.getIscheck())){
									s2=(int)(s2+Double.valueOf(dbi.getDemoBean().getStrike_price()));
								}
								
							}
							
							if("1".equals(dbi.getIscomfig())){
								if("1".equals(dbi.getIscheck())){
									rose=Double.valueOf(dbi.getDemoBean().getRose());
									// fall is overwritten by rows of either Iscomfig, so the fall
									// extra carries the value from the last counted row.
									fall=Double.valueOf(dbi.getDemoBean().getFall());
									strikeprice=Double.valueOf(dbi.getDemoBean().getStrike_price());

									if(price<=strikeprice){
										buyLoss=buyLoss+rose;
									}else if(price>strikeprice){
										temp=ComputationalUtile.buyEarnings(price, strikeprice, rose);
										buyEarnings=buyEarnings+temp;
									}
								}
							}else if("2".equals(dbi.getIscomfig())){
								if("1".equals(dbi.getIscheck())){
									rose=Double.valueOf(dbi.getDemoBean().getRose());
									fall=Double.valueOf(dbi.getDemoBean().getFall());
									strikeprice2=Double.valueOf(dbi.getDemoBean().getStrike_price());
									
									// Strict test: a price equal to strikeprice2 adds fall to
									// buyFallLoss rather than computing earnings.
									if(price<strikeprice2){
										temc=ComputationalUtile.buyFallEarnings(price, strikeprice2, fall);
										buyFallEarnings=buyFallEarnings+temc;
									}else if(price>=strikeprice2){
										buyFallLoss=buyFallLoss+fall;
									}
								}
							}
						}
						System.out.println("t="+t);
						// Half the rows must be Iscomfig "1" buys, and both strike sums must
						// match. Example: one Iscomfig "1" and one Iscomfig "2" row, both Ischeck
						// "1" at strike 2300, give t=1=2/2 and s1=s2=2300. At price 2300, rose
						// then goes to buyLoss and fall to buyFallLoss, and both are sent negated.
						if(t==count/2){
							
							if(s1==s2){
								intent.putExtra("rose", rose);
								intent.putExtra("strikeprice", strikeprice);
								intent.putExtra("fall", fall);
								intent.putExtra("strikeprice2", strikeprice2);
								intent.putExtra("buyEarnings", buyEarnings);
								intent.putExtra("buyLoss", -buyLoss);
								intent.putExtra("buyFallEarnings", buyFallEarnings);
								intent.putExtra("buyFallLoss", -buyFallLoss);
								
								intent.putExtra("key", key);
								startActivity(intent); 
							}else{
								showDialog(getResources().getString(R.string.dialog_text_4),3);
							}
						}else{
							showDialog(getResources().getString(R.string.dialog_text_4),3);
							
						}
						
						
					}
					
				}else{
					
					Toast.makeText(getApplication(), "请选择期权买卖", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			break;
		}
	}

}
