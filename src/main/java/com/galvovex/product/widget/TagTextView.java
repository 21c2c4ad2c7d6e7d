/*
 * Text view whose type picks a color scheme: 101 and 103 use the ad tag color, 102 the theme
 * color, both outlined; 104 a filled theme color with white text; 200, the default, the plain tag
 * color. Other codes leave the current colors. setType sets both the text color and the stroke or
 * fill style of a Paint kept on the view.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galvovex.product.R;

public class TagTextView extends TypefaceTextViewInCircle{
	private Context context;
	private int type=200,color,padding=10,maxLines=1;
	Paint paint;
	public TagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
	}
	public void setType(int type){
		this.type=type;
		
		if (type != 200) {
			switch (type) {
			case 101:
			case 103:
				color=context.getResources().getColor(R.color.adTagColor);
				paint.setColor(color);
				paint.setStyle(Paint.Style.STROKE);
				this.setTextColor(color);
				break;

			case 102:
				color=context.getResources().getColor(R.color.theme_color);
				paint.setColor(color);
				paint.setStyle(Paint.Style.STROKE);
				this.setTextColor(color);
				break;
			case 104:
				color=context.getResources().getColor(R.color.theme_color);
				paint.setColor(color);
				paint.setStyle(Paint.Style.FILL);
				this.setTextColor(context.getResources().getColor(R.color.white));
				break;
			default:
				break;
			}
		} else if (context!=null) {
			color=context.getResources().getColor(R.color.tagColor);
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			this.setTextColor(color);
		}
	}

}
