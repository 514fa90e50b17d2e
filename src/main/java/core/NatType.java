/*
 * Three kinds only, with UNKNOWN used when the node's NAT is neither of the other two.
 */
package core;

/**
 * The kind of NAT the node is behind, as the peers' observations show it.
 */
public enum NatType {
    UNKNOWN, SYMMETRIC, RESTRICTED_CONE
}
