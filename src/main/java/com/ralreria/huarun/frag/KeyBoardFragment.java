/*
 * Dial pad that builds a number in the StringBuffer sb from twelve keys and mirrors it in tvSip.
 * The call button hands the shown text to MainActivity.onAgenRegister. A tap on the delete icon
 * removes the last character, and a long press clears everything. Because sb belongs to the
 * fragment rather than to the view, the number survives view recreation and is shown again in
 * onResume.
 */
package com.ralreria.huarun.frag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.data.KvListPreference;

import java.util.ArrayList;
import java.util.List;

public class KeyBoardFragment extends BaseFragment {
	/**
	 * Holds the typed number; tvSip is rewritten from it after each key.
	 */
	private StringBuffer sb = new StringBuffer();
	private TextView tvSip;
	private View view;
	private ImageView ivDelete;
	private ManagerData manager;
	private KvListPreference pref;
	private onEvent event = new onEvent();
	/**
	 * Empties both the label and the buffer; returning true consumes the long press, so no click
	 * follows to delete again.
	 */
	private View.OnLongClickListener longClickEven = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			tvSip.setText("");
			sb.delete(0, sb.length());
			return true;
		}
	};
	/**
	 * Any message triggers onVLost, which reads the stored login response and ignores any
	 * exception.
	 */
	Handler handlld = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onVLost();
			super.handleMessage(msg);
		}
	};

	private String errorInfo_log = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.keyboard_change, null);
		init();
		return view;
	}

    @Override
    public void onResume() {
        super.onResume();
		//返回keyboard界面默认展示上次输入的呼叫号码
		if (sb != null && !TextUtils.isEmpty(sb.toString())) {
			tvSip.setText(sb.toString());
			ivDelete.setVisibility(View.VISIBLE);
		}
    }

    /**
     * Keys and buttons share the onEvent listener; findView needs view, which onCreateView sets
     * before calling this.
     */
    private void init() {
		tvSip = (TextView) findView(R.id.et_frag_keyBoard);
		ivDelete = (ImageView) findView(R.id.iv_frag_key_delete);
		View ivCall = findView(R.id.iv_frag_keyBoard);
		ivDelete.setOnLongClickListener(longClickEven);
		ivDelete.setOnClickListener(event);
		ivCall.setOnClickListener(event);
		// Hidden until a key adds a character.
		ivDelete.setVisibility(View.INVISIBLE);
		manager = ManagerData.getInstance(getActivity());
		pref = KvListPreference.getInstance(getActivity());
        addOnClickListener(view, R.id.frag_key_btn1, R.id.frag_key_btn2, R.id.frag_key_btn3, R.id.frag_key_btn4, R.id.frag_key_btn5,
                R.id.frag_key_btn6, R.id.frag_key_btn7, R.id.frag_key_btn8, R.id.frag_key_btn9, R.id.frag_key_btn12, R.id.frag_key_btn10,
                R.id.frag_key_btn11);
	}

	private void toMainPage() {
		MainActivity activity = (MainActivity) getActivity();
		activity.setRgBottom();
	}

	private View findView(int id) {
		View childView = view.findViewById(id);
		return childView;
	}

	/**
	 * Finds each ID under the given view, attaches the shared listener and returns the views; the
	 * unchecked cast only fails where a view is used as a T it is not.
	 */
	protected <T extends View> List<T> addOnClickListener(View view, int... ids) {
		List<T> ts = new ArrayList<>();
		for (int id : ids) {
			T t = (T) view.findViewById(id);
			ts.add(t);
			t.setOnClickListener(event);
		}
		return ts;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private int getWidth() {
		WindowManager manager = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		return width;
	}

	private void onVLost() {
		try {
			pref.getLoginResponse();
		} catch (Exception e) {
		}
	}

	class onEvent implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.frag_key_btn1:
				sb.append("1");
				break;
			case R.id.frag_key_btn2:
				sb.append("2");
				break;
			case R.id.frag_key_btn3:
				sb.append("3");
				break;
			case R.id.frag_key_btn4:
				sb.append("4");
				break;
			case R.id.frag_key_btn5:
				sb.append("5");
				break;
			case R.id.frag_key_btn6:
				sb.append("6");
				break;
			case R.id.frag_key_btn7:
				sb.append("7");
				break;
			case R.id.frag_key_btn8:
				sb.append("8");
				break;
			case R.id.frag_key_btn9:
				sb.append("9");
				break;
			// Key 10 appends "*", key 11 appends "0" and key 12 appends "#".
			case R.id.frag_key_btn10:
				sb.append("*");
				break;
			case R.id.frag_key_btn11:
				sb.append("0");
				break;
			case R.id.frag_key_btn12:
				sb.append("#");
				break;
			case R.id.iv_frag_keyBoard:
				// An empty number only shows a hint; the return skips the refresh at the end of
				// the method.
				if(tvSip == null || tvSip.getText().toString().isEmpty()){
					Toast.makeText(getActivity(), getResourcesString(R.string.key_frag_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				// 坐席注册
				MainActivity mainAct = (MainActivity) getActivity();
				if (mainAct != null) {
					mainAct.onAgenRegister(tvSip.getText().toString());
				}
				break;
			case R.id.iv_frag_key_delete:
				// Deleting from an empty buffer changes nothing; once the buffer is empty the icon
				// hides again.
				if (sb.length() > 0) {
					sb.delete(sb.length() - 1, sb.length());
				}
				tvSip.setText(sb.toString());
				if (TextUtils.isEmpty(sb.toString()))
					ivDelete.setVisibility(View.INVISIBLE);
				break;
			}
			// Every key except delete and call shows the new buffer and reveals the delete icon.
			if (id != R.id.iv_frag_key_delete && id != R.id.iv_frag_keyBoard) {
				tvSip.setText(sb.toString());
				ivDelete.setVisibility(View.VISIBLE);
			}
		}
	}
}
