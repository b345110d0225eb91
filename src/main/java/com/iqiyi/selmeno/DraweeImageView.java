/*
 * A SimpleDraweeView subclass with no behaviour of its own. Its four constructors forward to the
 * matching base constructors, so it can be built from code or inflated from XML, with or without
 * style attributes.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeImageView extends SimpleDraweeView {

  public DraweeImageView(Context context) {
    super(context);
  }

  public DraweeImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DraweeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public DraweeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
