package com.iqiyi.selmeno;

import android.os.Bundle;
import android.view.View;

public class GestureBaseActivity
  extends BaseActivity
{
  SwipeBackHelper swipeHelper;
  protected SwipeBackLayout.SwipeListener swipeListener = new SwipeBackLayout.SwipeListener()
  {
    @Override
    public void onDown() {}
    
    @Override
    public void onDragStateChanged(int paramAnonymousInt, float paramAnonymousFloat) {}
    
    @Override
    public void onEdgeCaptured(int paramAnonymousInt) {}
    
    @Override
    public void onEdgeStateChanged(int paramAnonymousInt, boolean paramAnonymousBoolean) {}
    
    @Override
    public void onEdgeTouched(int paramAnonymousInt) {}
    
    @Override
    public void onSwipeReleased() {}
    
    @Override
    public void onSwipeThresholdReached() {}
  };
  
  public GestureBaseActivity() {}
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    try
    {
      this.swipeHelper = new SwipeBackHelper(this);
      this.swipeHelper.onActivityCreate();
      this.swipeHelper.addSwipeListener(this.swipeListener);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.swipeHelper.removeSwipeListener(this.swipeListener);
  }
  
  @Override
  public void onPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);
    this.swipeHelper.onPostCreate();
  }
  
  public void enableSwipeBack()
  {
    SwipeBackUtils.convertActivityToTranslucent(this);
    getSwipeHelper().smoothSlideOut();
  }
  
  @Override
  public View findViewById(int paramInt)
  {
    View localView = super.findViewById(paramInt);
    if ((localView == null) && (this.swipeHelper != null)) {
      return this.swipeHelper.findViewById(paramInt);
    }
    return localView;
  }
  
  public SwipeBackLayout getSwipeHelper()
  {
    return this.swipeHelper.getSwipeBackLayout();
  }
  
  public void setGestureEnabled(boolean paramBoolean)
  {
    getSwipeHelper().setEnableGesture(paramBoolean);
  }
}
