package threads.server.errors;

/**
 * The node's service failed, e.g. it could not start.
 */
public class ServiceException extends Exception {
}
