/*
 * Describes the multiaddr protocols and converts a multiaddr between its binary form and a list of
 * components. readComponents walks varint protocol codes, each followed by a value whose size
 * depends on the protocol; toBytes writes such a list back, and toText joins it with slashes.
 * Protocols are components themselves, so a list alternates protocols and their values, and
 * value-less protocols stand alone.
 */
package multiformats;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import varint.VarInt;

/**
 * The multiaddr protocols, with their standard codes and text names. addressSize is the size in
 * bits of the value that follows the protocol, -1 for a length-prefixed value, 0 for none.
 */
public enum Protocol implements MultiaddrComponent {
    IP4(4, 32, "ip4"),
    IP6(41, 128, "ip6"),
    DNS(53, -1, "dns"),
    DNS4(54, -1, "dns4"),
    DNS6(55, -1, "dns6"),
    DNSADDR(56, -1, "dnsaddr"),
    UDP(273, 16, "udp"),
    P2P_CIRCUIT(290, 0, "p2p-circuit"),
    P2P(421, -1, "p2p"),
    QUIC(460, 0, "quic"),
    QUIC_V1(461, 0, "quic-v1");

    /**
     * Filled once from values() in the static block, mapping text names such as udp to their
     * constants; this class never changes it afterwards.
     */
    public static final Map<String, Protocol> byName = new HashMap<>();

    static {
        for (Protocol protocol : values()) {
            byName.put(protocol.text, protocol);
        }
    }

    public final int code;
    public final int addressSize;
    public final String text;

    Protocol(int code, int addressSize, String text) {
        this.code = code;
        this.addressSize = addressSize;
        this.text = text;
    }

    public static Protocol of(int code) {
        // A linear search over the constants; an unknown code throws, which stops the parse of the
        // whole address.
        for (Protocol protocol : values()) {
            if (protocol.code == code) {
                return protocol;
            }
        }
        throw new IllegalStateException("unknown multiaddr protocol " + code);
    }

    /**
     * Reads protocols and their values to the end of the buffer, which may be read-only. The list
     * may be changed by the caller.
     */
    public static List<MultiaddrComponent> readComponents(ByteBuffer buffer) {
        List<MultiaddrComponent> components = new ArrayList<>();
        while (buffer.hasRemaining()) {
            // Example: 04 then 4 address bytes, then 91, 02 (the varint for 273) and 2 port bytes
            // give IP4, its address, UDP and its port.
            Protocol protocol = of(VarInt.read(buffer));
            components.add(protocol);
            switch (protocol) {
                case IP4:
                case IP6:
                    byte[] address = new byte[protocol.addressSize / Byte.SIZE];
                    // If fewer bytes are left than the address size, this throws
                    // BufferUnderflowException, unlike the sized values, which are checked first.
                    buffer.get(address);
                    components.add(new MultiaddrComponent.IpAddressComponent(address));
                    break;
                case UDP:
                    // The mask keeps ports above 32767 positive: the bytes FF, FF read as the
                    // short -1 become 65535.
                    components.add(new MultiaddrComponent.PortComponent(buffer.getShort() & 0xffff));
                    break;
                case DNS:
                case DNS4:
                case DNS6:
                case DNSADDR:
                    String hostname = new String(readSized(buffer), StandardCharsets.UTF_8);
                    components.add(new MultiaddrComponent.HostnameComponent(hostname));
                    break;
                case P2P:
                    components.add(PeerId.fromBytes(readSized(buffer)));
                    break;
                // p2p-circuit, quic and quic-v1 carry no value.
                default:
                    break;
            }
        }
        return components;
    }

    private static byte[] readSized(ByteBuffer buffer) {
        int length = VarInt.read(buffer);
        if (length > buffer.remaining()) {
            throw new IllegalStateException("multiaddr value is truncated");
        }
        byte[] value = new byte[length];
        buffer.get(value);
        return value;
    }

    public static byte[] toBytes(MultiaddrComponent[] components) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (MultiaddrComponent component : components) {
            byte[] value;
            if (component instanceof Protocol) {
                int code = ((Protocol) component).code;
                ByteBuffer buffer = ByteBuffer.allocate(VarInt.sizeOf(code));
                VarInt.write(code, buffer);
                value = buffer.array();
            } else if (component instanceof MultiaddrComponent.IpAddressComponent) {
                value = ((MultiaddrComponent.IpAddressComponent) component).address;
            } else if (component instanceof MultiaddrComponent.PortComponent) {
                // Written as two big-endian bytes. The cast keeps the low 16 bits, so 65535 is
                // written as FF, FF and read back by readComponents as 65535.
                value = ByteBuffer.allocate(2).putShort(
                        (short) ((MultiaddrComponent.PortComponent) component).port).array();
            } else if (component instanceof MultiaddrComponent.HostnameComponent) {
                value = sized(((MultiaddrComponent.HostnameComponent) component).hostname
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                // Any component that is not one of the types above is cast to PeerId, so any other
                // type throws ClassCastException.
                value = sized(((PeerId) component).getBytes());
            }
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    private static byte[] sized(byte[] value) {
        // The length as a varint, then the bytes, which is the form readSized parses.
        ByteBuffer buffer = ByteBuffer.allocate(VarInt.sizeOf(value.length) + value.length);
        VarInt.write(value.length, buffer);
        return buffer.put(value).array();
    }

    /**
     * The text form, e.g. /ip4/1.2.3.4/udp/4001/quic-v1.
     */
    public static String toText(MultiaddrComponent[] components) {
        StringBuilder text = new StringBuilder();
        for (MultiaddrComponent component : components) {
            // Each part adds its toString after a slash, so protocols contribute their text name
            // and values their own text.
            text.append('/').append(component);
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return text;
    }
}
