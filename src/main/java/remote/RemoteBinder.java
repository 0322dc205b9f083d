package remote;

/**
 * A remote object as handed to BoundQuery.
 */
public interface RemoteBinder {
}
