package com.iqiyi.webcontainer.conf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for the delegate config. The public Creator methods forward to the two helpers below.
 */
final class QYWebContainerBusinessLogicDelegateConf$1
  implements Parcelable.Creator<QYWebContainerBusinessLogicDelegateConf>
{
  public QYWebContainerBusinessLogicDelegateConf createDelegateConf(Parcel paramParcel)
  {
    return new QYWebContainerBusinessLogicDelegateConf(paramParcel);
  }

  public QYWebContainerBusinessLogicDelegateConf[] newDelegateConfArray(int paramInt)
  {
    // Every element starts null, and the caller fills the array.
    return new QYWebContainerBusinessLogicDelegateConf[paramInt];
  }

  @Override
  public QYWebContainerBusinessLogicDelegateConf createFromParcel(Parcel paramParcel)
  {
    return createDelegateConf(paramParcel);
  }

  @Override
  public QYWebContainerBusinessLogicDelegateConf[] newArray(int paramInt)
  {
    return newDelegateConfArray(paramInt);
  }
}
