// Stand-in for the GestureViews library's circular image view (not on the build's class path); CompatUtils
// names it only as a constructor parameter.
package com.alexvasilkov.gestures.commons.circle;

public class CircleGestureImageView {
}
