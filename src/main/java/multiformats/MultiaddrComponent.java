/*
 * Gives each kind of value a multiaddr can hold its own type with value equality, so parsed
 * addresses can be compared and hashed part by part. toString supplies the segment text that
 * Protocol.toText joins with slashes.
 */
package multiformats;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * One part of a multiaddr: a {@link Protocol}, a {@link PeerId}, or one of the values below. Parts
 * are compared by value, and toString gives the text of the part.
 */
public interface MultiaddrComponent {

    final class IpAddressComponent implements MultiaddrComponent {
        /**
         * Raw network-order bytes, 4 for an ip4 part and 16 for ip6, as Protocol.readComponents
         * reads them.
         */
        public final byte[] address;

        public IpAddressComponent(byte[] address) {
            this.address = address;
        }

        @Override
        public boolean equals(Object o) {
            // Compares contents, not array identity, and hashCode agrees, so two parts parsed from
            // separate buffers are equal.
            return o instanceof IpAddressComponent && Arrays.equals(address, ((IpAddressComponent) o).address);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(address);
        }

        /**
         * The IP literal.
         */
        @Override
        public String toString() {
            try {
                // getByAddress accepts only 4 or 16 bytes, so any other length ends in an
                // IllegalStateException here. No name lookup is made for a literal address.
                return InetAddress.getByAddress(address).getHostAddress();
            } catch (UnknownHostException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    final class PortComponent implements MultiaddrComponent {
        /**
         * Kept as an int so that ports above 32767 stay positive.
         */
        public final int port;

        public PortComponent(int port) {
            this.port = port;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PortComponent && port == ((PortComponent) o).port;
        }

        @Override
        public int hashCode() {
            return port;
        }

        @Override
        public String toString() {
            return Integer.toString(port);
        }
    }

    final class HostnameComponent implements MultiaddrComponent {
        public final String hostname;

        public HostnameComponent(String hostname) {
            this.hostname = hostname;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof HostnameComponent && hostname.equals(((HostnameComponent) o).hostname);
        }

        @Override
        public int hashCode() {
            return hostname.hashCode();
        }

        @Override
        public String toString() {
            return hostname;
        }
    }
}
