/*
 * Shows a bottom popup with one text field and a send button for writing a reply, and passes the
 * typed text to an OnImgItemClickListener. The send button starts disabled, and a TextWatcher
 * enables it and turns it green only while the field holds text. setShowWithView opens the soft
 * keyboard, then after a delay shows the popup, focuses the field and dims the host window.
 * Dismissing hides the keyboard and restores brightness. Sending neither clears nor closes the
 * popup, so the caller decides when to call clearText and dismiss.
 */
package com.sc.hanfumenbusiness.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.callback.OnImgItemClickListener;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.util.NToast;

public class AddReplayPop extends PopupWindow {

    private Activity context;
    private View view;
    private EditText edReplay;
    private Button tv_send;
    private OnImgItemClickListener listener;
    /**
     * Kept for the popup's lifetime so the keyboard can be toggled on show and hidden on dismiss.
     */
    private InputMethodManager imm;

    public void setListener(OnImgItemClickListener listener) {
        this.listener = listener;
    }

    public AddReplayPop(Activity context) {
        super(context);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view = LayoutInflater.from(context).inflate(R.layout.pop_add_repaly, null);
        edReplay = (EditText) view.findViewById(R.id.ed_replay);
        tv_send = (Button) view.findViewById(R.id.tv_send);
        tv_send.setEnabled(false);

        edReplay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. When the text becomes empty, the button
                // goes back to disabled and gray.
                if(edReplay.getText().length()>0){
                    tv_send.setEnabled(true);
                    tv_send.setBackgroundResource(R.drawable.bg_green_radius20);
                }else{
                    tv_send.setEnabled(false);
                    tv_send.setBackgroundResource(R.drawable.bg_gray_radius20);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_send.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Whitespace-only text counts as non-empty here and is sent as typed.
                if(!TextUtils.isEmpty(edReplay.getText().toString())){
                    // With no listener set, the text goes nowhere and the popup stays as it is.
                    if(listener!=null){
                        listener.onItemClick(edReplay.getText().toString());
                    }
                }else{
                    NToast.show("请先输入您的精彩评论哦！~");
                }

            }
        });
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        setOutsideTouchable(true);

        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setWidth(w);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview2);

        setContentView(view);
        update();
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                //隐藏软键盘
                imm.hideSoftInputFromWindow(edReplay.getWindowToken(), 0);
                AddReplayPop.this.dismiss();
            }
        });
        // PopupWindow holds a single dismiss listener, so this one, set last, is the one that runs
        // when the popup closes.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                //隐藏软键盘
                imm.hideSoftInputFromWindow(edReplay.getWindowToken(), 0);
                lightoff(false);
            }
        });

    }

    private void lightoff(boolean isoff) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        if (isoff) {
            lp.alpha = 0.3f;
        } else {
            lp.alpha = 1.0f;
        }
        context.getWindow().setAttributes(lp);
    }

    public void setShowWithView(final View cview) {
        //显示软键盘
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // The Handler is bound to the calling thread's looper, so the show, focus and dimming run
        // on that thread 300 ms after the toggle.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showAtLocation(cview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                edReplay.requestFocus();
                edReplay.setFocusableInTouchMode(true);
                edReplay.setFocusable(true);
                lightoff(true);
            }
        }, 300);

    }

    /**
     * Empties the field, which also fires the TextWatcher and disables the send button again.
     */
    public void clearText(){
        edReplay.getText().clear();
    }

}
