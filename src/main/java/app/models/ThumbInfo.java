package app.models;

/**
 * One thumbnail taken from a video: the image file and its time in ms.
 */
public class ThumbInfo {
    public String image;
    public long time;
}
