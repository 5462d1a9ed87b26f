package model;

/**
 * One picture or video of a bucket; selectionOrder counts its entries in the selection (0: not selected).
 */
public class ImagePhoto {
    public String path;
    public int selectionOrder;
}
