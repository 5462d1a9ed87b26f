package model;

/**
 * One other app of the cross-promotion row: icon URL, name and store link.
 */
public class AppLinkItem {
    public String imgUrl;
    public String nameUrl;
    public String linkUrl;
}
