/*
 * Parcelable creator behind QYWebContainerBusinessLogicDelegateConf.CREATOR: createFromParcel
 * builds an instance through the reading constructor, and newArray allocates a typed array, each
 * through a helper method.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Parcel;
import android.os.Parcelable;

final class QYWebContainerBusinessLogicDelegateConf$1
  implements Parcelable.Creator<QYWebContainerBusinessLogicDelegateConf>
{
  /**
   * Can call the protected constructor because this creator is in the same package.
   */
  public QYWebContainerBusinessLogicDelegateConf createDelegateConf(Parcel in)
  {
    return new QYWebContainerBusinessLogicDelegateConf(in);
  }

  public QYWebContainerBusinessLogicDelegateConf[] newDelegateConfArray(int size)
  {
    return new QYWebContainerBusinessLogicDelegateConf[size];
  }

  @Override
  public QYWebContainerBusinessLogicDelegateConf createFromParcel(Parcel in)
  {
    return createDelegateConf(in);
  }

  @Override
  public QYWebContainerBusinessLogicDelegateConf[] newArray(int size)
  {
    return newDelegateConfArray(size);
  }
}
