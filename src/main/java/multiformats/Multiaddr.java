/*
 * Represents a peer address as a peer id plus an ordered array of components, where protocol
 * markers are followed by their values. It builds addresses from sockets, binary buffers and
 * slash-separated text, and turns them back into bytes and text. Several methods rely on the
 * five-slot layout from fromInetAddress: the protocol is at 0, the address at 1 and the port at 3.
 * setAddress, toInetAddress and getPort read or write those slots directly. fromAddressList and
 * filterByIpVersion turn encoded addresses into a MultiaddrSet, dropping any that fail to parse,
 * then keep public QUIC addresses of the wanted family. The peer id is kept apart from the
 * components and is appended only in toString.
 */
package multiformats;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.protobuf.ByteString;

import network.NetUtil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class Multiaddr {
    public final MultiaddrComponent[] components;
    public final PeerId peerId;


    public Multiaddr(@NonNull PeerId peerId, @NonNull MultiaddrComponent[] components) {
        this.peerId = peerId;
        this.components = components;
    }

    @NonNull
    public static Multiaddr fromInetAddress(@NonNull PeerId peerId, @NonNull InetAddress address,
                                            @IntRange(from = 1, to = 65535) int port) {

        // Only Inet6Address gives IP6; any other InetAddress is tagged IP4.
        boolean isIpv6 = address instanceof Inet6Address;
        // Fixed five-slot layout. IP6 is chosen for Inet6Address and IP4 otherwise,
        // followed by the address, a protocol marker, the port and a final protocol marker.
        MultiaddrComponent[] components = new MultiaddrComponent[5];
        if (isIpv6) {
            components[0] = Protocol.IP6;
        } else {
            components[0] = Protocol.IP4;
        }
        // getAddress returns the raw bytes: 4 for IPv4, 16 for IPv6.
        components[1] = new MultiaddrComponent.IpAddressComponent(address.getAddress());
        components[2] = Protocol.UDP;
        components[3] = new MultiaddrComponent.PortComponent(port);
        components[4] = Protocol.QUIC_V1;
        return new Multiaddr(peerId, components);
    }

    @NonNull
    public static Multiaddr fromSocketAddress(@NonNull PeerId peerId, @NonNull InetSocketAddress address) {
        InetAddress inetAddress = address.getAddress();
        int port = address.getPort();
        return fromInetAddress(peerId, inetAddress, port);
    }

    @NonNull
    public static Multiaddr fromBuffer(@NonNull PeerId peerId, @NonNull ByteBuffer byteBuffer)
            throws UnknownHostException {
        // The encoded form may end with a p2p marker and the peer id; they are stripped so the id
        // lives only in peerId and toString does not repeat it.
        List<MultiaddrComponent> components = Protocol.readComponents(byteBuffer);

        // remove last component if is the peerId
        int size = components.size();
        if (size >= 2) {
            MultiaddrComponent peerIdComponent = components.get(size - 1);
            // Only a trailing id equal to the given peerId is removed; a different id stays as a
            // component.
            if (Objects.equals(peerIdComponent, peerId)) {
                // The last element is removed first so that index size - 2 still names the marker;
                // the reverse order would leave size - 1 out of range.
                components.remove(size - 1);
                components.remove(size - 2);
            }
        }

        MultiaddrComponent[] filterComponents = components.stream().toArray(MultiaddrComponent[]::new);
        return new Multiaddr(peerId, filterComponents);
    }

    @NonNull
    public static Multiaddr parse(@NonNull String value) throws Exception {
        // A leading '/' makes the first piece empty, which the check below requires.
        String[] split = value.split("/");

        if (split.length == 0) {
            throw new Exception("Address has not a separator");
        }

        if (!split[0].isEmpty()) {
            throw new Exception("Address should start with separator '/'");
        }

        // The last segment is taken as the peer id; the segment before it is expected to be the
        // p2p marker and is not parsed.
        PeerId peerId = PeerId.fromString(split[split.length - 1]);

        // the last two parts are the peer protocol and the peerId
        MultiaddrComponent[] protocols = new MultiaddrComponent[split.length - 3];

        for (int i = 1; i < split.length - 2; i++) {
            String name = split[i];
            if (!Protocol.byName.containsKey(name)) {
                throw new IllegalStateException("No protocol with name: " + name);
            }
            Protocol protocol = Protocol.byName.get(name);

            // Holds a slot for the marker; the value, if any, goes into the next slot.
            protocols[i - 1] = protocol; // always add protocol

            int size = protocol.addressSize;
            if (size != 0) {

                // The pre-increment consumes the value segment, so the loop does not read it again
                // as a protocol name.
                String address = split[++i];
                if (address == null || address.isEmpty()) {
                    throw new Exception("Protocol requires address, but non provided!");
                }

                MultiaddrComponent component;
                switch (protocol) {
                    case IP4:
                        if (!address.matches("\\A(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}\\z")) {
                            throw new IllegalStateException("Invalid IPv4 address: " + address);
                        }
                        component = new MultiaddrComponent.IpAddressComponent(InetAddress.getByName(address).getAddress());
                        break;
                    case IP6:
                        component = new MultiaddrComponent.IpAddressComponent(InetAddress.getByName(address).getAddress());
                        break;
                    case DNS:
                    case DNS4:
                    case DNS6:
                    case DNSADDR:
                        component = new MultiaddrComponent.HostnameComponent(address);
                        break;
                    case UDP:
                        // A non-numeric port throws NumberFormatException.
                        int port = Integer.parseInt(address);
                        component = new MultiaddrComponent.PortComponent(port);
                        break;
                    case P2P:
                        component = PeerId.fromString(address);
                        break;
                    // Any protocol that carries a value but has no case here is rejected.
                    default:
                        throw new IllegalStateException("Unknown multiaddr type: " + protocol.name());
                }
                protocols[i - 1] = component;
            }
        }

        return new Multiaddr(peerId, protocols);
    }

    @NonNull
    public static MultiaddrSet fromAddressList(@NonNull PeerId peerId, @NonNull List<ByteString> addrs) {

        MultiaddrSet multiaddrs = new MultiaddrSet();
        for (ByteString addr : addrs) {
            // Each address is parsed on its own, so one bad entry does not discard the rest, and
            // duplicates collapse in the set.
            try {
                Multiaddr multiaddr = fromBuffer(peerId, addr.asReadOnlyByteBuffer());
                multiaddrs.add(multiaddr);
            } catch (Throwable throwable) {
                // ignore
            }
        }
        return multiaddrs;
    }


    @NonNull
    public static MultiaddrSet filterByIpVersion(@NonNull PeerId peerId, @NonNull List<ByteString> addrs,
                                                 @NonNull IpVersion ipVersion) {

        MultiaddrSet filteredMaddrs = new MultiaddrSet();
        for (Multiaddr multiaddr : fromAddressList(peerId, addrs)) {
            // Circuit addresses are excluded for every IP version.
            if (!multiaddr.isCircuit() && multiaddr.supportsIpVersion(ipVersion)) {
                filteredMaddrs.add(multiaddr);
            }

        }
        return filteredMaddrs;

    }

    @NonNull
    public static MultiaddrComponent[] parseComponents(@NonNull byte[] data) {
        if (data == null) {
            throw new IllegalStateException("data can not be null");
        }
        try {
            List<MultiaddrComponent> components = Protocol.readComponents(ByteBuffer.wrap(data));
            return components.stream().toArray(MultiaddrComponent[]::new);
        } catch (Throwable throwable) {
            // Any read failure, checked or not, is wrapped in IllegalStateException.
            throw new IllegalStateException(throwable);
        }
    }


    public static boolean isNonPublicAddress(@NonNull InetAddress address) {
            // Matches wildcard, link-local, loopback and site-local (private-range) addresses.
            return address.isAnyLocalAddress() || address.isLinkLocalAddress() ||
                    address.isLoopbackAddress() || address.isSiteLocalAddress();
    }



    @NonNull
    public static ArrayList<Multiaddr> getLocalAddresses(@NonNull PeerId peerId,
                                                         @IntRange(from = 1, to = 65535) int port)
            throws SocketException {

        List<InetSocketAddress> result = new ArrayList<>();
        for (NetworkInterface networkInterface :
                Collections.list(NetworkInterface.getNetworkInterfaces())) {

            // Addresses on interfaces that are down are skipped.
            if (!networkInterface.isUp()) {
                continue;
            }

            for (InetAddress addr : Collections.list(networkInterface.getInetAddresses())) {

                // Only site-local addresses are kept, so loopback and public interface addresses
                // are left out.
                if (addr.isSiteLocalAddress()) {
                    try {
                        InetSocketAddress inetSocketAddress = new InetSocketAddress(addr, port);
                        result.add(inetSocketAddress);
                    } catch (Throwable throwable) {
                        // ignore local addresses in case of problems
                    }
                }
            }
        }

        ArrayList<Multiaddr> multiaddrs = new ArrayList<>();
        for (InetSocketAddress inetSocketAddress : result) {
            // Each result gets the same five-slot UDP/QUIC_V1 layout through fromInetAddress.
            Multiaddr multiaddr = Multiaddr.fromSocketAddress(peerId, inetSocketAddress);
            multiaddrs.add(multiaddr);
        }
        return multiaddrs;
    }

    public static void setAddress(@NonNull Multiaddr multiaddr, @NonNull InetAddress address) {

        Protocol protocol = Protocol.IP4;
        if (address instanceof Inet6Address) {
            protocol = Protocol.IP6;
        }
        // Writes into the shared components array in place. equals and hashCode read that array,
        // so their results change after this call.
        multiaddr.components[0] = protocol;
        multiaddr.components[1] = new MultiaddrComponent.IpAddressComponent(address.getAddress());
    }




    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Multiaddr addr = (Multiaddr) o;

        // Equal when the peer ids match and every component matches in order.
        if (!Objects.equals(peerId, addr.peerId)) return false;
        return Arrays.equals(components, addr.components);
    }

    /**
     * Get the encoded byte representation of the address components
     */
    @NonNull
    public byte[] toBytes() {
        return Protocol.toBytes(components);
    }

    @Override
    public int hashCode() {
        return Objects.hash(Arrays.hashCode(components), peerId);
    }

    @NonNull
    public InetAddress toInetAddress() throws UnknownHostException {
        // Slot 1 must hold the host value; a hostname has to be resolved into an
        // IpAddressComponent beforehand.
        MultiaddrComponent component = components[1];
        if (component instanceof MultiaddrComponent.HostnameComponent) {
            throw new IllegalStateException("host must be resolved first");
        } else if (component instanceof MultiaddrComponent.IpAddressComponent) {
            MultiaddrComponent.IpAddressComponent ipComponent =
                    (MultiaddrComponent.IpAddressComponent) component;
            return InetAddress.getByAddress(ipComponent.address);
        } else {
            throw new IllegalStateException("unknown host");
        }
    }

    @IntRange(from = 1, to = 65535)
    public int getPort() {
        try {
            // Slot 3 must be a PortComponent; any other layout throws, and the error is rethrown.
            MultiaddrComponent portComponent = components[3];
            return ((MultiaddrComponent.PortComponent) portComponent).port;
        } catch (Throwable throwable) {
            toString();
            throw throwable;
        }
    }


    public boolean isQuic() {
        // True if any component equals QUIC or QUIC_V1.
        return contains(Set.of(Protocol.QUIC, Protocol.QUIC_V1));
    }

    public boolean isCircuit() {
        return contains(Set.of(Protocol.P2P_CIRCUIT));
    }

    public boolean isDns() {
        // The DNS checks look only at slot 0, the leading protocol.
        return Objects.equals(components[0], Protocol.DNS);
    }

    public boolean isDns4() {
        return Objects.equals(components[0], Protocol.DNS4);
    }

    public boolean isDns6() {
        return Objects.equals(components[0], Protocol.DNS6);
    }

    public boolean isDnsAddr() {
        return Objects.equals(components[0], Protocol.DNSADDR);
    }


    public boolean supportsIpVersion(@NonNull IpVersion ipVersion) {
        // Example: an address led by ip6 fails for IPv4, while IPv4v6 passes both checks and goes
        // on to the public test.
        if (ipVersion == IpVersion.IPv4) {
            // IPv4 excludes addresses led by ip6 or by dns6. IPv6 excludes those led by ip4 or
            // by dns4.
            if (Objects.equals(components[0], Protocol.IP6) || isDns6()) {
                return false;
            }
        }

        if (ipVersion == IpVersion.IPv6) {
            if (Objects.equals(components[0], Protocol.IP4) || isDns4()) {
                return false;
            }
        }
        return isPublic();
    }

    /**
     * Protocol dnsaddr is always public. dns, dns4 and dns6 count only over QUIC. An IP address
     * must be over QUIC and also not excluded or non-public. Any failure yields false.
     */
    private boolean isPublic() {

        // dnsaddr passes with no transport check, and dns, dns4 and dns6 pass only over QUIC. IP
        // addresses also need QUIC, then go through the exclusion and non-public tests.
        if (isDnsAddr()) {
            return true;
        }

        if (isDns()) {
            return isQuic();
        }

        if (isDns4()) {
            return isQuic();
        }

        if (isDns6()) {
            return isQuic();
        }

        // only QUIC addresses are considered
        if (!isQuic()) {
            return false;
        }

        try {
            if (isDns() || isDns4() || isDns6() || isDnsAddr()) {
                return true;
            }
            // to check the address, we resolve it first
            InetAddress address = toInetAddress();
            // Addresses that NetUtil.isExcludedAddress flags are rejected before the non-public
            // test.
            if (NetUtil.isExcludedAddress(address)) {
                return false;
            }
            return !isNonPublicAddress(address);
        } catch (Throwable throwable) {
            toString();
        }
        return false;
    }

    private boolean contains(@NonNull Set<Protocol> protocols) {
        for (MultiaddrComponent component : components) {
            // Only components that are themselves Protocol constants can match; value components
            // never do.
            if (protocols.contains(component)) {
                return true;
            }
        }
        return false;
    }


    @NonNull
    @Override
    public String toString() {
        // The p2p marker and peer id appended here are the last two segments that parse reads
        // back.
        return Protocol.toText(components) + "/" + Protocol.P2P + "/" + peerId;
    }


}
