package model;

/**
 * One song of the online list.
 */
public class OnlineSong {
    public String title;
    public String fileName;
    public String url;
    public String duration;
}
