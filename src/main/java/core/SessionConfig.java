package core;

/**
 * The settings a swarm is created with (none are read yet).
 */
public final class SessionConfig {
}
