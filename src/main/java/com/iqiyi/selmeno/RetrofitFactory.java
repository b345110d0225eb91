/*
 * Creates a Retrofit instance for a given name and integer version.
 */
package com.iqiyi.selmeno;

import retrofit2.Retrofit;

public interface RetrofitFactory {
    Retrofit createRetrofit(String name, int version);
}
