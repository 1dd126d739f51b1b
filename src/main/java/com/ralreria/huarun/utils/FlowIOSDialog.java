/*
 * Shows a two-button prompt over a dimmed background. Its title is hint_dialog_titile and its
 * message is hint_dialog_message, both set in init from resources. Each button runs its listener
 * when one is set and then dismisses the dialog. The listener interfaces belong to this dialog, so
 * callers attach a separate OK and No callback through the two setters.
 */
package com.ralreria.huarun.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralreria.huarun.R;

public class FlowIOSDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private FlowIOSDialogOkListener okListener;
    private FlowIOSDialogNoListener noListener;
    private Button okBtn,noBtn;
    private TextView hint_dialog_title_tv;
    private View viewLine;
    private String hintStr;
    private boolean flag;
    private boolean isShowNo=false;

    /**
     * Every constructor applies the MyDialog style and keeps the context, which init later uses to
     * read the message string.
     */
    public FlowIOSDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context=context;
        isShowNo=true;
    }

    public FlowIOSDialog(Context context, String hintStr) {
        super(context, R.style.MyDialog);
        this.hintStr=hintStr;
        this.context=context;
    }

    public FlowIOSDialog(Context context,boolean flag) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.flag=flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        init();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Assigning flags replaces every window flag with FLAG_DIM_BEHIND alone. The 0.5 amount
        // darkens the activity behind to half.
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount=0.5f;
        getWindow().setAttributes(attributes);
    }

    private void init() {
        okBtn = (Button) findViewById(R.id.dialog_ok_btn);
        okBtn.setOnClickListener(this);
        noBtn= (Button) findViewById(R.id.dialog_no_btn);
        noBtn.setOnClickListener(this);
        hint_dialog_title_tv= (TextView) findViewById(R.id.hint_dialog_title_tv);
        hint_dialog_title_tv.setText(R.string.hint_dialog_titile);
        viewLine=findViewById(R.id.dialog_view);
        TextView contentTv= (TextView) findViewById(R.id.hint_content_tv);
        contentTv.setText(context.getResources().getString(R.string.hint_dialog_message));
    }

    /**
     * Makes the No button and divider visible and gives the buttons their left and right
     * backgrounds. It must run after onCreate, because the views are null before init.
     */
    public void showView(){
        noBtn.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        noBtn.setBackgroundResource(R.drawable.dialog_left_show);
        okBtn.setBackgroundResource(R.drawable.dialog_right_show);
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss after the callback, so a listener never has to close the dialog
        // itself.
        switch (v.getId()) {
            case R.id.dialog_ok_btn:
                if (okListener != null) {
                    okListener.clickOk();
                }
                dismiss();
                break;
            case R.id.dialog_no_btn:
                if (noListener!=null) {
                    noListener.clickNo();
                }
                dismiss();
                break;
        }
    }

    public void setNoListener(FlowIOSDialogNoListener noListener) {
        this.noListener = noListener;
    }

    public void setOkListener(FlowIOSDialogOkListener okListener) {
        this.okListener = okListener;
    }

    public interface FlowIOSDialogNoListener {
        void clickNo();
    }

    public interface FlowIOSDialogOkListener {
        void clickOk();
    }
}
