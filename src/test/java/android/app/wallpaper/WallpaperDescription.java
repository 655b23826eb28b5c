// Stands in for android.app.wallpaper.WallpaperDescription (API 36), which the sdk 35 android-all jar
// lacks: Robolectric 4.18's ShadowWallpaperManager names it in a method signature, so without it
// WallpaperManager cannot even be loaded under sdk 35. Only its name is needed.
package android.app.wallpaper;

public final class WallpaperDescription {
}
