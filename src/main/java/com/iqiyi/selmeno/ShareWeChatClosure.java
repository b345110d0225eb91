package com.iqiyi.selmeno;

public class ShareWeChatClosure extends JoinPointClosure
{
  public ShareWeChatClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    FeedDetailActivity.shareWeChatBody((FeedDetailActivity)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
