/*
 * A FrameLayout with the three standard view constructors, each passing straight to the parent, so
 * it can be built from XML or code with no added behaviour.
 */
package com.ldf.elle.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoveableFrameLayout extends FrameLayout {

	public MoveableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MoveableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoveableFrameLayout(Context context) {
		super(context); 
	}
}
