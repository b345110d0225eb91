package com.iqiyi.webcontainer.conf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for the configuration. createFromParcel and newArray only forward to the two helpers, so
 * changing a helper changes unparceling.
 */
final class CommonWebViewConfiguration$1
  implements Parcelable.Creator<CommonWebViewConfiguration>
{
  public CommonWebViewConfiguration createConfiguration(Parcel paramParcel)
  {
    return new CommonWebViewConfiguration(paramParcel);
  }

  public CommonWebViewConfiguration[] newConfigurationArray(int paramInt)
  {
    // Returns an array of nulls of the requested size, as the Creator contract expects.
    return new CommonWebViewConfiguration[paramInt];
  }

  @Override
  public CommonWebViewConfiguration createFromParcel(Parcel paramParcel)
  {
    return createConfiguration(paramParcel);
  }

  @Override
  public CommonWebViewConfiguration[] newArray(int paramInt)
  {
    return newConfigurationArray(paramInt);
  }
}
