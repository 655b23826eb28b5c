// Stand-in for Glide's ResourceTranscoder in the options type MultiDelegate's drawable transcoder role takes.
package transcode;

import com.bumptech.glide.load.engine.Resource;

import options.TranscodeOptions;

public interface Transcoder {
    Resource transcode(Resource resource, TranscodeOptions options);
}
