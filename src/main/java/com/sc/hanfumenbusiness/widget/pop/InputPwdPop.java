/*
 * Shows a dialog with a six-cell password grid. As soon as the sixth character is typed, it passes
 * the entry through Md5Util.stringToMd5, hands the result to GetPwdCallBack.onResult and closes.
 * The constructor inflates the layout and binds the view fields through ViewHolder. initView then
 * sets the content, the transparent background, the cancel behaviour and the listeners.
 */
package com.sc.hanfumenbusiness.widget.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jungly.gridpasswordview.GridPasswordView;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.callback.GetPwdCallBack;
import com.sc.hanfumenbusiness.util.Md5Util;

public class InputPwdPop extends Dialog {
    private View view;
    private ViewHolder viewHolder;
    private Activity context;
    private GetPwdCallBack callBack;

    public InputPwdPop(final Activity context, GetPwdCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;

        view = LayoutInflater.from(context).inflate(R.layout.pop_input_pwd, null);
        viewHolder = new ViewHolder(view);
        // This first click happens before the dialog is showing; initView repeats it 300 ms later.
        viewHolder.pswView.performClick();

        initView();
    }

    private void initView() {
        setContentView(view);

        // The back key and touches outside the card both close the dialog without calling the
        // callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        viewHolder.ivClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewHolder.pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Acts on length alone, so the result is sent on the sixth character without
                // waiting for onInputFinish, which is left empty. A shorter entry reports nothing.
                if (psw.length() == 6) {
                    callBack.onResult(Md5Util.stringToMd5(psw));
                    dismiss();
                }
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });

        // Clicks the grid again 300 ms after setup, through a Handler on the constructing thread's
        // Looper, by which time the dialog can be showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewHolder.pswView.performClick();
            }
        }, 300);
    }

    /**
     * Holds the bound views. ButterKnife.bind fills the annotated fields from view by their ids.
     */
    static
    class ViewHolder {
        @Bind(R.id.iv_close2)
        ImageView ivClose2;
        @Bind(R.id.pswView)
        GridPasswordView pswView;
        @Bind(R.id.ll_pwd)
        LinearLayout llPwd;
        @Bind(R.id.cardView)
        CardView cardView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
