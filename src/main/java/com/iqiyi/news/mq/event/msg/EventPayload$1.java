/*
 * Parcelable creator for EventPayload: it builds an empty payload with the package-private
 * constructor and fills it through readFromParcel.
 */
package com.iqiyi.news.mq.event.msg;

import android.os.Parcel;
import android.os.Parcelable;

final class EventPayload$1 implements Parcelable.Creator {

     @Override
     public EventPayload createFromParcel(Parcel source) {
         EventPayload p = new EventPayload();
         p.readFromParcel(source);
         return p;
     }

     @Override
     public EventPayload[] newArray(int size) {
         return new EventPayload[size];
     }

}
