/*
 * Decides whether an address lies in a fixed set of non-public ranges. Multicast is caught by the
 * platform's own test. Every other address is compared bit by bit against each CIDR entry of
 * EXCLUDED, and each entry's network literal is parsed again on every call.
 */
package network;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Address ranges that never count as public: multicast, reserved, shared (carrier-grade NAT),
 * benchmarking and documentation networks, and IPv6 unique-local addresses.
 */
public final class NetUtil {

    private static final String[] EXCLUDED = {"0.0.0.0/8", "100.64.0.0/10", "192.0.0.0/24",
            "192.0.2.0/24", "198.18.0.0/15", "198.51.100.0/24", "203.0.113.0/24", "240.0.0.0/4",
            "fc00::/7", "2001:db8::/32"};

    private NetUtil() {
    }

    public static boolean isExcludedAddress(InetAddress address) {
        if (address.isMulticastAddress()) {
            return true;
        }
        byte[] bytes = address.getAddress();
        for (String range : EXCLUDED) {
            String[] parts = range.split("/");
            if (inRange(bytes, literal(parts[0]), Integer.parseInt(parts[1]))) {
                return true;
            }
        }
        return false;
    }

    private static byte[] literal(String address) {
        try {
            return InetAddress.getByName(address).getAddress(); // a literal: no lookup
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean inRange(byte[] address, byte[] network, int bits) {
        // A 4-byte IPv4 address never matches a 16-byte IPv6 range, and the reverse, so both
        // families share one list.
        if (address.length != network.length) {
            return false;
        }
        for (int i = 0; i < bits; i++) {
            int mask = 0x80 >> (i % Byte.SIZE);
            if ((address[i / Byte.SIZE] & mask) != (network[i / Byte.SIZE] & mask)) {
                return false;
            }
        }
        return true;
    }
}
