package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for hedgehog RatingBar (not served here), written from the app's calls:
 * five stars in a row, as many filled as the rounded score.
 */
public class RatingBar extends LinearLayout {
    private static final int FILLED = 0xffffa000, EMPTY = 0xffdddddd;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextColor(EMPTY);
            addView(star);
        }
    }

    public void setStar(float star) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < Math.round(star) ? FILLED : EMPTY);
        }
    }
}
