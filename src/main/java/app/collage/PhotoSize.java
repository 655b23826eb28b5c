/*
 * Square output-size presets whose dimensions convert scales to a crop ratio. setPhotoSize
 * overwrites a constant's dimensions, and every user of that constant then sees them.
 */
package app.collage;

public enum PhotoSize {
    P720(720, 720),
    P1024(1024, 1024),
    P1080(1080, 1080),
    P1660(1660, 1660),
    P1920(1920, 1920),
    P2048(2048, 2048),
    P3200(3200, 3200),
    P4096(4096, 4096);

    private int width;
    private int height;

    PhotoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    public androidx.core.util.Pair<Integer, Integer> convert(CropRatio ratio) {
        // the shorter side keeps the preset size
        float aspectRatio = ratio.ratio();
        int outputHeight;
        int outputWidth;
        // Example for P1080: ratio 1.5 gives the pair (1620, 1080), ratio 0.75 gives (1080, 1440),
        // and ratio 1 takes the else branch, giving (1080, 1080).
        if (aspectRatio > 1.0F) {
            outputHeight = width;
            outputWidth = (int) (width * aspectRatio);
        } else {
            outputWidth = height;
            outputHeight = (int) (height * 1 / aspectRatio);
        }
        return new androidx.core.util.Pair<>(outputWidth, outputHeight);
    }


    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setPhotoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
