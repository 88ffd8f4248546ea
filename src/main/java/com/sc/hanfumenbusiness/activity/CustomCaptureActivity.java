/*
 * Scans codes with the camera through the library's CaptureActivity and, in continuous mode, sends
 * each scanned code to the server for verification. onCreate styles the title bar and wires the
 * flash and back buttons. onResult forwards results to postVerify, which checks the length, signs
 * the request and shows the outcome in a ScanResultDialog. Automatic restart is off, so decoding
 * resumes only where postVerify calls restartPreviewAndDecode: after a short code, after an error,
 * or when the dialog's button is tapped.
 */
package com.sc.hanfumenbusiness.activity;

import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.king.zxing.CaptureActivity;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.bean.VerifyResultBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.Md5Util;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.widget.dialog.ScanResultDialog;

public class CustomCaptureActivity extends CaptureActivity {

    /**
     * Read from the isContinuousScan intent extra and false by default. It sets both the library's
     * continuous mode and whether results are verified.
     */
    private boolean isContinuousScan;
    private ImageView iv_back;
    private TextView tv_title;
    private View bar_line;
    private LinearLayout title_bar;
    private TextView ivFlash;
    private ScanResultDialog scanResultDialog;

    @Override
    public int getLayoutId() {
        return R.layout.custom_capture_activity;
    }

    @Override
    public void onCreate(Bundle icicle) {
        // super.onCreate must come first so the layout from getLayoutId is set before the
        // findViewById calls below.
        super.onCreate(icicle);
        isContinuousScan = getIntent().getBooleanExtra("isContinuousScan", false);
        getBeepManager().setPlayBeep(true);
        getBeepManager().setVibrate(true);
        ivFlash = (TextView) findViewById(R.id.ivFlash);
        bar_line = findViewById(R.id.bar_line);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title_bar = (LinearLayout) findViewById(R.id.title_bar);
        bar_line.setVisibility(View.GONE);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("扫码验证");
        iv_back.setImageResource(R.mipmap.icon_w_back);
        title_bar.setBackgroundColor(getResources().getColor(R.color.black_main));
        ivFlash.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                clickFlash(view);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //关掉闪光灯
    private void offFlash() {
        // Reads the parameters of the camera the scanner has open; the change below takes effect
        // only once written back with setParameters.
        Camera camera = getCameraManager().getOpenCamera().getCamera();
        Camera.Parameters parameter = camera.getParameters();
        /**FLASH_MODE_OFF:关闪光灯|FLASH_MODE_ON:开闪光灯, FALSH_MODE_AUTO:自动*/
        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameter);
    }

    //开启闪光灯
    public void openFlash() {
        Camera camera = getCameraManager().getOpenCamera().getCamera();
        Camera.Parameters parameter = camera.getParameters();
        /**FLASH_MODE_OFF:关闪光灯|FLASH_MODE_ON:开闪光灯, FALSH_MODE_AUTO:自动*/
        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        // Applies TORCH, which keeps the light on continuously, unlike ON, which fires only when a
        // picture is taken.
        camera.setParameters(parameter);
    }

    @Override
    public void onResult(Result rawResult) {
        // In single-scan mode the result is left to the base class; only continuous mode sends it
        // for verification.
        super.onResult(rawResult);
        if (isContinuousScan)
            postVerify(rawResult.getText());
    }

    /**
     * 返回isContinuousScan开启连续扫码功能
     * true 开启
     * false 关闭
     */
    @Override
    public boolean isContinuousScan() {
        return isContinuousScan;
    }

    /**
     * 返回isAutoRestartPreviewAndDecode自动继续预览并解码操作
     * <p>
     * true 自动 （相当于屏蔽双击事件）
     * false 不自动（相当于双击事件需要手动点击）
     */
    @Override
    public boolean isAutoRestartPreviewAndDecode() {
        // Returning false stops the scanner from resuming by itself, so each path in postVerify
        // ends in restartPreviewAndDecode, either directly or from the dialog button.
        return false;
    }


    private void clickFlash(View v) {
        // The view's selected state records whether the torch is on; each click flips it and swaps
        // the label and top icon to match.
        if (!v.isSelected()) {
            openFlash();
            v.setSelected(true);
            ((TextView) v).setText("关闭闪光灯");
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_close_flash);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) v).setCompoundDrawables(null, drawable, null, null);
        } else {
            offFlash();
            v.setSelected(false);
            ((TextView) v).setText("打开闪光灯");
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_open_flash);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) v).setCompoundDrawables(null, drawable, null, null);
        }
    }

    public void showMDialog(BaseBean<VerifyResultBean> data, String sureStr, View.OnClickListener onClickListener) {

        // Replaces the previous dialog reference; the confirm listener in postVerify dismisses
        // whichever dialog this field holds.
        scanResultDialog = null;
        scanResultDialog = new ScanResultDialog(this);
        scanResultDialog.setSubmitListener(data, sureStr, onClickListener);
        scanResultDialog.show();
    }

    private void postVerify(String code) {
        // Codes shorter than 12 characters are rejected locally, and scanning resumes without a
        // request.
        if (code.length() < 12) {
            NToast.show("请输入正确的券码再尝试提交哦~");
            restartPreviewAndDecode();
        } else {
            // The key is the MD5 of the stored user id, the code and the stored token joined as
            // text. For example, user id 7 and code 123456789012 give 7123456789012 followed by
            // the token.
            String key = Md5Util.stringToMd5(((Integer) SPUtil.get("userid", SPUtil.Type.INT)).intValue() + code.toString() + SPUtil.get("token",SPUtil.Type.STR));
            ApiManager.verifyCode(key, code.toString(), 1, new OnRequestSubscribe<BaseBean<VerifyResultBean>>() {

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(final BaseBean<VerifyResultBean> data) {
                    showMDialog(data, "确定", new OnMyClickListener() {
                        @Override
                        public void singleClick(View v) {
                            scanResultDialog.dismiss();
                            restartPreviewAndDecode();
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {
                    // Reports the failure and resumes scanning right away, with no dialog.
                    NToast.parsingException(ex);
                    restartPreviewAndDecode();
                }
            });
        }

    }
}
