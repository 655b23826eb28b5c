// Stand-in for Google Play services' GooglePlayServicesNotAvailableException, as MultiRoleHolder catches it.
package adiderrors;

public class GoogleNotAvailableException extends Exception {
    public GoogleNotAvailableException() {
        super("Google Play services not available");
    }
}
