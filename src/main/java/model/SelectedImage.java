package model;

/**
 * One entry of the selection, with the folder and photo it came from.
 */
public class SelectedImage {
    public String path;
    public int folderIndex;
    public int imageIndex;

    public SelectedImage(String path, int folderIndex, int imageIndex) {
        this.path = path;
        this.folderIndex = folderIndex;
        this.imageIndex = imageIndex;
    }
}
