/*
 * Drives the text tool the way a user does. Each test starts from the single-photo editor, taps
 * its text button and follows to the TextActivity it opened. It then types and styles text and
 * checks what Done leaves on the editor's sticker view. Sticker counts are read before acting
 * because EditSingleActivity.stickerView is static, so it can still hold stickers from an earlier
 * editor.
 */
package com.telsavel.videomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.sticker.DrawableSticker;

import device.Device;
import device.Screens;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        Device.setUp(app, new File("target/sample-media"));
        screens.open(new Intent(app, StartActivity.class));
        screens.click("dStart");
        screens.follow();
        screens.open(new Intent(app, EditSingleActivity.class)
                .putExtra("imagePath", new File("target/sample-media/Camera/photo_1.jpg").getAbsolutePath()));
        // This click only starts TextActivity; each test picks it up with screens.follow().
        screens.click("dText");
    }

    private static void tapRow(RecyclerView list, int position) {
        // getChildAt counts laid-out child views. The position therefore matches the adapter
        // position only while the list still shows its first rows.
        Screens.tap(list.getChildAt(position));
    }

    @Test
    public void doneTurnsTheStyledTextIntoAStickerOnTheCallingEditor() {
        TextActivity text = (TextActivity) screens.follow();
        int stickersBefore = EditSingleActivity.stickerView.stickers.size();
        text.editText.setText("Hi");
        Typeface before = text.editText.getTypeface();
        // Row 1 must give a typeface other than the one the field started with, or the next
        // assertion fails.
        tapRow(text.fontStyleRecycle, 1);
        assertNotEquals(before, text.editText.getTypeface());
        screens.click("dFontColor");
        tapRow(text.fontColorRecycle, 2);
        // The color is read from the field itself after row 2 is picked, so the test does not
        // depend on which color that row holds.
        int color = text.editText.getCurrentTextColor();
        screens.click("dDone");
        screens.follow();
        assertEquals(stickersBefore + 1, EditSingleActivity.stickerView.stickers.size());
        DrawableSticker sticker = EditSingleActivity.stickerView.stickers.get(stickersBefore);
        Bitmap drawn = ((BitmapDrawable) sticker.drawable).getBitmap();
        boolean hasColor = false;
        // Both loop conditions test !hasColor, so the scan stops at the first pixel whose ARGB
        // value equals the text color exactly; blended edge pixels alone would not count.
        for (int x = 0; x < drawn.getWidth() && !hasColor; x++) {
            for (int y = 0; y < drawn.getHeight() && !hasColor; y++) {
                hasColor = drawn.getPixel(x, y) == color;
            }
        }
        assertTrue("the sticker shows the text in " + Integer.toHexString(color), hasColor);
    }

    @Test
    public void emptyTextAddsNoStickerAndSaysSo() {
        TextActivity text = (TextActivity) screens.follow();
        int stickersBefore = EditSingleActivity.stickerView.stickers.size();
        screens.click("dDone");
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertEquals(stickersBefore, EditSingleActivity.stickerView.stickers.size());
        // Empty text leaves the screen open so the user can still type.
        assertTrue(!text.isFinishing());
    }
}
