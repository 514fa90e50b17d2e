package resources;

/**
 * The resource limits of a swarm (none are read yet).
 */
public final class Limits {
}
