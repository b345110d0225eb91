/*
 * Reports whether the device's active network is available via ConnectivityManager. A null context
 * yields true, so callers without a context proceed as if online. No active network, or any
 * exception while querying, yields false.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils3
{
	public static boolean isNetworkAvailable(final Context ctx)
	{
		if (ctx == null) {
			return true;
		}
		
		try {
			NetworkInfo activeNetworkInfo = getActiveNetworkInfo2(ctx);
			if (null != activeNetworkInfo) {
				return activeNetworkInfo.isAvailable();
		    }
	    } catch (Exception e) {
	    	
	    }
		
		return false;
	}

	private static NetworkInfo getActiveNetworkInfo2(final Context ctx) 
	{
		ConnectivityManager cmService = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cmService.getActiveNetworkInfo();
	}

}
