/*
 * Shows a chart page in a WebView, with the page URL fetched from the FX168 service for the
 * selected target. Brush checks connectivity and runs doChartCenterTask on TaskExecutor. The task
 * sends the device id and arrys through doChartCenter and posts the resulting ChartCenter to
 * handler, which stores it in chartCenter and loads its URL. The left button opens a single-choice
 * list of areas whose selection RadioOnClick keeps. The right button opens MyDialog with that
 * index, and MyDialog's getarry callback replaces arrys and fetches again.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.ChartCenter;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" }) public class IndexFragment extends Fragment implements View.OnClickListener {
	

	
	WebView wView;
	
	private FX168Application mFX168Application;
	
	private NetworkUtils networkUtils;
	
	ChartCenter chartCenter ;
	
	Button left_btn,right_btn;
	
	// Labels for the left button's choice dialog; RadioOnClick's index points into this array.
	private String[] areas ={"美国","中国","日本","瑞士","英国","加拿大","澳大利亚","欧元区","贵金属","新西兰"};
    private RadioOnClick OnClick = new RadioOnClick(0);
	// Sent as the Target parameter of each fetch; MyDialog's getarry callback replaces it.
	private String arrys="4001";
	
	private int IndexID;
	
	private String tag;
	public IndexFragment(){
		setRetainInstance(true);
	}

	public IndexFragment(String tag,int IndexID){
		this.IndexID = IndexID;
		this.tag = tag;
		setRetainInstance(true);
	}
	
	
	
	// When offline, only a toast is shown and the WebView keeps whatever URL it last loaded.
	private void Brush(){
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doChartCenterTask());
		} else {
			Toast.makeText(getActivity(), "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	networkUtils = new NetworkUtils(getActivity());
    	mFX168Application = (FX168Application)getActivity().getApplicationContext();   	

    	LinearLayout  index = (LinearLayout) inflater.inflate(R.layout.twobtn, null);
    	index.setId("Index".hashCode());
    	
    	// The fetch is asynchronous and its result reaches handler through a message queue, so
    	// wView is assigned below before the result can be loaded, provided handler belongs to
    	// this thread.
    	Brush();
		wView = (WebView) index.findViewById(R.id.chartcenter);
		wView.setWebViewClient(new WebViewClient(){
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL containing "tel:" is swallowed: returning true without loading means
				// nothing happens. Every other link loads inside this same WebView.
				if(url.indexOf("tel:") < 0){
					view.loadUrl(url);
				}
					return true;  
				}
			});
		WebSettings wSet = wView.getSettings();// 取得设置  
		wSet.setJavaScriptEnabled(true);// 设置支持javascript  
		wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Because the instance is retained, a ChartCenter from an earlier fetch survives a rebuilt
		// view, and its URL is shown at once.
		if (!(chartCenter==null || "".equals(chartCenter))) {
			wView.loadUrl(chartCenter.getChartUrl());
			System.out.println("nonull");
		}else {
			System.out.println("null");
		}
        
        left_btn = (Button) index.findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// OnClick both supplies the checked row and receives taps, so a choice takes
				// effect as soon as it is tapped. Both buttons have null listeners and only close
				// the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
		        .setTitle("请选择") 
		        .setIcon(android.R.drawable.ic_dialog_info) 
		        .setSingleChoiceItems(areas, OnClick.getIndex(), OnClick)
		        .setPositiveButton("确定", null)
		        .setNegativeButton("取消", null); 
				builder.show();
			}
		});

        right_btn = (Button) index.findViewById(R.id.right_btn);
        right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDialog.OnSureClickListener listener = new MyDialog.OnSureClickListener() {
					
					@Override
					public void getarry(String arrykey) {
						arrys = arrykey;
						Brush();
						System.out.println("回调值"+arrys);
					}
					
					@Override
					public void getarrykey(int arrykey) {
						
					}

					@Override
					public void getarrys(int arry, int arrykey) {
						
					}
				};
				// MyDialog is opened with the area chosen in the left button's dialog.
				Dialog dialog =new MyDialog(getActivity(), listener,OnClick.getIndex());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});
        
        return index;
    }

	
	// Holds the selected area index. For single-choice items, whichButton is the tapped row, so
	// tapping row 2 stores 2 and sets the button text to areas[2].
	class RadioOnClick implements DialogInterface.OnClickListener{
        private int index; 
        public RadioOnClick(int index){
            this.index=index; 
        }
        public void setIndex(int index){
            this.index=index; 
        }
        public int getIndex(){
            return index; 
        }
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton); 
            left_btn.setText(areas[index]);

		}

	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("图表中心"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("图表中心"); // （仅有Fragment的手动统计参数）
	}
	
	// Joins keys and values pairwise into a query string: keys {"EquipmentID","Target"} with
	// values ("id", "4001") give "EquipmentID=id&Target=4001&", trailing ampersand included.
	// params needs at least as many entries as pairKeys, or indexing throws. Each of the four
	// caught exceptions is printed and turned into a null return, which handler reports with a
	// toast.
	FX168Type doChartCenter(String[] pairKeys, String... params){
    	StringBuffer sb = new StringBuffer();
    	for (int i = 0; i < pairKeys.length; i++) {
    		sb.append(pairKeys[i] + "=" + params[i] + "&");
		}

    	try {
    		return mFX168Application.getFx168().doChartCenter(sb.toString());
    	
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
	

	// Only messages with what 4369, the code doChartCenterTask sets, are acted on; all others are
	// ignored.
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				// A null obj means doChartCenter failed.
				if (msg.obj != null) {
					chartCenter = (ChartCenter) msg.obj;
					wView.loadUrl(chartCenter.getChartUrl());
					System.out.println("测试值"+chartCenter.getChartUrl());
				} else if (getActivity() != null) { // no toast once the page was left
					Toast.makeText(getActivity(), "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	class doChartCenterTask implements Runnable {

		@Override
		public void run() {
			// Runs on an executor thread; obtainMessage binds the message to handler, so the
			// result is handled on handler's thread, where the WebView is touched.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.obj = doChartCenter(new String[] { "EquipmentID","Target"},
					mFX168Application.getDeviceId_2(),arrys);
			handler.sendMessage(successMsg);

		}
	}
	

}
