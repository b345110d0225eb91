package com.iqiyi.selmeno;

/**
 * Body type of PassportApi2.getMultiAccount (the accounts linked to the current one). ApiClient2
 * builds every request as a JSONObject request, so no field of it is read yet.
 */
public class MultiAccountInfo {
}
