/*
 * Tests multiaddr round trips through text and bytes, building QUIC addresses from socket
 * addresses, the IP-version filter on a peer's advertised addresses, the public and non-public
 * address checks, and refusal of malformed input. filter adds PEER's /p2p suffix to each text,
 * encodes it as the bytes a peer would send, adds one truncated entry, and passes them all to
 * filterByIpVersion.
 */
package multiformats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import network.NetUtil;

import org.junit.Test;

public class MultiaddrTest {

    private static final PeerId PEER = PeerId.fromPubKey(new byte[36]);
    private static final PeerId RELAY = PeerId.fromPubKey(new byte[300]);

    private static MultiaddrSet filter(IpVersion ipVersion, String... texts) throws Exception {
        List<ByteString> addrs = new ArrayList<>();
        for (String text : texts) {
            addrs.add(ByteString.copyFrom(Multiaddr.parse(text + "/p2p/" + PEER).toBytes()));
        }
        addrs.add(ByteString.copyFrom(new byte[]{0x04, 1, 2})); // cut short: dropped
        return Multiaddr.filterByIpVersion(PEER, addrs, ipVersion);
    }

    @Test
    public void multiaddrsRoundTripThroughTextAndBytes() throws Exception {
        String[] texts = {"/ip4/1.2.3.4/udp/4001/quic-v1", "/ip6/2001:db8:0:0:0:0:0:1/udp/65535/quic",
                "/dns4/example.com/udp/4001/quic-v1", "/dns6/example.com/udp/1/quic-v1",
                "/dns/example.com/udp/1/quic-v1", "/dnsaddr/example.com",
                "/ip4/1.2.3.4/udp/4001/quic-v1/p2p/" + RELAY + "/p2p-circuit"};
        for (String text : texts) {
            Multiaddr multiaddr = Multiaddr.parse(text + "/p2p/" + PEER);
            assertEquals(text + "/p2p/" + PEER, multiaddr.toString());
            // A read-only buffer gives no access to its array, so fromBuffer must read through the
            // buffer itself.
            ByteBuffer bytes = ByteBuffer.wrap(multiaddr.toBytes()).asReadOnlyBuffer();
            assertEquals(multiaddr, Multiaddr.fromBuffer(PEER, bytes));
            // The same address with PEER's /p2p part twice reads back equal to the address with it
            // once.
            byte[] withPeer = Multiaddr.parse(text + "/p2p/" + PEER + "/p2p/" + PEER).toBytes();
            assertEquals(multiaddr, Multiaddr.fromBuffer(PEER, ByteBuffer.wrap(withPeer)));
        }
    }

    @Test
    public void inetAddressesMakeQuicMultiaddrs() throws Exception {
        Multiaddr multiaddr = Multiaddr.fromInetAddress(PEER, InetAddress.getByName("10.0.0.1"), 4001);
        assertEquals("/ip4/10.0.0.1/udp/4001/quic-v1/p2p/" + PEER, multiaddr.toString());
        assertEquals(InetAddress.getByName("10.0.0.1"), multiaddr.toInetAddress());
        assertEquals(4001, multiaddr.getPort());
        Multiaddr ip6 = Multiaddr.fromSocketAddress(PEER, new InetSocketAddress("::1", 9));
        // Java prints IPv6 addresses in full, without :: compression, and parse takes that form
        // back.
        assertEquals("/ip6/0:0:0:0:0:0:0:1/udp/9/quic-v1/p2p/" + PEER, ip6.toString());
        assertEquals(ip6, Multiaddr.parse(ip6.toString()));
    }

