/*
 * Expands an address into concrete IP addresses before dialing, keeping its peer id and port.
 * pickFirst chooses a single address from a set.
 */
package core;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import multiformats.Multiaddr;
import multiformats.MultiaddrComponent;
import multiformats.MultiaddrSet;

/**
 * Turns an address into the addresses to dial: a host name becomes one address per IP it resolves
 * to, an IP address stays as it is.
 */
public final class AddressResolver {

    public Collection<Multiaddr> resolve(Multiaddr multiaddr) throws UnknownHostException {
        List<Multiaddr> result = new ArrayList<>();
        // Only a host name in the second component is looked up. Any other address, including one
        // with a single component, comes back unchanged in a one-element list.
        if (multiaddr.components.length > 1 && multiaddr.components[1] instanceof MultiaddrComponent.HostnameComponent) {
            String hostname = ((MultiaddrComponent.HostnameComponent) multiaddr.components[1]).hostname;
            // The DNS lookup may block, and a name that does not resolve throws
            // UnknownHostException.
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                result.add(Multiaddr.fromInetAddress(multiaddr.peerId, address, multiaddr.getPort()));
            }
        } else {
            result.add(multiaddr);
        }
        return result;
    }

    /** Any one of the addresses, or null when there is none. */
    public static Multiaddr pickFirst(MultiaddrSet addresses) {
        // Which address comes first depends on the set's iteration order.
        return addresses.isEmpty() ? null : addresses.iterator().next();
    }
}
