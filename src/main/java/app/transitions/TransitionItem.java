package app.transitions;

/**
 * One slideshow transition: icon, name and the movie type it stands for.
 */
public class TransitionItem {
    public int iconRes;
    public String name;
    public int type;

    public TransitionItem(int iconRes, String name, int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }
}
