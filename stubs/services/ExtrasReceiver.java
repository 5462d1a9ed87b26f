// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: takes extras.
package services;

import android.os.Bundle;

/**
 * Takes extras.
 */
public interface ExtrasReceiver {
    void setExtras(Bundle extras);
}
