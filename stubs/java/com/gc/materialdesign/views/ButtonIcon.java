/*
 * Stand-in for the MaterialDesign library's ButtonIcon (no registry serves that library):
 * a plain button that shows its text.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonIcon extends Button {

    public ButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
