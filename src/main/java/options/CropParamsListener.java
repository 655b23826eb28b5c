package options;

/** Receives the crop frame's parameters (the single-image layer); the crop views cast to it. */
public interface CropParamsListener {
}
