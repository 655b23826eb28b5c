// Stand-in for WorkManager's SystemIdInfo entity (the 2-column form the first commit's DAO role reads), as
// MultiRoleHolder's system-id DAO (kind 6) reads and writes it.
package systemid;

public final class SystemIdInfo {
    public final String workSpecId;
    public final int systemId;

    public SystemIdInfo(String workSpecId, int systemId) {
        this.workSpecId = workSpecId;
        this.systemId = systemId;
    }
}
