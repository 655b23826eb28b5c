package consent;

/**
 * Marks an application that asks for the user's consent before ads are requested.
 */
public interface ConsentApplication {
}
