/*
 * Gathers app and device environment values into a string map under short keys and serialises that
 * map to JSON. collect must run before toJson, because toJson only reads the params map that
 * collect fills; called first, it yields "{}". The map lives as long as the collector, so repeated
 * collect calls overwrite the same keys. getVersionName and getVersionCode both query the package
 * manager for the context's own package, and fall back to "" and -1 when the context is null or
 * the lookup throws.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;


import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnvCollector 
{
    private Map<String, String> params = new HashMap<String, String>();
    private Context context;
    
    public String getVersion()
    {
    	return "6.0";
    }
    
    
    public EnvCollector(Context context)
    {
    	this.context = context;
    }
    
    public Map<String, String> collect(boolean simple)
    {
    	// qf 	判定位版本号
    	params.put("qf", getVersion());
    	
    	// fu 	app包名
        params.put("fu", getPackageName());
        
        // go	app版本名
        params.put("go", getVersionName());
        
        // aa	app版本号
        params.put("aa", "" + getVersionCode());
        
        // ab	核心配置，若出现异常，则改为放置错误信息
    	try {
    		// Any Throwable from CoreProps is caught so collection still completes; "ab" then
    		// holds the exception message, which may be null.
    		String s = CoreProps.getCoreProps(context);
    		DebugLog2.log("coreProps: " + s);
        	params.put("ab", s);
    	} catch (Throwable e) {
    		params.put("ab", e.getMessage());
    	}
    	
    	// bb	build finger print
    	params.put("bb", Build.FINGERPRINT);

        return params;
    }
    

    
    public String getPackageName()
    {
    	if (context == null) return "";
    	return context.getPackageName();
    }
    
    public String getVersionName()
    {
    	if (context == null) return "";
    	
        PackageInfo info = null;
        try
        {
            PackageManager manager = context.getPackageManager();
            info = manager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.versionName != null)
            {
                return info.versionName;
            }
        }
        catch (Exception ex)
        {
            DebugLog2.log(ex.toString());
        }

        return "";
    }
    
    public int getVersionCode()
    {
    	// -1 marks an unknown version; collect stores it as the string "-1" under "aa".
    	if (context == null) return -1;
    	
        PackageInfo info = null;
        try
        {
            PackageManager manager = context.getPackageManager();
            info = manager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info != null)
            {
                return info.versionCode;
            }
        }
        catch (Exception ex)
        {
            DebugLog2.log(ex.toString());
        }

        return -1;
    }
    
    public String toJson()
    {
    	JSONObject json = new JSONObject();
    	for (Map.Entry<String, String> entry : params.entrySet())
    	{
	    	 try {
	    		 // A null value, such as a null exception message under "ab", makes JSONObject.put
	    		 // remove the key instead of writing a null.
	    		 json.put(entry.getKey(), entry.getValue());
	    	 }
	    	 catch (Exception ex)
	    	 {
	    		 DebugLog2.log(ex.toString());
	    	 }
    	}
    	
    	DebugLog2.log("envInfo: " + json.toString());
    	
    	return json.toString();
    }

}
