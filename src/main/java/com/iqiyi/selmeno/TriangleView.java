/*
 * Draws a filled, anti-aliased triangle spanning the view's width and height, with the apex at top
 * center and the base along the bottom, or flipped when reverse is set. Color and reverse come
 * from TriangleView XML attributes, and the paint is made on the first draw from the color at that
 * time.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleView extends View {

	
	/**
	 * Stays 0, which is transparent, when the attribute is missing or the one-argument constructor
	 * is used.
	 */
	private int color;
	
	private boolean reverse;
	
	private Paint paint;
	
	private Path path;
	
	public TriangleView(Context context) {
		super(context);
	}

	/**
	 * 该方法是加载XML文件时调用
	 */
	public TriangleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 该方法是加载XML文件时调用
	 */
	public TriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, org.velreren.widget.R.styleable.TriangleView);
		if(a.hasValue(org.velreren.widget.R.styleable.TriangleView_color)) {
			color = a.getColor(a.getIndex(org.velreren.widget.R.styleable.TriangleView_color), Color.TRANSPARENT);
		}
		
		if(a.hasValue(org.velreren.widget.R.styleable.TriangleView_reverse)) {
			reverse = a.getBoolean(a.getIndex(org.velreren.widget.R.styleable.TriangleView_reverse), false);
		}
		
		a.recycle();			
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(paint == null) {
			paint = new Paint();
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
		}

		if(path == null) {
			path = new Path();
		}

		int h = this.getHeight();
		int w = this.getWidth();

		// Example with w 100 and h 40: normal points are (0,40), (50,0), (100,40); reverse uses
		// (0,0), (50,40), (100,0). Integer division also puts the apex at 50 for width 101.
		if(reverse) {
			path.moveTo(0, 0);
			path.lineTo(w / 2, h);
			path.lineTo(w, 0);
			path.lineTo(0, 0);
		} else {
			path.moveTo(0, h);
			path.lineTo(w / 2, 0);
			path.lineTo(w, h);
			path.lineTo(0, h);
		}
		
		path.close();
		canvas.drawPath(path, paint);
	}
}
