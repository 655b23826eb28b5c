/*
 * Ten tag values: a hot tag followed by counts one to nine.
 */
package app.editor.model;

public enum CloudTag {
    hot,
    onePic,
    twoPic,
    threePic,
    fourPic,
    fivePic,
    sixPic,
    sevenPic,
    eightPic,
    ninePic
}
