// Stand-in for AndroidX core's Pools.SynchronizedPool, as MultiRoleHolder's factory pool (kind 10) wraps it.
package pools;

public interface BoundedPool extends ObjectPool {
}
