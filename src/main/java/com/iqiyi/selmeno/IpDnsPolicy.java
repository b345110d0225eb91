/*
 * Resolves the fingerprint service host to an IP address. At construction it reads a JSON array of
 * IPs from a raw resource, picks one at random and builds a ShortLinkResolver for a fixed host
 * name with it. If reading or parsing fails, the resolver is built with a null IP instead. resolve
 * draws a random IP from FingerPrintUtils when FingerPrintConfig is enabled and that list is not
 * empty. Otherwise it asks the resolver, returning null if the resolver throws.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementation of DNSPolicy, mainly utilize ip in raw file and construct
 * ShortLinkResolver for DNSPolicy to resolve the fingerprint service domain
 */
public class IpDnsPolicy implements DnsPolicy {

    private ShortLinkResolver resolver;

    public IpDnsPolicy(Context context) {

        InputStream is = context.getResources().openRawResource(com.velreren.security.fingerprint.R.raw.ip_raw);

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String data;
        try {
            while ((data = reader.readLine()) != null) {
                sb.append(data);
            }
            // All lines are joined and parsed as one array; an empty array makes nextInt(0) throw
            // IllegalArgumentException, which neither catch below handles.
            JSONArray jsonArray = new JSONArray(String.valueOf(sb));
            Random random = new Random();
            int idx = random.nextInt(jsonArray.length());
            String ip = jsonArray.get(idx).toString();
            resolver = new ShortLinkResolver(ip, "fp.service.example");

        } catch (IOException e) {
            Logger.debug("DFPDNSPolicyImpl ", (Object) e);
            resolver = new ShortLinkResolver(null, "fp.service.example");
        } catch (JSONException e) {
            Logger.debug("DFPDNSPolicyImpl ", (Object) e);
            resolver = new ShortLinkResolver(null, "fp.service.example");
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                Logger.debug("DFPDNSPolicyImpl ", (Object) e);
            }
        }

    }

    @Override
    public String resolve(String domain) {
        // On this path the domain argument is ignored, and a random index in [0, ipCount) picks
        // the address.
        if (FingerPrintConfig.getEnabled()) {
            int ipCount = FingerPrintUtils.getDnsIpCount();
            if (ipCount > 0) {
                Random random = new Random();
                int idx = random.nextInt(ipCount);
                return FingerPrintUtils.getDnsIp(idx);
            }
        }
        String ip = null;
        try {
            // Any exception from the resolver is logged and leaves the result null.
            ip = resolver.resolveDomain(domain);
        } catch (Exception e) {
            Logger.debug("DFPDNSPolicyImpl ", (Object) e.getMessage());
        }
        return ip;
    }
}
