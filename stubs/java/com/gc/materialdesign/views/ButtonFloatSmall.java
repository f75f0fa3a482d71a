/*
 * Stand-in for the MaterialDesign library's ButtonFloatSmall (no registry serves that library):
 * a plain button that shows its text.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFloatSmall extends Button {

    public ButtonFloatSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ripple is the library's animation; a plain button has none to speed up. */
    public void setRippleSpeed(float rippleSpeed) {
    }
}
