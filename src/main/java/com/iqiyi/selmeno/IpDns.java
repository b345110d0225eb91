/*
 * OkHttp Dns that resolves host names through IpResolver's HTTP lookup or through cloud IPs saved
 * in AppStateStore, and falls back to the system resolver. A single shared instance is created
 * lazily, with a resolver server picked at random from a fixed list. The context passed on the
 * first call is kept and later contexts are ignored, while each getInstance call overwrites
 * useLocalDns, so the latest caller's setting applies to every user. lookup returns the addresses
 * for the chosen IP string, or Dns.SYSTEM's answer when no IP was obtained.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class IpDns implements Dns
{
	private static final Dns systemDns = Dns.SYSTEM;
	private static IpDns instance = null;

	private IpResolver resolver;

	private static String[] serverIps =  new String[]{"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4", "203.0.113.5"};
	private boolean useLocalDns = false;
	private Context context = null;

	private IpDns(Context context)
	{

		// Math.random() lies in [0,1), so the index stays within 0..4; for example 0.73 × 5 = 3.65
		// gives index 3.
		String serverIP = serverIps[(int)(serverIps.length * Math.random())];
		resolver = new IpResolver(serverIP, "dns-lookup.example");

		this.context = context;
		useLocalDns = false;

	}
	
	public static IpDns getInstance(Context context, boolean useLocalDns)
	{
		if (null == instance)
		{
			instance = new IpDns(context);
		}
	    if (instance.useLocalDns != useLocalDns) {
	    	instance.useLocalDns = useLocalDns;
	    }
		return instance;
	}

	@Override
	public List<InetAddress> lookup(String hostname) throws UnknownHostException
	{

		DebugLog2.log("lookup hostname: " + hostname);
		String domainIP = null;

		//启用时优先使用本地保存的云IP
		if (useLocalDns && context != null)
		{
			int cloudIPCount = AppStateStore.getCloudIpCount(context);
			if ( cloudIPCount > 0)
			{
				// With saved cloud IPs present, one is picked at random and the HTTP resolver is
				// not contacted; for 3 saved IPs, a random value of 0.5 gives index 1.
				int cloudIPIndex = (int)(cloudIPCount * Math.random());
				domainIP = AppStateStore.getCloudIp(context, cloudIPIndex);
			}
			else
			{
				// Resolver errors are swallowed so that domainIP stays null and lookup falls
				// through to the system DNS.
				try
				{
					domainIP = resolver.resolve(hostname);
				}
				catch (Exception ex)
				{

				}
			}
		}
		else
		{

			try
			{
				domainIP = resolver.resolve(hostname);
			} catch (Exception ex)
			{

			}

		}
		DebugLog2.log("getDomainIp: " + domainIP);

		if (domainIP != null)
		{
			// getAllByName parses a literal IP without a DNS query; an UnknownHostException from
			// it propagates to OkHttp instead of falling back.
			List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(domainIP));
			DebugLog2.log("inetAddresses:" + inetAddresses);
			return inetAddresses;
		}
		else
		{
			return Dns.SYSTEM.lookup(hostname);
		}

	}

}
