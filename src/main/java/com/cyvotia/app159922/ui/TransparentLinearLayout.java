/*
 * A LinearLayout that sets its background drawable's alpha before each time it draws its children.
 * The value comes from the first styleable attribute or from setAlpha.
 */
package com.cyvotia.app159922.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app159922.R;

public class TransparentLinearLayout extends LinearLayout {
	/**
	 * As Drawable.setAlpha reads it, 0 is fully transparent and 255, the default, is fully opaque.
	 */
	private int alpha = 255;
	
	public TransparentLinearLayout(Context context) {
		super(context);
	}

	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransparentLinearLayout);
		// Index 0 is the first attribute of the styleable; if the attribute is missing, alpha
		// stays 255.
		alpha = a.getInteger(0, 255);
		a.recycle();
	}

	public final int getAlphaValue() {
		return alpha;
	}

	/**
	 * An int overload, separate from View.setAlpha(float). It only stores the value, which takes
	 * effect at the next draw.
	 */
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		Drawable background = getBackground();
		if (background != null) {
			background.setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}
}
