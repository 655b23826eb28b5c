// Stand-in for Glide's Options in the transcoder type MultiDelegate's drawable transcoder role implements; no member
// of it is read.
package options;

public class TranscodeOptions {
}
