/*
 * Shows one news item's title and time, loads its comments and lets a guest post one. Both
 * requests are Runnables handed to TaskExecutor. Each builds a key=value query, calls fx168 and
 * posts the result to handler with what 4369, arg1 0 for the list and 1 for a post. handler
 * rebuilds the comment rows, or calls brush() to reload after a post with login status 1. onCreate
 * must run first, because it sets networkUtils, fx168 and the intent fields that later calls read.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fx168.anxin.FX168;
import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.ManLogin;
import com.fx168.anxin.types.NewsReviewList;
import com.fx168.anxin.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socom.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class CommentsActivity  extends Activity {
	private FX168 fx168 ;
	private FX168Application mFX168Application;
	private TextView comments;
	private Button submit;
	private TextView comment_title;
	private TextView comment_time;
	private EditText commentcontent;
	private String NewsId;
	private String NewsTitle;
	private String NewsTime;
	NewsReviewList newsReviewList;
    private LayoutInflater mInflater;
    LinearLayout LineVertical;
    private float superWidth;
	LinearLayout layoutcomments;
	private int Datatype;
	private NetworkUtils networkUtils;
	   // Both tasks send what 4369, and arg1 tells them apart. A null obj means the request threw
	   // one of the caught exceptions, so it is treated as a failure. Any other what code shows
	   // the list-failure toast.
	   Handler handler = new Handler(){
	    	public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 4369:
					switch (msg.arg1) {
					case 0:
						if (msg.obj != null) {
							// Old rows are cleared first so that a reload after a post doesn't
							// duplicate comments.
							LineVertical.removeAllViews();
							newsReviewList=(NewsReviewList) msg.obj;
							if(newsReviewList!=null){
							LineHorizontaladdview(newsReviewList.getReviewList());	 
							comments.setText(newsReviewList.getCount()+"人评论");
						}
						} else {
							Toast.makeText(CommentsActivity.this, "获取评论列表失败！", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						if (msg.obj != null) {
							ManLogin man = (ManLogin) msg.obj;
							// Only status 1 triggers a reload; any other status ends without a
							// toast.
							if (man.getLoginStatus() == 1) {
								brush();
							}
						} else {
							Toast.makeText(CommentsActivity.this, "提交评论失败", Toast.LENGTH_SHORT).show();
						}
						break;
					}
					break;

				default:
					Toast.makeText(CommentsActivity.this, "获取评论列表失败！", Toast.LENGTH_SHORT).show();
					break;
				}

			};
		};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		mFX168Application = (FX168Application) getApplication();
		fx168 = mFX168Application.getFx168();
		networkUtils=new NetworkUtils(this);
		// getExtras() must not be null, so the caller has to pass extras. Datatype falls back to 0
		// when it is absent.
		NewsId=getIntent().getExtras().getString("NewsId");
		NewsTitle=getIntent().getExtras().getString("NewsTitle");
		NewsTime=getIntent().getExtras().getString("NewsTime");
		Datatype=getIntent().getExtras().getInt("Datatype",0);
		comments=(TextView) findViewById(R.id.comments);
		submit=(Button) findViewById(R.id.submit);
		comment_title=(TextView) findViewById(R.id.comment_title);
		comment_time=(TextView) findViewById(R.id.comment_time);
		commentcontent=(EditText) findViewById(R.id.commentcontent);
		comment_time.setText(NewsTime);
		comment_title.setText(NewsTitle);
		LineVertical = (LinearLayout) findViewById(R.id.linelayout);

		brush();
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=commentcontent.getText().toString().trim().replace("\n", "").replace("\r", "");
				long lon= calculateLength(content);
				// Any non-empty text scores at least 1, because one ASCII letter counts 0.5 and
				// rounds to 1. So this branch only rejects empty or all-whitespace input.
				if (lon>0) {
					String Username="[游客]";
					if (networkUtils.isConnectInternet()) {
						TaskExecutor.Execute(new doPostNewsReviewTask(content,Username));
					} else {
						Toast.makeText(CommentsActivity.this,
								"网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
								.show();
						return; // 未发送，保留输入的评论
					}
					Log.e("devuser", "评论成");
				}else {
					Log.e("devuser", "评论不成");
					Toast.makeText(CommentsActivity.this, "评论字数必须大于0", Toast.LENGTH_SHORT).show();
				}

				// Clears the field both after a post is dispatched and after the empty-input
				// toast.
				commentcontent.setText("");
				
			}
		});
	}
	// Characters with codes 1 to 126 count as half; all others, including 0, 127 and CJK, count as
	// one. The total is then rounded half up. For example, "ab中" gives 0.5+0.5+1 = 2, and "abc"
	// gives 1.5, which rounds to 2.
	private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len ++;
            }
        }
        return Math.round(len);
    }

    // Wraps comment strings into rows. Each row is a horizontal LinearLayout that is filled until
    // its running width passes superWidth, then appended to LineVertical. Widths are measured with
    // a throwaway TextView's paint, plus 5 px per item.
    private void LineHorizontaladdview(ArrayList<String> mArrayList) {

		// Before layout the measured width is 0, so superWidth goes negative and each row holds
		// one item.
		superWidth = LineVertical.getMeasuredWidth()
				- LineVertical.getPaddingLeft()
				- LineVertical.getPaddingRight()
				- Util.dip2px(this, 50.0f);// 让行有些空隙
		float sum = 2.5f;
		LinearLayout LineHorizontal;//线性布局水平
		TextView ctv = new TextView(this);
		TextPaint paint = ctv.getPaint();
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int i = 0;
        while (i < mArrayList.size()) {
			 LineHorizontal=new LinearLayout(this);
            // The width is checked before an item is added, so a row can overshoot. With
            // superWidth 300 and items 120 wide, sum goes 2.5, 122.5, 242.5, so a third item is
            // still added and sum ends at 362.5. The getChildCount()==0 test forces at least one
            // item per row, so an item wider than the line can't stall the loop.
            while ((sum < superWidth || LineHorizontal.getChildCount() == 0) && i < mArrayList.size()) {
    			 float textWidth = 5+paint.measureText("  "+mArrayList.get(i)+" ");// 添加一个TextView水平的距离
    			sum +=textWidth;// 得到当前视图的宽度，向右移动
    			Log.e("ct", "sum > superWidth");
    		    TextView tv = (TextView) mInflater.inflate(R.layout.commenttext, null);
    		    tv.setText(" "+mArrayList.get(i)+" ");
    		    if (i==0) {
				tv.setTextColor(0xfff39939);
			}
    		    LineHorizontal.addView(tv);
    			i++;// 指向下一个TextView
    			
    		   }

            LineVertical.addView(LineHorizontal);
            sum=2.5f;
		}

	}
	

	
	// When offline it only shows a toast; otherwise each call queues a fresh list task.
	public void brush() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsReviewListTask());
		} else {
			Toast.makeText(CommentsActivity.this, "网络连接不可用，请检查您的网络",
					Toast.LENGTH_LONG).show();
		}
	}
	 // Pairs keys with params into "k1=v1&k2=v2&", keeping the trailing ampersand. params needs at
	 // least pairKeys.length entries, or the loop throws ArrayIndexOutOfBoundsException. Values go
	 // in as given, so callers must encode them. The three checked failures are printed and become
	 // null.
	 FX168Type doGetNewsReviewList(String[] pairKeys,
				String... params) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < pairKeys.length; i++) {
				sb.append(pairKeys[i]).append("=").append(params[i]).append("&");
			}
			try {
				return fx168.doGetNewsReviewList(sb.toString());
			} catch (FX168Error e) {
				e.printStackTrace();
			} catch (FX168Exception e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	
		FX168Type doPostNewsReview(String[] pairKeys,
				String... params) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < pairKeys.length; i++) {
				sb.append(pairKeys[i]).append("=").append(params[i]).append("&");
			}
			try {
				return fx168.doPostNewsReview(sb.toString());
			} catch (FX168Error e) {
				e.printStackTrace();
			} catch (FX168Exception e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	
	class doGetNewsReviewListTask implements Runnable {
		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = 0;
			// Always requests page 1 with equipment type "2".
			successMsg.obj = doGetNewsReviewList(new String[] {
					"EquipmentID", "EquipmentType", "NewsId", "Page",
					},
					mFX168Application.getDeviceId_2(), "2", NewsId, "1");
			handler.sendMessage(successMsg);
		}
	}
	class doPostNewsReviewTask implements Runnable {
		private String ReviewsContent;
		private String ReviewUser;

		public doPostNewsReviewTask(String ReviewsContent,String ReviewUser) {
			this.ReviewsContent=ReviewsContent;
			this.ReviewUser=ReviewUser;
		}

		@Override
		public void run() {

			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = 1;
			// Only the comment text is URL-encoded; the other values go in raw. ReviewFrom is "0",
			// and Datatype comes from the intent.
			successMsg.obj = doPostNewsReview(new String[] { "EquipmentID",
					"EquipmentType", "NewsId", "ReviewsContent","ReviewUser","ReviewFrom","Datatype"},
							mFX168Application.getDeviceId_2(), "2", NewsId,
							URLEncoder.encode(ReviewsContent),ReviewUser,"0",""+Datatype);
			handler.sendMessage(successMsg);
		}

	}
	
	// MobclickAgent session tracking is paired between onResume and onPause.
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
		
	}
