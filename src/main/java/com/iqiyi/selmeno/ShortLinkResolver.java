/*
 * Resolves host names over HTTP in two steps. First a bootstrap server is asked for the address of
 * a lookup server, which is cached for the instance's lifetime; that server is then asked for the
 * target host. Each query sends a random Check-Number header and requires the reply to echo it and
 * to repeat the body in a Query-Result header.
 */
package com.iqiyi.selmeno;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShortLinkResolver {
	private String serverAddress;
	private String dnsDomain;
	/**
	 * Null until the first successful bootstrap query; a failed query leaves it null, so the next
	 * call tries again.
	 */
	private String resolvedServer;
	private Random random;
	public ShortLinkResolver(String serverAddress, String dnsDomain) {
		this.serverAddress = serverAddress;
		this.dnsDomain = dnsDomain;
		this.resolvedServer = null;
		this.random = new Random();
	}
	
	private String queryServer(String urlString) throws Exception {
		int checkNumber = random.nextInt();
		StringBuilder sBuilder = new StringBuilder();
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		Map<String, List<String>> headers;
		BufferedReader connReader = null;
		try {
			conn.setRequestProperty("Check-Number", Integer.toString(checkNumber));
	        connReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        String line = null;
	        // Lines are joined without separators, and the joined text is what Query-Result is
	        // compared with.
	        while ((line = connReader.readLine()) != null) {
	        	sBuilder.append(line);
	        }
			headers = conn.getHeaderFields();
		} finally {
			if (connReader != null) {
				connReader.close();
			}
			conn.disconnect();
		}
		
		// The server echoes the check number and repeats the body in a header; both must match
		boolean checkNumberMatched = false;
		boolean queryResultMatched = false;
		Iterator<Map.Entry<String, List<String>>> entryIterator = headers.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<String, List<String>> entry = entryIterator.next();
			// HttpURLConnection lists the status line under a null key, which is skipped.
			if (entry.getKey() == null) {
				continue;
			}
			
			if (entry.getKey().equalsIgnoreCase("Check-Number")) {
				String expected = Integer.toString(checkNumber);
				if (!entry.getValue().get(0).trim().equals(expected)) {
					throw new Exception("Check-Number not match.");
				}
				checkNumberMatched = true;
			}
			else if (entry.getKey().equalsIgnoreCase("Query-Result")) {
				String line1 = entry.getValue().get(0);
				String line2 = sBuilder.toString();
				if (!line2.equals(line1)) {
					throw new Exception("Query-Result not match");
				}
				queryResultMatched = true;
			}
		}
		
		// A reply missing either header fails even when the body looks valid.
		if (!checkNumberMatched || !queryResultMatched) {
			throw new Exception("Check-Number or Query-Result missing");
		}
		
		// Only the text before the first semicolon is kept: a body of x;y yields x.
		return sBuilder.toString().split(";")[0];
	}
	
	public String resolveDomain(String hostname) throws Exception {
		if (hostname == null || hostname.length() == 0) {
			return null;
		}
		
		if (resolvedServer == null) {
			String url = String.format("http://%s/d?dn=%s", serverAddress, dnsDomain);
			resolvedServer = queryServer(url);
			if (DebugLog.isDebug) {
				DebugLog.log("getDomainIp->preferServer: %s", resolvedServer);
			}
		}
		
		String url = String.format("http://%s/d?dn=%s", resolvedServer, hostname);
		String result = queryServer(url);
		if (DebugLog.isDebug) {
			DebugLog.log("getDomainIp->result: %s", result);
		}
		
		// An empty reply body means no address and yields null instead of an exception.
		if (null == result || result.length() == 0) {
			return null;
		}
		
		return result.split(";")[0];
	}
}
