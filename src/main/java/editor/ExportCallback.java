package editor;

/**
 * The slideshow editor screen as its ExportController sees it; the controller reaches the screen
 * through its activity field.
 */
public interface ExportCallback {
}
