// Stand-in for Glide's FactoryPools.Factory under the name MultiDelegate implements; it is the real interface.
package pool;

import com.bumptech.glide.util.pool.FactoryPools;

public interface ObjectFactory extends FactoryPools.Factory<Object> {
}
