package com.daasuu.bl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for BubbleLayout (not served here), written from the app's calls:
 * a frame with a rounded bubble background around its content.
 */
public class BubbleLayout extends FrameLayout {
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(0xfff5f5f5);
            bubble.setCornerRadius(6 * getResources().getDisplayMetrics().density);
            setBackground(bubble);
        }
    }
}
