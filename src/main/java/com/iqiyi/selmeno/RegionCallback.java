package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

/**
 * Receives the region list on success; onFailure carries no detail.
 */
public interface RegionCallback {
    void onSuccess(List<Region> regionList);
    void onFailure();
}
