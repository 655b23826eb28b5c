/*
 * ImageDataOutput subclass that keeps the EffectProcessor passed to its constructor in a public
 * final field.
 */
package app.filter;

import com.fenvaro.media.matrix.proc.output.ImageDataOutput;

public final class ProcessedImageOutput extends ImageDataOutput {
    public final EffectProcessor processor;

    public ProcessedImageOutput(EffectProcessor processor) {
        super();
        this.processor = processor;
    }
}
