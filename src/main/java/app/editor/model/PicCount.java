package app.editor.model;

/**
 * Eight count values covering two to nine pictures, with no one-picture or hot entry.
 */
public enum PicCount {
    twoPic,
    threePic,
    fourPic,
    fivePic,
    sixPic,
    sevenPic,
    eightPic,
    ninePic
}
