package model;

/**
 * One audio file on the device.
 */
public class LocalSong {
    public String path;
}
