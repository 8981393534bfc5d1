/*
 * TextView that applies the bold typeface from FontLoader when it is created, whether in code or
 * from XML.
 */
package com.solrezo.dayzw.aivpn.ai_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.font.FontLoader;

/**
 * A TextView in the app's bold face.
 */
public class BoldTextView extends TextView {

    public BoldTextView(Context context) {
        // Delegates with null attributes, so both constructors share the typeface step.
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontLoader.getInstance().applyBoldTypeface(this);
    }
}
