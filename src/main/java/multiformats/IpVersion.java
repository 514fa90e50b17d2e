/*
 * Selects which address family supportsIpVersion rejects; IPv4v6 rejects neither family.
 */
package multiformats;

public enum IpVersion {
    IPv4, IPv6, IPv4v6,
}
