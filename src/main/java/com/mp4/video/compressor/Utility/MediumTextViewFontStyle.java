/*
 * TextView whose constructors all apply the Limerick-Medium.ttf font from assets, so it gets the
 * font whether it is built in code or inflated from XML.
 */
package com.mp4.video.compressor.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MediumTextViewFontStyle extends AppCompatTextView {
    public MediumTextViewFontStyle(Context context) {
        super(context);
        init();
    }

    public MediumTextViewFontStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediumTextViewFontStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Loads the typeface from assets again for each view created.
     */
    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Limerick-Medium.ttf"));
    }
}
