/*
 * A HashSet of Multiaddr, so duplicates collapse through Multiaddr.equals and hashCode.
 */
package multiformats;

import java.util.HashSet;

public final class MultiaddrSet extends HashSet<Multiaddr> {
}
