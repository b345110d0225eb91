/*
 * Loads images through Fresco, and when blur is on it sends each URI through a pipeline request
 * that carries a BlurPostprocessor with radius 10 instead of the plain load. setBlur and
 * setControllerListener only store state, and both take effect on the next setImageURI call, so
 * they must be called before it. Each blurred load builds a new controller with tap-to-retry. That
 * controller gets the current controller as its old one and attaches the stored listener when one
 * is set.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BlurDraweeView extends SimpleDraweeView {

  /**
   * Last URI passed to setImageURI, recorded whether or not blur is applied.
   */
  String imageUrl;
  /**
   * Defaults to true, so a new view blurs unless setBlur(false) is called before loading.
   */
  boolean blurEnabled=true;
  ControllerListener controllerListener;

  public BlurDraweeView(Context context, GenericDraweeHierarchy draweeHierarchy) {
    super(context, draweeHierarchy);
  }

  public BlurDraweeView(Context context) {
    super(context);
  }

  public BlurDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BlurDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public BlurDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void setImageURI(String uri) {
    imageUrl=uri;
    // With blur off the base class loads the URI directly, and the stored controller listener is
    // not attached.
    if(!blurEnabled){
      super.setImageURI(uri);
    }
    else {
      // The radius 10 is passed on through BlurPostprocessor to BlurUtils as the RenderScript blur
      // radius.
      ImageRequest request = ImageRequestBuilder
          .newBuilderWithSource(Uri.parse(uri)).setPostprocessor(blurEnabled?new BlurPostprocessor(10):null)
          .build();
      PipelineDraweeControllerBuilder builder ;
      if(controllerListener!=null) {
        // Handing over the current controller lets Fresco reuse it for the new request rather than
        // start from nothing.
        builder= Fresco.newDraweeControllerBuilder().setImageRequest(request).
            setTapToRetryEnabled(true)
            .setOldController(super.getController())
            .setControllerListener(controllerListener);
      }
      else {
        builder= Fresco.newDraweeControllerBuilder().setImageRequest(request).setTapToRetryEnabled(true)
            .setOldController(super.getController());
      }
      super.setController(builder.build());
    }

  }
  public void setControllerListener(ControllerListener controllerListener){
    this.controllerListener=controllerListener;
  }

  public void setBlur(boolean blur){
    this.blurEnabled = blur;
  }
}
