package handlers;

/** LoadState's companion: the lock under which its one instance is created. */
public final class ExceptionHandlerKey {
}
