package gpu;

/**
 * An output of the native image processor: the native side sends processed frames to the object
 * that nativeHandle names, created once by the concrete output.
 */
public abstract class NativeDataOutput {
    public final long nativeHandle = createNativeHandle();

    public abstract long createNativeHandle();
}
