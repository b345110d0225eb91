/*
 * Resolves a host name over HTTP in two stages. On first use it asks the configured server for a
 * query server's address for its own domain and caches the answer in resolvedServer. It then asks
 * that query server for the requested name. Each request goes through fetchIpList, which sends a
 * random Check-Number header, rejects non-2xx responses, and throws when a returned Check-Number
 * or Query-Result header differs from the sent number or from the body. resolvedServer is set only
 * once the first stage returns without throwing, so a failed first stage is retried on the next
 * call.
 */
package com.iqiyi.selmeno;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IpResolver
{
	private String		domain;
	private String		server;
	private String		resolvedServer;
	private Random		random;

	public IpResolver(final String server, final String domain)
	{
		this.server = server;
		this.domain = domain;
		this.resolvedServer = null;	//为空时需要解析得到
		random = new SecureRandom();
	}

	/**
	 * Download ips from urlToGet
	 * 
	 * @param urlToGet
	 *            request url
	 * @return one ip
	 */
	private String fetchIpList(String urlToGet) throws Exception
	{
        DebugLog2.log("urlToGet: " + urlToGet);
		// SecureRandom makes the number unpredictable per request; the echoed header must match it
		// exactly.
		int checkNumber = random.nextInt();

		Request request = new Request.Builder()
				.url(urlToGet)
				.header("Check-Number", Integer.toString(checkNumber))
				.build();

		// A fresh default OkHttpClient is built per call; its default Dns is the system one, so
		// these requests don't pass through IpDns.
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();

		if (!response.isSuccessful()) 
		{
			// Closing releases the connection before throwing; on success, ResponseBody.string()
			// consumes and closes the body.
			response.close();
			throw new IOException("Unexpected code " + response);
		}

		String ip_list = response.body().string();
		Headers headers = response.headers();
		for (int i = 0; i < headers.size(); i++) 
		{
			// Both headers are optional: if the server omits one, that check is skipped, and only
			// a present but differing value fails.
			if (headers.name(i) != null && headers.name(i).equalsIgnoreCase("Check-Number")) 
			{
				String checkNumberInReturn = headers.value(i).trim();
				if (!checkNumberInReturn.equals(Integer.toString(checkNumber))) 
				{
					throw new Exception("Check-Number not match.");
				}
			}
			else if (headers.name(i) != null && headers.name(i).equalsIgnoreCase("Query-Result")) 
			{
				String queryResult = headers.value(i);
				if (!ip_list.toString().equals(queryResult))
				{
					throw new Exception("Query-Result not match");
				}
			}
		}
		
		DebugLog2.log("ip_list: " + ip_list);
		// split always returns at least one element; for "a;b;c", a random value of 0.4 gives
		// index 1 ("b"), and an empty body yields the single entry "".
		String[] cloudIPs = ip_list.split(";");
        if ( cloudIPs != null && cloudIPs.length > 0 )
        {
            int index = (int)((cloudIPs.length) * Math.random());
            return cloudIPs[index];
            
        }
        return "";
    }

	public String resolve(String domain) throws Exception
	{
		String cloudIP = "";

		// A null or empty name returns null, which IpDns treats as no answer and falls back to the
		// system DNS.
		if (domain == null || domain.length() == 0)
		{
			return null;
		}

		if (resolvedServer == null)
		{
			// 先通过初始服务器解析出查询服务器
			String urlToGet = String.format("http://%s/d?dn=%s", server, this.domain);
			this.resolvedServer = fetchIpList(urlToGet);
		}
		// The parameter domain shadows the field: the first stage queries this.domain, and the
		// second queries the requested name.
		String urlToGet = String.format("http://%s/d?dn=%s", resolvedServer, domain);

		cloudIP = fetchIpList(urlToGet);
		// fetchIpList returns "" for an empty body, which maps to null here.
		if (cloudIP == null || cloudIP.length() == 0)
			return null;
		else
		{
			// fetchIpList already returns one entry with no ';' in it, so this split yields that
			// single value.
			String[] cloudIPs = cloudIP.split(";");
			if ( cloudIPs != null && cloudIPs.length > 0 )
			{
				int index = (int)((cloudIPs.length) * Math.random());
				return cloudIPs[index];
				
			}
			
		}
		return null;

	}

}
