/*
 * Parcelable creator behind CommonWebViewConfiguration.CREATOR: createFromParcel hands the parcel
 * to the reading constructor, and newArray allocates a typed array of the requested size, each
 * through a helper method.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Parcel;
import android.os.Parcelable;

final class CommonWebViewConfiguration$1
  implements Parcelable.Creator<CommonWebViewConfiguration>
{
  public CommonWebViewConfiguration createConfiguration(Parcel in)
  {
    return new CommonWebViewConfiguration(in);
  }

  public CommonWebViewConfiguration[] newConfigurationArray(int size)
  {
    return new CommonWebViewConfiguration[size];
  }

  @Override
  public CommonWebViewConfiguration createFromParcel(Parcel in)
  {
    return createConfiguration(in);
  }

  @Override
  public CommonWebViewConfiguration[] newArray(int size)
  {
    return newConfigurationArray(size);
  }
}
