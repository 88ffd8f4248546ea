/*
 * Shows version text, a message and a download button in a centred, wrap-sized dialog. The
 * constructor builds the views and uses type to decide whether a close button appears; callers set
 * the title, message and URL before show. Tapping the button hides it, runs an ApkDownLoad for the
 * URL, then reads a stored download id and passes it to updateViews. updateViews polls
 * DownloadManager on a Timer, and that Timer is kept in a field so dismiss can cancel it.
 */
package com.sc.hanfumenbusiness.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.updata.ApkDownLoad;
import com.sc.hanfumenbusiness.updata.PreferencesUtils;
import com.sc.hanfumenbusiness.util.NToast;

import java.util.Timer;
import java.util.TimerTask;

public class UpDateDialog extends Dialog {
    private ViewHolder vh;
    private Context context;
    /**
     * A value of 1 hides the close button. Any other value shows it and wires it to dismiss.
     */
    private int type;
    private Activity mActivity;
    /**
     * The latest polling timer. It is null until a download starts and is set back to null by
     * dismiss.
     */
    private Timer timer;

    public UpDateDialog(@NonNull Context context, Activity mActivity, int type) {
        super(context);
        this.context = context;
        this.type = type;
        this.mActivity=mActivity;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        vh = new ViewHolder(view);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // With type 1 and setCancelable(false), the dialog has no close control and ignores both
        // the back key and outside taps.
        if (type == 1) {
            vh.ivClose.setVisibility(View.GONE);
        } else {
            vh.ivClose.setVisibility(View.VISIBLE);
            vh.ivClose.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View v) {
                    dismiss();
                }
            });
        }


        try {
            // 隐藏系统标题分割线
            Context context = getContext();
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerID);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // The argument is joined to a fixed suffix by string concatenation, so a null title shows
        // as the text "null" followed by that suffix.
        vh.tvVersion.setText(title + "更新内容");
    }

    public void setMessage(String msg) {
        vh.tvContent.setText(msg);
    }

    public void setURL(final String url) {

        vh.tvBtn.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Hiding the button means it cannot be tapped again, so one dialog cannot start a
                // second download.
                vh.tvBtn.setVisibility(View.GONE);
                ApkDownLoad apkDownLoad = new ApkDownLoad(context, url, "青石商家端", "新版本正在飞速向你靠近~");
                NToast.show("新版本正在下载中...");
                apkDownLoad.execute();
                // The id is read only after execute() returns, so it reflects whatever is stored
                // under that key at that moment.
                updateViews(PreferencesUtils.getLong(context, "HanFuMenShopDownloadId"));
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancelling the timer here stops any further polling runs after the dialog closes, and
        // the field is then cleared.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }

    /**
     * 更新下载进度
     */
    private void updateViews(final long downlaodId) {
        // The task holds this local copy, so it can cancel its own timer even if the field is
        // later replaced or cleared.
        final Timer pollTimer = new Timer();
        timer = pollTimer;
        //定时更新下载进度
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downlaodId);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = manager
                        .query(query);
                // If the id has no row yet, this run closes the cursor and ends, and the timer
                // tries again 10 ms later.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return;
                }
                int bytes_downloaded = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));//下载的进度
                int bytes_total = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));//下载的大小
                cursor.close();
                // Multiplying by 100L makes the arithmetic long, so large files do not overflow
                // int. For example, 30,000,000 bytes done becomes 3,000,000,000, which is beyond
                // int's range, yet against 60,000,000 total bytes it still yields 50.
                int progress = (int) (bytes_downloaded * 100L / bytes_total);
                // Only an exact 100 stops polling; any smaller value leaves the timer running.
                if (progress == 100) {
                    pollTimer.cancel();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {  //未完成下载
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        };
        // Runs the task immediately and then every 10 milliseconds on the timer's own background
        // thread.
        pollTimer.schedule(task, 0, 10);
    }

    @Override
    public void show() {
        super.show();
    }

    class ViewHolder {
        @Bind(R.id.tv_version)
        TextView tvVersion;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.ll_content)
        LinearLayout llContent;
        @Bind(R.id.tv_btn)
        TextView tvBtn;
        @Bind(R.id.btn)
        RelativeLayout btn;
        @Bind(R.id.iv_close)
        ImageView ivClose;
        @Bind(R.id.pop)
        RelativeLayout pop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
