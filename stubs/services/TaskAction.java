// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a task step.
package services;

/**
 * A task step.
 */
public interface TaskAction {
    void run();
}
