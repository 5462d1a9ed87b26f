package model;

import java.util.ArrayList;

/**
 * One media bucket of the pickers: its display name and its files, newest first.
 */
public class ImageFolder {
    public String folderPath;
    public ArrayList<ImagePhoto> photos;
}
