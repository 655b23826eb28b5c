// Stand-in for AndroidX lifecycle's shared view-model factory (NewInstanceFactory) whose instance field
// CompatUtils.getDefaultInstance fills on first use; the real field is not reachable.
package androidx.lifecycle;

public class m1_2 extends ViewModelProvider.NewInstanceFactory {
    public static m1_2 a;
}
