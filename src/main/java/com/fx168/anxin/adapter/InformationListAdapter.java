package com.fx168.anxin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.MarketServices;
import com.fx168.anxin.R;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.FileUtil;
import com.fx168.anxin.interpolator.FormatTime;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.types.NewsListContent;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class InformationListAdapter extends BaseAdapter{
	 
	private Context context;
	private LayoutInflater mInflater;
	private NewsList newsList;
	private String NumberOfPerPage="20";
	// UpDownFlag is "2" while loading older items and "" on refresh. count limits Add to three
	// pages per Refresh.
	private String UpDownFlag = "";
	private String LastNewsTimeID = "";
	private int count = 0;
	private int IsRecommend = 0;
	private String Informationsearch ;
	private int InformationID;
	private int type;
	private UpDateCompleteListener listener;
	private NetworkUtils networkUtils;
	private File cachefile;
	private FX168Application mFX168Application;
	
	// arg is 0 for an appended page and 1 for a refresh; count is the number of items received.
	public interface UpDateCompleteListener{
		void Complete(String time, int arg,int count);
	}

	// A Handler built without a Looper binds to the constructing thread. Building the adapter on
	// the main thread keeps list changes and notifyDataSetChanged there.
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
			switch (msg.what) {
			case 4369:
				// A null obj means doGetNewsList caught a failure.
				if(msg.obj!=null){
					NewsList newsListadd ;
					switch (msg.arg1) {
					case 0:
						newsListadd = (NewsList) msg.obj;
						if(listener!=null){
							if(newsList!=null){
								listener.Complete(newsList.getGetTime(), msg.arg1,newsListadd.getCount());
							}else{
								listener.Complete(newsListadd.getGetTime(), msg.arg1,newsListadd.getCount());
							}
						}
						// Merges the page into the list: contents and count grow, and the fetch
						// time and id range are taken from the new page. Add only starts this when
						// newsList is set.
						if(newsListadd.getNewsListContents()!=null){
							newsList.getNewsListContents().addAll(newsListadd.getNewsListContents());
							newsList.setCount((newsList.getCount()) + newsListadd.getCount());
							newsList.setGetTime(newsListadd.getGetTime());
							newsList.setMinID(newsListadd.getMinID());
							newsList.setMaxID(newsListadd.getMaxID());
						}
						if(newsList.getCount() > 0){
							notifyDataSetChanged();
						}
						break;
					case 1:
						System.out.println("arg1------");
						NewsList mnewsList = (NewsList) msg.obj;
						if(listener!=null){
							if(newsList!=null){
								listener.Complete(newsList.getGetTime(), msg.arg1,mnewsList.getCount());
							}else{
								listener.Complete(mnewsList.getGetTime(), msg.arg1,mnewsList.getCount());
							}
						}
						// An empty refresh keeps the old rows and the cache untouched.
						if(mnewsList.getCount()>0){
							System.out.println("arg1+++++++"+mnewsList.getNewsListContents().get(0).getNewsTitle());
							newsList = mnewsList;
							notifyDataSetChanged();
							// The save task writes the newsList field as it is when the task runs.
							TaskExecutor.Execute(new saveNewsListTask(cachefile));
						}
						break;
					default:
						break;
					}
				}else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		
		}	
		
	};
	
	
	public InformationListAdapter(Context context,int InformationID, int type){
		this.context=context;
		this.InformationID = InformationID;
		this.type = type;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cache name joins type and id, e.g. type 1 with id 12 gives "NL112".
		cachefile = new File(mFX168Application.getCacheNLDir(),"NL"+type+InformationID);
		// Only a non-empty file is read; otherwise newsList stays null and the list shows zero
		// rows.
		if(cachefile.exists() && cachefile.length() > 0){
			newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
		}
	}
	
	public InformationListAdapter(Context context,int InformationID,int type,String Informationsearch){
		this.context=context;
		this.InformationID = InformationID;
		this.Informationsearch = Informationsearch;
		this.type = type;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cachefile = new File(mFX168Application.getCacheNLDir(),"NL"+type+InformationID);
		if(cachefile.exists() && cachefile.length() > 0){
			newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
		}
	}
	
	public UpDateCompleteListener getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(UpDateCompleteListener listener) {
		this.listener = listener;
	}

	public NewsList getNewsList() {
		return newsList;
	}

	public void setNewsList(NewsList newsList) {
		// Null or empty lists are ignored, so the current rows stay.
		if(newsList!=null&&newsList.getCount()!=0){
			this.newsList = newsList;
			notifyDataSetChanged();
		}
	}

	// Fetches items older than the last row's time. Returns false with no list or after three
	// appends since the last Refresh. count rises even when no request is sent for lack of
	// network.
	public boolean Add(){
		if(newsList!=null){
			// getCount()-1 indexes the contents, so the count field must not exceed the contents
			// size.
			LastNewsTimeID = newsList.getNewsListContents().get(newsList.getCount()-1).getNewsTime();
			UpDownFlag = "2";
			if(count <3){
				BrushAdd();
				count++;
				return true;
			}
		}
		return false;
	}
	
	public void Refresh(){
		this.LastNewsTimeID = "";
		this.UpDownFlag = "";
		this.count = 0;
		BrushUpDate();
	}
	
	private void BrushAdd(){
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(type == 4 ? new doGetSearchNewsListTask(0) : new doGetNewsListTask(0));
		}else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void BrushUpDate(){
		if (networkUtils.isConnectInternet()) {
			// Type 4 searches: category "all" plus the keyword.
			if(type == 4){		
				TaskExecutor.Execute(new doGetSearchNewsListTask(1));
			}else{
				TaskExecutor.Execute(new doGetNewsListTask(1));
			}
						
		}else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}		
	}

	class ViewHolder {
		ImageView information_img_hot;
		TextView  information_tv_title;
		TextView  information_tv_time;
	}

	@Override
	public int getCount() {
		return newsList!=null?newsList.getCount():0;
	}
	@Override
	public NewsListContent getItem(int position) {
		if(newsList!=null && position < newsList.getNewsListContents().size()){
			return newsList.getNewsListContents().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// newsList is read without a check; getCount is zero while it is null. begin is the list's
		// fetch time, used to format each row's time.
		String begin = newsList.getGetTime();
		if(view == null){
			view = mInflater.inflate(R.layout.information_item, null);
			holder= new ViewHolder();
			holder.information_img_hot =(ImageView) view.findViewById(R.id.information_img_hot);
			holder.information_tv_time =(TextView)view.findViewById(R.id.information_tv_time);
			holder.information_tv_title =(TextView)view.findViewById(R.id.information_tv_title);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		if(getItem(position)!=null){
			IsRecommend = "1".equals(getItem(position).getIsRecommend()) ? 1 : 0;
			// Titles of 24 characters or more are cut to 24 plus "...": a 30-character title shows
			// its first 24 characters followed by "...".
			if (getItem(position).getNewsTitle().length()<24) {
				holder.information_tv_title.setText(getItem(position).getNewsTitle());
			}else {		
				String s = getItem(position).getNewsTitle().substring(0,24);
				holder.information_tv_title.setText(s+"...");
			}
			holder.information_tv_time.setText(FormatTime.format(begin, getItem(position).getNewsTime()));	
		
			// An item whose content is already cached gets a grey title and the unpressed icons.
			// The recommend icon overrides the hot one, and an item that is neither has its icon
			// hidden.
			if (!getNewsContentExists(getItem(position).getNewsId())) {
				holder.information_tv_title.setTextColor(Color.BLACK);
				if(getItem(position).getIsHot() == 0 && IsRecommend == 0){
					holder.information_img_hot.setVisibility(View.INVISIBLE);
				}
				if(getItem(position).getIsHot() == 1){
					holder.information_img_hot.setVisibility(View.VISIBLE);
					holder.information_img_hot.setImageResource(R.drawable.hot);
				}			
				if(IsRecommend == 1){	
					holder.information_img_hot.setVisibility(View.VISIBLE);
					holder.information_img_hot.setImageResource(R.drawable.recommend);
				}
			} else {

				holder.information_tv_title.setTextColor(Color.rgb(87, 87, 87));
				if(getItem(position).getIsHot() == 0 && IsRecommend == 0){
					holder.information_img_hot.setVisibility(View.INVISIBLE);
				}
				if(getItem(position).getIsHot() == 1){
					holder.information_img_hot.setVisibility(View.VISIBLE);
					holder.information_img_hot.setImageResource(R.drawable.hot_unpressed);
				}			
				if(IsRecommend == 1){
					holder.information_img_hot.setVisibility(View.VISIBLE);
					holder.information_img_hot.setImageResource(R.drawable.recommend_unpressed);
				}
			}
		}
		return view;
	}
	
	class doGetNewsListTask implements Runnable{
		int arg1 ;
		public doGetNewsListTask(int arg1){
			this.arg1 = arg1;
		}
		@Override
		public void run() {		
			// Runs off the main thread and passes the result to handler, with arg1 as the mode.
			Message succMsg = handler.obtainMessage();
			succMsg.what = 4369;
			succMsg.arg1 = arg1;
			// Keys and values pair by index. Time is URL-encoded here because doGetNewsList adds
			// values unencoded.
			succMsg.obj = doGetNewsList(
					new String[]{"Code","Direction","Time","Count","Version","succ_callback"},
					getInformationListType(),UpDownFlag,URLEncoder.encode(LastNewsTimeID),NumberOfPerPage,mFX168Application.getmVersion(),"");
			handler.sendMessage(succMsg);	
		}
	}
	
	class doGetSearchNewsListTask implements Runnable{
		int arg1 ;
		public doGetSearchNewsListTask(int arg1){
			this.arg1 = arg1;
		}
		@Override
		public void run() {
			Message succMsg = handler.obtainMessage();
			succMsg.what = 4369;
			succMsg.arg1 = arg1;
			succMsg.obj = doGetNewsList(
					new String[]{"Code","Direction","Time","Count","Version","succ_callback","keyword"},
					"all",
					UpDownFlag,URLEncoder.encode(LastNewsTimeID),NumberOfPerPage,mFX168Application.getmVersion(),"",MarketServices.encode(Informationsearch));
			handler.sendMessage(succMsg);	
		}
	}
	
	class saveNewsListTask implements Runnable{

		File cachefile;
		public saveNewsListTask(File cachefile){
			this.cachefile = cachefile;
		}
		@Override
		public void run() {
			FileUtil.getInstance().savefile(cachefile, newsList);
		}
	}
	
	// Builds "k1=v1&k2=v2&...&", ending with a trailing "&". params needs at least as many entries
	// as pairKeys. Any caught failure returns null, which the handler reports with a toast.
	FX168Type doGetNewsList(String[] pairKeys,String... params){
		StringBuffer sb = new StringBuffer();
		for(int i = 0;i < pairKeys.length;i++){
			sb.append(pairKeys[i]+"="+params[i]+"&");
		}
		try {
			return mFX168Application.getFx168().doGetNewsList(sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// Type 0 uses Categorys1, 1 uses Categorys2, 2 and 3 use Categorys3, 5 uses Categorys4; any
	// other type falls back to Categorys1. InformationID must index the chosen table.
	String getInformationListType(){
		return type == 0 ? ""+FX168Setting.Categorys1[InformationID]:type == 1 ? ""+FX168Setting.Categorys2[InformationID]:
				type == 2 ? ""+FX168Setting.Categorys3[InformationID]:type == 3 ? ""+FX168Setting.Categorys3[InformationID]:
					type == 5 ? ""+FX168Setting.Categorys4[InformationID] :""+FX168Setting.Categorys1[InformationID];
	}
	// Lists the NC cache directory on every call, so each bound row costs one directory scan.
	public boolean getNewsContentExists(String  NewsID){
		if(mFX168Application.getCacheNCDir()!=null && mFX168Application.getCacheNCDir().exists()&& mFX168Application.getCacheNCDir().isDirectory()){
			File[] item = mFX168Application.getCacheNCDir().listFiles();
			for (int i = 0; i < item.length; i++) {
				if (item[i].getName().equals("NC"+NewsID)) {
					return true;
				}
			}
		}
		return false;
	}
}
