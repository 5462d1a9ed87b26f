package app.models;

/**
 * One downloadable pack of the sticker and effect stores.
 */
public class StickerItem {
    public String id;
    public String name;
    public String detail;
    public String folder;
    public String downloadUrl;
    public String thumbUrl;
}
