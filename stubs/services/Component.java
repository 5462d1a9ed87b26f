// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a component with a controller.
package services;

/**
 * A component with a controller.
 */
public class Component {
    public Controller controller;

    /**
     * Refreshes the component.
     */
    public interface Controller {
        void refresh();
    }
}
