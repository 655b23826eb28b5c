// Stand-in for Google Play services' GooglePlayServicesRepairableException, as MultiRoleHolder catches it.
package adiderrors;

public class AdIdException extends Exception {
}
