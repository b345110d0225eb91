/*
 * Decides whether a process should receive a message. The flag bits pick the mode, and the include
 * and exclude lists narrow it. matchProcess applies them given the host, the sending process and
 * the message target. The whole filter travels inside MQMessage as the flag followed by both
 * lists.
 */
package com.iqiyi.news.mq.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 跨进程消息发送相关类，用于决定将消息发给谁或者向谁要消息
 */

public class ProcessFilter implements Parcelable {
    public static final int FLAG_SEND_TO_TARGET = 1;
    public static final int FLAG_SEND_TO_ALL = 1 << 1;
    public static final int FLAG_EXCLUDE_SELF = 1 << 2;
    public static final int FLAG_EXCLUDE_HOST = 1 << 3;
    /**
     * Equals 2 | 4 | 8 = 14: every process except the sender and the host.
     */
    public static final int FLAG_SEND_TO_OTHERS = FLAG_SEND_TO_ALL | FLAG_EXCLUDE_SELF
            | FLAG_EXCLUDE_HOST;
    public int flag;
    // 明确使用 ArrayList 作为实现，明确支持 fast-random-access （快速随机存取）
    public final List<ProcessInfo> include = new ArrayList<>();
    public final List<ProcessInfo> exclude = new ArrayList<>();

    public static boolean isSingleTarget(@NonNull MQMessage message) {
        return message.target != null;
    }

    public ProcessFilter() {
        this(FLAG_SEND_TO_TARGET);
    }

    public ProcessFilter(int flag) {
        this.flag = flag;
    }

    public boolean matchProcess(@Nullable ProcessInfo host, @NonNull ProcessInfo self, @Nullable ProcessInfo target, @Nullable ProcessInfo process) {
        if (process == null) {
            return false;
        }
        // Exact comparison, not a bit test: flag 1 alone means only the target matches, but 1 | 4
        // = 5 falls through to the checks below.
        if (flag == FLAG_SEND_TO_TARGET) {
            return process.equals(target);
        }
        if ((flag & FLAG_EXCLUDE_SELF) != 0 && process.equals(self)) {
            return false;
        }
        if ((flag & FLAG_EXCLUDE_HOST) != 0 && process.equals(host)) {
            return false;
        }
        // Without FLAG_SEND_TO_ALL only listed processes pass; with flag 0, a process that is in
        // include and not in exclude matches.
        if ((flag & FLAG_SEND_TO_ALL) == 0 && !include.contains(process)) {
            return false;
        }
        // exclude applies in every mode except exact FLAG_SEND_TO_TARGET, which has already
        // returned above.
        if (exclude.contains(process)) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        flag = in.readInt();
        // The lists are final, so readTypedList fills the existing ones in place.
        in.readTypedList(include, ProcessInfo.CREATOR);
        in.readTypedList(exclude, ProcessInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag);
        dest.writeTypedList(include);
        dest.writeTypedList(exclude);
    }

    public static final Parcelable.Creator<ProcessFilter> CREATOR =
            new Parcelable.Creator<ProcessFilter>() {
                @Override
                public ProcessFilter createFromParcel(Parcel in) {
                    // The default constructor sets flag 1 only briefly; readFromParcel overwrites
                    // it.
                    ProcessFilter filter = new ProcessFilter();
                    filter.readFromParcel(in);
                    return filter;
                }

                @Override
                public ProcessFilter[] newArray(int size) {
                    return new ProcessFilter[size];
                }
            };
}
