/*
 * Holds the settings a swarm is built with; the IP version starts as IPv4 and sits in an atomic
 * reference, so readers on any thread see each replacement.
 */
package core;

import java.util.concurrent.atomic.AtomicReference;

import multiformats.IpVersion;

/**
 * The settings a swarm is created with: the IP version of the addresses it dials when it punches
 * holes (the node's listening socket has one family).
 */
public final class SessionConfig {
    public final AtomicReference<IpVersion> ipVersion = new AtomicReference<>(IpVersion.IPv4);
}
