package models;

/**
 * One slideshow filter: icon, name and the filter type it stands for.
 */
public class FilterItem {
    public int iconRes;
    public String name;
    public int type;

    public FilterItem(int iconRes, String name, int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }
}
