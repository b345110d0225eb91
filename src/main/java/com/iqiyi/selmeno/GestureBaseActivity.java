/*
 * Base activity that gives subclasses swipe-back gestures through a SwipeBackHelper. onCreate
 * builds the helper and registers swipeListener, onPostCreate and onDestroy forward to it, and the
 * public methods reach its SwipeBackLayout. findViewById also asks the helper when the activity's
 * own lookup returns null.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.view.View;

public class GestureBaseActivity
  extends BaseActivity
{
  SwipeBackHelper swipeHelper;
  /**
   * Every callback is empty; this same field is passed to addSwipeListener in onCreate and to
   * removeSwipeListener in onDestroy.
   */
  protected SwipeBackLayout.SwipeListener swipeListener = new SwipeBackLayout.SwipeListener()
  {
    @Override
    public void onDown() {}
    
    @Override
    public void onDragStateChanged(int state, float scrollPercent) {}
    
    @Override
    public void onEdgeCaptured(int edgeFlag) {}
    
    @Override
    public void onEdgeStateChanged(int edgeFlag, boolean isNearToEdge) {}
    
    @Override
    public void onEdgeTouched(int edgeFlag) {}
    
    @Override
    public void onSwipeReleased() {}
    
    @Override
    public void onSwipeThresholdReached() {}
  };
  
  public GestureBaseActivity() {}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // A failure while creating or wiring the helper is printed and swallowed, so onCreate still
    // returns normally.
    try
    {
      this.swipeHelper = new SwipeBackHelper(this);
      this.swipeHelper.onActivityCreate();
      this.swipeHelper.addSwipeListener(this.swipeListener);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.swipeHelper.removeSwipeListener(this.swipeListener);
  }
  
  @Override
  public void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    this.swipeHelper.onPostCreate();
  }
  
  public void enableSwipeBack()
  {
    SwipeBackUtils.convertActivityToTranslucent(this);
    getSwipeHelper().smoothSlideOut();
  }
  
  @Override
  public View findViewById(int id)
  {
    View view = super.findViewById(id);
    // The helper is asked only when the activity's own lookup finds nothing, so a view the
    // activity finds wins; the null check covers calls made before onCreate sets the helper.
    if ((view == null) && (this.swipeHelper != null)) {
      return this.swipeHelper.findViewById(id);
    }
    return view;
  }
  
  public SwipeBackLayout getSwipeHelper()
  {
    return this.swipeHelper.getSwipeBackLayout();
  }
  
  public void setGestureEnabled(boolean enabled)
  {
    getSwipeHelper().setEnableGesture(enabled);
  }
}
