/*
 * Shows exchange-rate quotes for a chosen foreign currency and buy or sell side, and opens a map
 * screen for a tapped quote's bank. The buy/sell button and the currency dialog change BuyFlag or
 * Currency and then call BrushUpDate on the adapter; the amount field calls EditUpDate with the
 * same two values plus its text. The currency code comes from the application object's
 * getCityShortName, and the flag image is loaded from assets through getCityNO. The instance is
 * retained, so onCreateView restores the button label and flag from the kept fields.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.adapter.ToolduihuanListAdapter;
import com.fx168.anxin.types.ExchangeRate;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

/**
 * 汇率兑换
 */
@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ToolduihuanFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView list;
	ToolduihuanListAdapter toolduihuanListAdapter;
	/** 对换编辑款 */
	private EditText tooldui_edit;
	/** 对换买入/卖出按钮 */
	private Button tooldui_buybtn;
	/** 对换种类 */
	private ImageButton tooldui_imgbtn;

	// Only its parity is used: even gives buy ("1") and odd gives sell ("2").
	private int btnindex = 0;
	/** 买入:“1”,卖出"2"' */
	private String BuyFlag = "1";
	/** 对换种类 */
	private String Currency = "USD";
	// Start index 3 ("美元") matches the initial Currency "USD". Keep both in step when reordering.
	private String[] areas = new String[] { "卢布", "英镑", "港币", "美元", "瑞士法郎", "新加坡元", "瑞典克朗", "丹麦克朗", "日元", "加拿大元", "澳大利亚元", "欧元", "泰国铢", "韩国元" };
	private RadioOnClick OnClick = new RadioOnClick(3);
	private int ToolID;
	private String tag;
	// Asset manager and application object, fetched in onCreateView; the dialog callback and the
	// flag loader use them, so they must be set before any selection is made.
	private AssetManager am;
	private FX168Application mFX168Application;
	private InputMethodManager imm;

	// Retention keeps BuyFlag, Currency and the selected index when the activity is recreated;
	// onCreateView rebuilds the views from them.
	public ToolduihuanFragment() {
		setRetainInstance(true);
	}

	public ToolduihuanFragment(String tag, int ToolID) {
		this.ToolID = ToolID;
		this.tag = tag;
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout toolduihuan = (LinearLayout) inflater.inflate(R.layout.tool_duihuan, null);
		// Fixed root id computed from the string's hashCode, identical on each rebuild.
		toolduihuan.setId("Toolduihuan".hashCode());
		am = getActivity().getResources().getAssets();
		imm = (InputMethodManager)getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
		mFX168Application = (FX168Application) getActivity().getApplicationContext();
		toolduihuanListAdapter = new ToolduihuanListAdapter(getActivity());
		list = (ListView) toolduihuan.findViewById(R.id.tooldui_list);
		tooldui_buybtn = (Button) toolduihuan.findViewById(R.id.tooldui_buybtn);
		tooldui_buybtn.setOnClickListener(this);
		tooldui_buybtn.setText(btnindex % 2 == 0 ? "买入" : "卖出"); // the retained BuyFlag's label
		tooldui_imgbtn = (ImageButton) toolduihuan.findViewById(R.id.tooldui_imgbtn);
		tooldui_imgbtn.setOnClickListener(this);
		// The flag of the picked currency (the retained OnClick index), so that a rebuilt view
		// matches the selection and Currency.
		tooldui_imgbtn.setImageBitmap(getImageFromAssetsFile(areas[OnClick.getIndex()], am));
		tooldui_edit = (EditText) toolduihuan.findViewById(R.id.tooldui_edit);
		tooldui_edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// 每次编辑是都会调用
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// 编辑后调用
			public void afterTextChanged(Editable edt) {
				// Drops a leading "." so ".5" becomes "5"; this edit triggers the watcher again
				// with the new text.
				int posDot = edt.toString().indexOf(".");
				if (posDot == 0)
					edt.delete(0, 1);
				// Clearing the box still notifies the adapter, passing "" as the amount.
				if (("".equals(tooldui_edit.getText().toString()))) {
					toolduihuanListAdapter.EditUpDate(BuyFlag, Currency, "");
				} else {
					if (".".equals(tooldui_edit.getText())) {

					} else {
						toolduihuanListAdapter.EditUpDate(BuyFlag,Currency, tooldui_edit.getText().toString());
					}
				}
			}
		});
		tooldui_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent enevt) {

				return false;
			}
		});
		list.setAdapter(toolduihuanListAdapter);
		// First load uses the retained side and currency, so a rebuilt view shows the same query
		// as before.
		toolduihuanListAdapter.BrushUpDate(BuyFlag,Currency);
		list.setOnItemClickListener(this);
		return toolduihuan;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tooldui_buybtn:
			btnindex++;
			Log.i("ToolduihuanFragment", "" + btnindex);
			// Example: from 0 one tap gives 1, which is odd, so the side becomes sell ("2") and
			// the label reads "卖出"; another tap returns to buy.
			if (btnindex % 2 == 0) {
				BuyFlag = "1";
				tooldui_buybtn.setText("买入");
				toolduihuanListAdapter.BrushUpDate(BuyFlag,Currency);
			} else {
				BuyFlag = "2";
				tooldui_buybtn.setText("卖出");
				toolduihuanListAdapter.BrushUpDate(BuyFlag,Currency);
			}
			break;
		case R.id.tooldui_imgbtn:
			// Opens with the current index checked; selecting a row applies it immediately through
			// RadioOnClick, and both buttons only dismiss the dialog.
			new AlertDialog.Builder(getActivity()).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(areas, OnClick.getIndex(), OnClick).setPositiveButton("确定", null).setNegativeButton("取消", null).show();
			break;
		}
	}

	class RadioOnClick implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		// 参数dialog代表是哪个对话框，which代表是哪个按钮被点击
		public void onClick(DialogInterface dialog, int whichButton) {
			// whichButton is the tapped row's position in areas.
			setIndex(whichButton);
			Toast.makeText(getActivity(), "您已经选择了 :" + areas[index], Toast.LENGTH_LONG).show();
			// The name is converted through the application object, so this code needs a matching
			// entry there for every name in areas.
			Currency = mFX168Application.getCityShortName(areas[index]);
			// The flag is updated from the same name, keeping the image, Currency and the list
			// query consistent.
			tooldui_imgbtn.setImageBitmap(getImageFromAssetsFile(areas[index], am));
			toolduihuanListAdapter.BrushUpDate(BuyFlag,Currency);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, for the Umeng analytics page
		// statistics.
		MobclickAgent.onPageStart("货币兑换");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("货币兑换");
	}

	// Builds the asset path "Flag/<number>.png" from the number getCityNO returns for the name. An
	// empty number skips loading, and a failed open is caught and printed; in both cases null is
	// returned.
	private Bitmap getImageFromAssetsFile(String InstitutionName, AssetManager am) {
		Bitmap image = null;
		try {
			if (!mFX168Application.getCityNO(InstitutionName).equals("")) {
				String CityNO = "Flag/" + mFX168Application.getCityNO(InstitutionName) + ".png";
				InputStream is = am.open(CityNO, AssetManager.ACCESS_RANDOM);
				image = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The adapter's rows are ExchangeRate objects; the tapped row's bank is sent to
		// LocationOverlayDemo under the key "Bank".
		ExchangeRate NewsInfo = (ExchangeRate) (parent.getItemAtPosition(position));
		Intent intent = new Intent(getActivity(), LocationOverlayDemo.class);
		intent.putExtra("Bank", NewsInfo.getBank());
		startActivity(intent);
	}

}
