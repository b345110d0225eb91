/*
 * Parcelable pair of names, delegateName then delegatePackageName, written and read as two strings
 * in that order.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Parcel;
import android.os.Parcelable;

public class QYWebContainerBusinessLogicDelegateConf
  implements Parcelable
{
  public static final Parcelable.Creator<QYWebContainerBusinessLogicDelegateConf> CREATOR = new QYWebContainerBusinessLogicDelegateConf$1();
  public String delegateName;
  public String delegatePackageName;

  /**
   * Reads in the order writeToParcel writes, so swapping either side swaps the two names on
   * arrival; either may be null.
   */
  protected QYWebContainerBusinessLogicDelegateConf(Parcel in)
  {
    this.delegateName = in.readString();
    this.delegatePackageName = in.readString();
  }

  public int describeContents()
  {
    return 0;
  }

  public String toString()
  {
    return "mQYWebContainerBusinessLogicDelegateName:" + this.delegateName + ";" + "mQYWebContainerBusinessLogicDelegatePackageName:" + this.delegatePackageName + ";";
  }

  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.delegateName);
    dest.writeString(this.delegatePackageName);
  }
}
