package models;

/**
 * One cover frame: its number, start and end image paths and whether it is on disk.
 */
public class FrameItem {
    public int index;
    public String startPath;
    public String endPath;
    public boolean loaded;
}
