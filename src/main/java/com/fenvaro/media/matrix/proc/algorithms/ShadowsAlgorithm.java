/*
 * Shadows step that turns one amount into the highlights and shadows floats: positive amounts
 * lower highlights below 1, negative amounts raise shadows above 0.
 */
package com.fenvaro.media.matrix.proc.algorithms;



public final class ShadowsAlgorithm extends ParameterizedAlgorithm {
    public ShadowsAlgorithm() {
        super(AlgorithmKey.BASE_SHADOWS);
    }

    public final void setAmount(float amount) {
        float highlights = 1.0f;
        float shadows = 0.0f;
        // Scaled by 0.2: amount 2 gives delta 0.4, so highlights 0.6 and shadows 0; amount -1
        // gives shadows 0.2 with highlights 1; zero keeps both defaults.
        float delta = amount * 0.2f;

        if (delta > 0.0f) {
            highlights = 1.0f - delta;
        }
        if (delta < 0.0f) {
            shadows = Math.abs(delta);
        }

        AlgorithmParameters params = this.parameters;
        params.setFloat("highlights", highlights);
        params.setFloat("shadows", shadows);
    }
}