    @Test
    public void ipVersionFilterKeepsOnlyPublicQuicAddressesOfThatVersion() throws Exception {
        String[] texts = {"/ip4/8.8.8.8/udp/1/quic-v1", "/ip4/8.8.8.8/udp/1/quic-v1",
                "/ip6/2606:4700:0:0:0:0:0:1111/udp/1/quic", "/dns4/a.org/udp/1/quic-v1",
                "/dns6/a.org/udp/1/quic-v1", "/dnsaddr/a.org", "/ip4/8.8.4.4/udp/1",
                "/ip4/192.168.1.5/udp/1/quic-v1", "/ip4/100.64.0.1/udp/1/quic-v1",
                "/ip6/fd00:0:0:0:0:0:0:1/udp/1/quic-v1", "/ip4/8.8.8.8/udp/1/quic-v1/p2p/" + RELAY + "/p2p-circuit"};
        // IPv4 keeps the ip4 and dns4 entries and IPv6 keeps the ip6 and dns6 entries. /dnsaddr,
        // which names no version, stays in both.
        assertEquals(Set.of(Multiaddr.parse("/ip4/8.8.8.8/udp/1/quic-v1/p2p/" + PEER),
                Multiaddr.parse("/dns4/a.org/udp/1/quic-v1/p2p/" + PEER),
                Multiaddr.parse("/dnsaddr/a.org/p2p/" + PEER)), filter(IpVersion.IPv4, texts));
        assertEquals(Set.of(Multiaddr.parse("/ip6/2606:4700:0:0:0:0:0:1111/udp/1/quic/p2p/" + PEER),
                Multiaddr.parse("/dns6/a.org/udp/1/quic-v1/p2p/" + PEER),
                Multiaddr.parse("/dnsaddr/a.org/p2p/" + PEER)), filter(IpVersion.IPv6, texts));
        assertEquals(5, filter(IpVersion.IPv4v6, texts).size());
    }

    @Test
    public void publicAndNonPublicAddressesAreTold() throws Exception {
        // The first group is caught by isNonPublicAddress and the second only by
        // isExcludedAddress. A public address must pass both checks.
        for (String address : new String[]{"127.0.0.1", "10.1.2.3", "172.16.0.1", "169.254.1.1", "::1", "fe80::1", "0.0.0.0"}) {
            assertTrue(address, Multiaddr.isNonPublicAddress(InetAddress.getByName(address)));
        }
        for (String address : new String[]{"100.100.0.1", "192.0.2.7", "224.0.0.1", "255.255.255.255", "fc00::1", "2001:db8::2"}) {
            assertTrue(address, NetUtil.isExcludedAddress(InetAddress.getByName(address)));
        }
        for (String address : new String[]{"8.8.8.8", "100.128.0.1", "2606:4700::1111"}) {
            InetAddress inet = InetAddress.getByName(address);
            assertFalse(address, Multiaddr.isNonPublicAddress(inet) || NetUtil.isExcludedAddress(inet));
        }
    }

    @Test
    public void malformedMultiaddrsAreRefused() {
        String peer = "/p2p/" + PEER;
        // Each text is refused: one has no leading slash, one uses the unsupported tcp protocol,
        // one has an octet of 256, one has a port that is not a number, and one has a peer id
        // containing 0, which Base58 lacks.
        for (String text : new String[]{"ip4/1.2.3.4" + peer, "/tcp/1" + peer, "/ip4/1.2.3.256/udp/1" + peer,
                "/ip4/1.2.3.4/udp/x" + peer, "/ip4/1.2.3.4/udp/1/p2p/QmNotBase58000"}) {
            assertThrows(text, Exception.class, () -> Multiaddr.parse(text));
        }
        byte[] unknownCode = {0x06, 0, 1};
        byte[] cutPeer = {(byte) 0xa5, 0x03, 0x22, 0x12, 0x20, 1};
        // Bytes that cannot be read as components throw IllegalStateException instead of giving
        // back a partial list.
        assertThrows(IllegalStateException.class, () -> Multiaddr.parseComponents(unknownCode));
        assertThrows(IllegalStateException.class, () -> Multiaddr.parseComponents(cutPeer));
    }
}
