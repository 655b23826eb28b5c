/*
 * Target base whose final onDestroy does nothing for any subclass.
 */
package app.imagetarget;

public abstract class BaseTarget implements Target {
    @Override
    public final void onDestroy() {
    }
}
