/*
 * Shows a confirmation dialog that the user leaves through its two buttons, reporting the choice
 * to a Callback4Affirm. newInstance puts title, text and optional button string resources in the
 * arguments Bundle but keeps the callback in a field; onCreateDialog reads the arguments back and
 * builds an AlertDialog with a back-key listener. Because the callback is not in the Bundle, a
 * fragment the system recreates has none and its buttons only close the dialog.
 */
package com.ralreria.huarun.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

import com.ralreria.huarun.R;
import com.ralreria.huarun.data.KvListPreference;

public class AffirmDialogFragment extends DialogFragment {

	public static AffirmDialogFragment newInstance(String title, String text, Callback4Affirm callback) {
		// Zero resource ids make onCreateDialog use the default yes and cancel strings.
		return newInstance(title, text, 0, 0, callback);
	}

	public static AffirmDialogFragment newInstance(String title, String text, int okBtnRes, int cancelBtnRes, Callback4Affirm callback) {
		AffirmDialogFragment frag = new AffirmDialogFragment();
		frag.setCallback(callback);
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("text", text);
		args.putInt("okBtn", okBtnRes);
		args.putInt("cancelBtn", cancelBtnRes);
		frag.setArguments(args);
		return frag;
	}
	
    @Override  
    public void onAttach(Context context) {  
        super.onAttach(context);  
        KvListPreference.getInstance(context);
    }  

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		KvListPreference.getInstance(getActivity().getApplicationContext());
		Bundle args = getArguments();
		String title = args.getString("title");
		String text = args.getString("text");
		int okBtnRes = args.getInt("okBtn");
		int cancelBtnRes = args.getInt("cancelBtn");
		// Not cancelable, and the key listener consumes back, so the buttons are the intended way
		// out.
		dialog = new AlertDialog.Builder(getActivity())
				.setMessage(text)
				.setOnKeyListener(keylistener)
				.setCancelable(false)
				.setPositiveButton(okBtnRes > 0 ? okBtnRes : R.string.order_name_frag_yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										if (callback != null) {
											callback.submit();
										}
									}
								})
				.setNegativeButton(cancelBtnRes > 0 ? cancelBtnRes : R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										if (callback != null) {
											callback.cancel();
										}
									}
								}).create();
		dialog.setCanceledOnTouchOutside(false); // 不允许触摸外部取消
		
		/**
		 * Set the dialog title
		 */
		if(title != null && !title.trim().equals(""))
			dialog.setTitle(title.trim());
		
		return dialog;
	}

	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				android.view.KeyEvent event) {
			// Returning true for the first back press consumes it so the dialog stays open;
			// held-key repeats return false and pass on.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Null when none was given or after system recreation; both click handlers check before
	 * calling it.
	 */
	private Callback4Affirm callback;
	private AlertDialog dialog;

	public Callback4Affirm getCallback() {
		return callback;
	}

	public void setCallback(Callback4Affirm callback) {
		this.callback = callback;
	}

	public interface Callback4Affirm {
		public void submit();

		public void cancel();
	}

}
