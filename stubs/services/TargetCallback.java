// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a callback applied to a target.
package services;

/**
 * A callback applied to a target.
 */
public interface TargetCallback {
    void apply(Object target);
}
