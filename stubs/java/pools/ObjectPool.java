// Stand-in for AndroidX core's Pools.Pool, under the name MultiRoleHolder's factory pool (kind 10) implements and calls.
package pools;

public interface ObjectPool {
    Object acquire();

    boolean release(Object instance);
}
