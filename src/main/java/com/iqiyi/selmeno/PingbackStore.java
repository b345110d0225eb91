/*
 * Storage contract for pingbacks: insert one, save or delete a list, query by time or by offset
 * and limit, and count by send type.
 */
package com.iqiyi.selmeno;

import java.util.List;

/**
 * Pingback数据存储。
 *
 */

public interface PingbackStore {


    long insertPingback(Pingback data);

    int savePingbacks(List<Pingback> data);

    int deletePingbacks(List<Pingback> data);

    List<Pingback> queryPingbacksByTime(long time);

    List<Pingback> queryPingbacks(int offset, int limit);

    List<Pingback> queryPingbacksBefore(int offset, int limit, long time);

    int countPingbacks(int sendType);
}
