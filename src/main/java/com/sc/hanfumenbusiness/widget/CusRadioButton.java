package com.sc.hanfumenbusiness.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * Bottom tab button of the main screen (activity_main); the icon and text come from the layout.
 */
public class CusRadioButton extends AppCompatRadioButton {

    public CusRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
