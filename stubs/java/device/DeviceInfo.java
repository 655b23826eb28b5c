// Stand-in for an internal class of the UMP consent SDK (the request's device info), as MultiRoleHolder fills it.
package device;

public final class DeviceInfo {
    public int sdkVersion;
    public String model;
    public int type;
}
