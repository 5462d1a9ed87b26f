// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: told of a settings payload.
package services;

import settings.Payload;

/**
 * Told of a settings payload.
 */
public interface PayloadListener {
    void onPayload(Payload payload);
}
