/*
 * Displays one news article chosen by the NewsId extra and lets the user open its comments or
 * share it. brush queues doGetNewsContent on TaskExecutor, which reads the article from a
 * per-article cache file or requests it through fx168, then posts it to handler as message 0x1111.
 * The handler renders the HTML through getnewsimg and imageGetter. imageGetter decodes images
 * already in the cache and starts DownLoadImg threads for missing ones, and their messages make
 * the handler render again. The fields newsContent, maps, count and imgcount are shared by these
 * steps; newsContent is written both in doGetNewsContent and in the handler.
 */
package com.fx168.anxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fx168.anxin.FX168;
import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.FileUtil;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.NewsContent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsActivity extends Activity implements View.OnClickListener {

	public int CommentNum = 0;// 评论

	private TextView title, newstitle, titletime;// 标题, 评论的新闻标题, 标题时间
	private TextView counttext;// 内容

	/**
	 * Article id from the intent; it is sent as the Id request parameter and names the article's
	 * text and image cache files.
	 */
	private String NewsId;

	private FX168 fx168;

	private NewsContent newsContent;
	// 创建服务
	private UMSocialService mController;
	/**
	 * Counts image-download messages seen by the handler, starting at 1; once it reaches
	 * maps.size(), each further download message triggers a full re-render. It is never reset.
	 */
	int imgcount = 1;
	/**
	 * Index into maps for the next image tag in getDrawable. It is reset to 0 before each full
	 * re-render, so tags are matched from the first one again.
	 */
	int count = 0;
	private NetworkUtils networkUtils;
	private FX168Application mFX168Application;

	/**
	 * One attribute map per img tag, in document order, built by getnewsimg and read by
	 * imageGetter at index count; only the keys src, width and height are ever stored.
	 */
	private ArrayList<Map<String, String>> maps = new ArrayList<Map<String, String>>();
	/**
	 * Article type from the intent (0 when absent); sent as the type request parameter and passed
	 * to the comments screen as Datatype.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application) getApplication();
		fx168 = mFX168Application.getFx168();
		setContentView(R.layout.news);

		// The launching intent must carry an extras bundle, since getExtras() is dereferenced
		// without a check.
		NewsId = getIntent().getExtras().getString("NewsId");
		type = getIntent().getExtras().getInt("type", 0);
		counttext = (TextView) findViewById(R.id.counttext);
		newstitle = (TextView) findViewById(R.id.newstitle);
		titletime = (TextView) findViewById(R.id.titletime);
		title = (TextView) findViewById(R.id.title);
		title.setText(BaseActivity.informationtitle);

		findViewById(R.id.newtitle_left_btn).setOnClickListener(this);
		findViewById(R.id.newtitle_right_btn).setOnClickListener(this);
		findViewById(R.id.pinglun).setOnClickListener(this);

		networkUtils = new NetworkUtils(NewsActivity.this);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);// 友盟

		// Loading starts only after the views and networkUtils that brush and the handler touch
		// are set up.
		brush();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newtitle_left_btn:
			finish();
			break;
		case R.id.pinglun:
			// The comment screen opens only once the article has loaded with non-empty text, and
			// it is given the id, type, title and time.
			if (newsContent != null && !newsContent.getNewsContent().equals("")) {
				Intent i = new Intent(this, CommentsActivity.class);
				i.putExtra("NewsId", NewsId);
				i.putExtra("Datatype", type);
				i.putExtra("NewsTitle", newsContent.getNewsTitle());
				i.putExtra("NewsTime", newsContent.getNewsTime());
				startActivity(i);
			}
			break;
		case R.id.newtitle_right_btn:
			// Sharing does nothing until the article is loaded with both a title and a share
			// address, because initUMshare builds its text and links from them.
			if (newsContent != null && newsContent.getNewsTitle() != null
					&& newsContent.getShareUrl() != null)
				initUMshare(newsContent);

			break;
		}
	}

	@Override
	protected void onDestroy() {
		newsContent = null;
		super.onDestroy();
	}

	public void brush() {
		TaskExecutor.Execute(new doGetNewsContent());
		// The load is queued before the connectivity check, so it runs even offline (a cached
		// article still shows); the toast is only a warning.
		if (!networkUtils.isConnectInternet()) {
			Toast.makeText(NewsActivity.this, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	// 主要解决异步的网络操作，

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message codes: 0x1111 carries the loaded NewsContent, or null on failure; any code
			// from 2 up comes from a finished image download.
			switch (msg.what) {

			case 0x1111:// 内容
				if (msg.obj != null) {
					// getnewsimg runs before Html.fromHtml, so maps is rebuilt before imageGetter
					// reads it for each img tag.
					newsContent = (NewsContent) msg.obj;
					String text = newsContent.getNewsContent();
					newstitle.setText(newsContent.getNewsTitle());
					titletime.setText(newsContent.getNewsTime());
					Spanned mytext = Html.fromHtml(getnewsimg(text),imageGetter, null);	
					counttext.setText(mytext);
					// LinkMovementMethod makes links in the rendered HTML clickable; re-renders
					// keep it because it stays on the TextView.
					counttext.setMovementMethod(LinkMovementMethod.getInstance());

				} else {
					Toast.makeText(NewsActivity.this,"您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
			// Each saved download posts what = count + 2, so ids stay >= 2. Failed downloads post
			// nothing and never advance imgcount. The content message (0x1111) is not a download.
			if (msg.what >= 2 && msg.what != 0x1111) {
				// 每存在一个图片地址就会去下载图片，而应该在所有图片下载完成后才进行转化

				if (imgcount >= maps.size()&& newsContent!=null) {
					// Example with three img tags: imgcount reads 1, 2, 3 on successive download
					// messages, so the third one re-renders; with one tag the first does. During
					// the re-render, cached images are decoded and any still missing start new
					// downloads.
					count = 0;
					String text = newsContent.getNewsContent();
					Spanned mytext = Html.fromHtml(getnewsimg(text),imageGetter, null);
					counttext.setText(mytext);
				}
				// imgcount advances after the check, so the test sees the value from before this
				// message is counted.
				imgcount++;
			}

		}
	};
 	
	Html.ImageGetter imageGetter = new Html.ImageGetter(){

		@Override
		public Drawable getDrawable(String url) {
			Drawable drawable = null;
			int width = 0;
			int height = 0;
			int leftCenter = 0;
			int topImgaeIndent = 10;
			String strwidth = "";
			String strheight = "";
			width = 107;
			// Space available for an image: the TextView's current width less its horizontal
			// padding; images are scaled and centred within it.
			int textwidth = NewsActivity.this.counttext.getWidth()
					- NewsActivity.this.counttext.getPaddingRight()
					- NewsActivity.this.counttext.getPaddingLeft();
			String name=url.substring(url.lastIndexOf("/")+1);
			// Each image is cached as NCIMG, NewsId, an underscore and the last path segment of
			// its address, e.g. .../pic/b.jpg in article 42 gives NCIMG42_b.jpg, so same-named
			// images in one article share a file. A missing or empty file starts a download whose
			// message id is count + 2, and a loading placeholder is returned meanwhile.
			File cache = new File(mFX168Application.getCacheNCIMGDir(), "NCIMG" + NewsId+"_"+name);
			// 先从缓存从找图片
			if (cache.exists() && cache.length() > 0) {
				Bitmap imageBitmap = BitmapFactory.decodeFile(cache.getPath());
				drawable = new BitmapDrawable(imageBitmap);
			} else {
				// 缓存中没有时下载图片
				DownLoadImg(url,cache.getPath(), count + 2 );

			}
			if (drawable != null) {
				// Pairs this drawable with the count-th img tag. count advances for every tag,
				// placeholders included.
				if (count < maps.size()) {
					if (maps.get(count).containsKey("width")) {
						strwidth = maps.get(count).get("width");
					}
				}
				if (count < maps.size()) {
					if (maps.get(count).containsKey("height")) {
						strheight = maps.get(count).get("height");
					}
				}
				try {
					// Quote characters are stripped, so "300" in quotes becomes 300. If either
					// value is missing or not a number, both width and height fall back to the
					// bitmap's own size.
					width = Integer.valueOf(strwidth.replace("\"", ""));
					height = Integer.valueOf(strheight.replace("\"", ""));
				} catch (Exception e) {
					width = drawable.getIntrinsicWidth();
					height = drawable.getIntrinsicHeight();
				}
				if (width >= textwidth) {
					// Oversized images keep their aspect ratio: width 800, height 400 and
					// textwidth 600 give scaling 0.25, so the bounds become 600 by 300.
					float scaling = (float) (width - textwidth) / width;
					width = textwidth;
					height = (int) (height * (1.0 - scaling));
				}
				// 设置图片显示的区域 setBounds（左侧X坐标，顶部Y坐标，右侧X坐标，底部Y坐标）
				// 水平居中显示
				leftCenter = (textwidth - width) / 2;
				// Example: textwidth 600 and width 300 give leftCenter 150 and bounds from (150,
				// 10) to (450, 10 + height); the 10 is a top gap.
				drawable.setBounds(leftCenter, topImgaeIndent, leftCenter
						+ width, topImgaeIndent + height);
				count++;
			} else {
				// 设置加载中图片显示的区域大小
				leftCenter = (textwidth - width) / 2;
				// The placeholder uses the default width of 107 set above and a height of 92,
				// centred the same way.
				drawable = getResources().getDrawable(R.drawable.loading);
				drawable.setBounds(leftCenter, topImgaeIndent, leftCenter
						+ width, topImgaeIndent + 92);
				count++;
			}
			return drawable;
			
		}
	};
	
	/**
	 * 内容
	 * 
	 * @param pairKeys
	 * @param params
	 * @return
	 */
	FX168Type doGetNewsContent(String[] pairKeys, String... params) {
		// The article is cached in a file named NC plus NewsId; an existing non-empty file is read
		// instead of making a request.
		File cachefile = new File(mFX168Application.getCacheNCDir(), "NC"
				+ NewsId);
		if (!(cachefile.exists() && cachefile.length() > 0)) {
			StringBuffer sb = new StringBuffer();
			// Builds the query from parallel arrays, so params needs at least as many entries as
			// pairKeys; e.g. keys Id and type with 42 and 0 give "Id=42&type=0&", trailing
			// ampersand included.
			for (int i = 0; i < pairKeys.length; i++) {
				sb.append(pairKeys[i] + "=" + params[i] + "&");
			}
			try {
				newsContent = fx168.doGetNewsContent(sb.toString());
				if (newsContent != null) {
					// Only a non-null result is cached, by a separate TaskExecutor task that reads
					// the newsContent field when it runs.
					TaskExecutor.Execute(new saveNewsContent(cachefile));
				}
			} catch (FX168Error e) {
				// After any of these errors the method still returns the newsContent field, which
				// stays null unless an earlier load set it; null makes the handler show the
				// network toast.
				e.printStackTrace();
			} catch (FX168Exception e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			newsContent = (NewsContent) FileUtil.getInstance().readfile(
					cachefile);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return newsContent;
	}

	class doGetNewsContent implements Runnable {
		public doGetNewsContent() {
		}

		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			// Values line up with the keys by position; type is sent as its decimal text and
			// succ_callback empty.
			successMsg.obj = doGetNewsContent(new String[] { "Id", "Version",
					"type", "succ_callback" }, NewsId,
					mFX168Application.getmVersion(), "" + type, "");
			handler.sendMessage(successMsg);
		}
	}

	class saveNewsContent implements Runnable {
		File cachefile;

		public saveNewsContent(File cachefile) {
			this.cachefile = cachefile;
		}

		@Override
		public void run() {
			// Saves whatever newsContent holds when this task runs, not the value it had when the
			// task was queued.
			FileUtil.getInstance().savefile(cachefile, newsContent);
		}
	}

	/** 内容里的图片替换问题 **/
	public String getnewsimg(String str) {
		// Returns the HTML with &quot; decoded and a space after each "<img"; the spaces before the
		// img attributes go only into the tag copies parsed here, so article text and image
		// addresses keep their letters. maps is replaced only when the text has "<img" and ">",
		// otherwise the previous list stays. Example: <img src="a.jpg" width="300"> gives src
		// "a.jpg" and width "300", both still with their quotes.
		ArrayList<Map<String, String>> Maps = new ArrayList<Map<String, String>>();
		int i = 0;
		int h = 0;
		int e = 0;
		String splitstring = "";
		ArrayList<String> urls = new ArrayList<String>();
		if (str.indexOf("<img") >= 0 && str.indexOf(">") >= 0) {
			str = str.replace("<img", "<img ").replace("&quot;","\"");
			h = str.indexOf("<img ", i);
			e = str.indexOf(">", h);
			// Each pass takes one tag from "<img " up to, not including, the next ">", then
			// searches for the next tag from one past the current start.
			while (h >= 0&& e >= 0) {
				splitstring = str.substring(h, e);
				// 给img的各属性前加空格，为了分离
				urls.add(splitstring.replace("src", " src")
						.replace("alt", " alt").replace("height", " height")
						.replace("width", " width"));
				i = h;
				h = str.indexOf("<img ", i + 1);
				e = str.indexOf(">", h);
			}

			ArrayList<String[]> al = new ArrayList<String[]>();
			for (int j = 0; j < urls.size(); j++) {
				String url = urls.get(j).trim();
				// Splitting on single spaces gives one piece per attribute with empty strings
				// between them from the added spaces; the empty pieces match no key.
				al.add(url.split(" "));
			}
			for (int k = 0; k < al.size(); k++) {
				String[] attributes = al.get(k);
				Map<String,String> map = new HashMap<String,String>();
				for(int j=0;j<al.get(k).length;j++){
					for(int j1=0;j1<attributes.length;j1++){
						// Pieces are split at "="; a name is stored only when a value follows it,
						// and a later duplicate attribute overwrites an earlier one.
						String[] nameValue=attributes[j1].trim().split("=");
						for(int k1=0;k1<nameValue.length;k1++){
							if (nameValue[k1].equals("width")&&nameValue.length>=2) {
								map.put("width", nameValue[k1+1].trim());
							}
							if (nameValue[k1].equals("height")&&nameValue.length>=2) {
								map.put("height", nameValue[k1+1].trim());
							}
							if (nameValue[k1].equals("src")&&nameValue.length>=2) {
								map.put("src", nameValue[k1+1].trim());
							}
						}
					}
					}

				// A map is added for every tag even when none of the three keys was found, which
				// keeps the list index aligned with imageGetter's count.
				Maps.add(map);
			}
			this.maps = Maps;
		}
		return str;		
	}


	/********* 下载图片 **********/
	public void DownLoadImg(final String url,final String fileName,final int count) {
		// Each call runs on its own thread; count here is the message id, which the handler uses
		// only to tell download messages from 0x1111, not to find the image.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL mURL = new URL(url.replace("\"",""));
					mURL.openConnection().setReadTimeout(30);
					mURL.openConnection().setConnectTimeout(30);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					InputStream is = mURL.openConnection().getURL().openStream();
					int len = 0;
					try {
						// The whole response is buffered in memory in 1024-byte chunks before
						// decoding, and the stream is closed even if a read fails.
						while ((len = is.read(b, 0, 1024)) != -1) {
							baos.write(b, 0, len);
							baos.flush();
						}
					} finally {
						is.close();
					}
					byte[] bytes = baos.toByteArray();
					Bitmap orginImage = BitmapFactory.decodeByteArray(bytes, 0,bytes.length);
					// Only a decodable image is saved, so after a failed decode or I/O error the
					// next render finds no cache file and starts another download for that tag.
					if (orginImage != null) {	
						// 保存下载下来的图片 缓存
						FileUtil.getInstance().savePicture(orginImage, fileName);
						Message msg = handler.obtainMessage();
						msg.what = count;
						handler.sendMessage(msg);
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}).start();
	}

	/** UM SHARE **/
	@SuppressWarnings("static-access")
	public void initUMshare(NewsContent newsContent) {
		String NewsTime = newsContent.getNewsTime();
		String NewsTitle = newsContent.getNewsTitle();
		String ShareUrl = newsContent.getShareUrl();
		// Share text: the app name, then the time and title in quotes, then a fixed phrase
		// followed by ShareUrl.
		String ShareContent = getResources().getString(R.string.app_name)+ "\"" + NewsTime + "  " + NewsTitle
						+ "\"这篇文章值得一看地址:" + ShareUrl + " ";
		// These SSO handlers are the ones onActivityResult later looks up by request code.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(this));
		mController.getConfig().setPlatforms(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN,SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
		mController.getConfig().setMailSubject("【鼎盛资讯】好友分享:" + NewsTitle);		
		// addWXPlatform also sets the share text, so it has to run before openShare.
		addWXPlatform(ShareContent,ShareUrl);
		mController.openShare(this, false);
	}
	
	// 微信的分享
	private void addWXPlatform(String ShareContent, String ShareUrl) {
		String appId = "YOUR_WECHAT_APP_ID";
		// The WeChat chat and moments targets get the same app id and ShareUrl.
		mController.getConfig().supportWXPlatform(this, appId, ShareUrl);
		mController.setShareContent(ShareContent);
		mController.getConfig().supportWXCirclePlatform(this, appId, ShareUrl);
	}

	private void addQQPlatform(String ShareContent, String ShareUrl) {
		boolean toCircle = false;
		mController.getConfig().supportQQPlatform(this, toCircle, ShareUrl);
		mController.setShareContent(ShareContent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 将SSO授权结果交给对应的处理器 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timer that onResume starts under the same name.
		MobclickAgent.onPageEnd("新闻内页"); 
		MobclickAgent.onPause(this);		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("新闻内页"); 
		MobclickAgent.onResume(this);		
	}
	
}
