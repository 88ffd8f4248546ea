/*
 * Builds a popup of NumberPickers whose values are read only when the user confirms. The
 * constructor sets the ranges and today's values, and year or month changes re-cap the day column
 * through updateDays. setShowWithView shows the popup at the bottom and dims the activity, and the
 * dismiss listener restores full brightness. submit formats the picker values into strings, calls
 * the listener, then dismisses.
 */
package com.sc.hanfumenbusiness.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.bean.MyDateBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom date picker: year, month, day, plus a time column when a slot list is given. type 1
 * offers this year and the yearNum - 1 years after it (activity dates); type 2 the yearNum years
 * before this year up to this year (birthday). It starts on today. Confirming gives the listener
 * date "yyyy-MM-dd", timeStr "yyyy-MM-dd HH:mm" (the date alone without a slot list) and the
 * slot's id (-1 without a list).
 */
public class ChooseDatePop extends PopupWindow {
    private Activity context;
    private ArrayList<MyDateBean> list;
    private NumberPicker np_year;
    private NumberPicker np_month;
    private NumberPicker np_day;
    private NumberPicker np_time;
    private ReturnTimeStr listener;

    public interface ReturnTimeStr {
        void onSubmit(String timeStr, String date, int whenid);
    }

    public ChooseDatePop(Context context, ArrayList<MyDateBean> list, boolean outsideTouchable, int type, int yearNum) {
        super(context);
        // The context must be an Activity, since the width and the window dimming both go through
        // it; any other context fails this cast.
        this.context = (Activity) context;
        this.list = list;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choose_date, null);
        np_year = view.findViewById(R.id.np_year);
        np_month = view.findViewById(R.id.np_month);
        np_day = view.findViewById(R.id.np_day);
        np_time = view.findViewById(R.id.np_time);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // With Y the current year and yearNum 3: type 2 offers Y-3 to Y, any other type Y to Y+2.
        np_year.setMinValue(type == 2 ? year - yearNum : year);
        np_year.setMaxValue(type == 2 ? year : year + yearNum - 1);
        // The value is set after both bounds, because NumberPicker clamps it to the current range.
        np_year.setValue(year);
        np_month.setMinValue(1);
        np_month.setMaxValue(12);
        np_month.setValue(c.get(Calendar.MONTH) + 1);
        np_day.setMinValue(1);
        // Day bounds come from the shown year and month before today's day is applied, so that
        // value isn't clamped by a smaller range.
        updateDays();
        np_day.setValue(c.get(Calendar.DAY_OF_MONTH));
        // One listener serves both columns: moving from day 31 of January to February lowers the
        // maximum to 28 or 29, and the picker clamps the day down into range.
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        np_year.setOnValueChangedListener(dayUpdater);
        np_month.setOnValueChangedListener(dayUpdater);

        // With slots, the time column displays each bean's getDate text and its value is the list
        // index; without them it is hidden, which submit uses to tell the two cases apart.
        if (list != null && list.size() > 0) {
            String[] times = new String[list.size()];
            for (int i = 0; i < times.length; i++) {
                times[i] = list.get(i).getDate();
            }
            np_time.setMinValue(0);
            np_time.setMaxValue(times.length - 1);
            np_time.setDisplayedValues(times);
        } else {
            np_time.setVisibility(View.GONE);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        setFocusable(true);
        setOutsideTouchable(outsideTouchable);
        // Spans the full display width.
        setWidth(this.context.getWindowManager().getDefaultDisplay().getWidth());
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationPreview2);
        setContentView(view);
        // Restoring brightness here covers cancel, confirm and every other way the popup closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lightoff(false);
            }
        });
    }

    public void setListener(ReturnTimeStr listener) {
        this.listener = listener;
    }

    /**
     * Keeps the day column within the chosen month, e.g. 1 to 29 for February 2024.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // Day 1 keeps the calendar from rolling into the next month, as the 31st of a 30-day month
        // would, which would return the wrong month's length.
        c.set(np_year.getValue(), np_month.getValue() - 1, 1);
        np_day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void submit() {
        // Zero-padded fields: month 3 and day 5 become -03-05.
        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", np_year.getValue(), np_month.getValue(), np_day.getValue());
        String timeStr = date;
        int whenid = -1;
        // The picker value indexes list directly, since its range is 0 to size - 1.
        if (np_time.getVisibility() == View.VISIBLE) {
            MyDateBean bean = list.get(np_time.getValue());
            timeStr = date + " " + bean.getDate();
            whenid = bean.getId();
        }
        // Without a listener the popup still closes.
        if (listener != null) {
            listener.onSubmit(timeStr, date, whenid);
        }
        dismiss();
    }

    public void setShowWithView(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims after showing; the dismiss listener undoes it.
        lightoff(true);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void lightoff(boolean isoff) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // An alpha of 0.3 on the activity's window shades everything behind the popup, which sits
        // in its own window and stays opaque.
        lp.alpha = isoff ? 0.3f : 1.0f;
        context.getWindow().setAttributes(lp);
    }
}
