package models;

/**
 * One saved video of the creations list.
 */
public class FileItem {
    public String path;
}
