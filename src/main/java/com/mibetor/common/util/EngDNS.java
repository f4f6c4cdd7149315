/*
 * An OkHttp Dns resolves a host through the platform resolver and returns every address it finds,
 * with IPv4 entries placed ahead of IPv6 ones. OkHttp is therefore handed the IPv4 addresses
 * first.
 */
package com.mibetor.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class EngDNS implements Dns {

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (host == null) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            // IPv4 addresses are moved to the front of the list
            List<InetAddress> ipv6Result = new ArrayList<>();
            InetAddress[] allByName = InetAddress.getAllByName(host);
            for (InetAddress allName : allByName) {
                if (allName instanceof Inet4Address) {
                    // Inserting at index 0 also reverses the IPv4 addresses among themselves. For
                    // example, resolver order v6a, v4a, v4b becomes v4b, v4a, v6a, while IPv6
                    // entries keep their relative order.
                    ipv6Result.add(0, allName);
                } else {
                    ipv6Result.add(allName);
                }
            }
            return ipv6Result;
        } catch (NullPointerException e) {
            // A NullPointerException from the lookup is rethrown as an UnknownHostException with
            // the original as its cause, so callers only deal with the declared exception type.
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
