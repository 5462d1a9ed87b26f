/*
 * Tests the photo editor as opened by another app's edit request: a picture written to app storage
 * and handed over through a FileProvider content Uri. Each test taps the editor's tool bar and
 * reads the static EditImageActivity.editMode, the working mainBitmap and the panels' visibility.
 * Geometry results are checked pixel by pixel on tiny or plain bitmaps. setUp resets the static
 * mode and rotation angle so no test inherits another's. The font test fakes a system font folder
 * and removes it whatever the outcome.
 */
package com.telsavel.videomaker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.rotate.RotateFragment;

import com.telsavel.videomaker.R;

import device.Device;
import device.Screens;
import device.SystemFonts;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sticker.StickerItem;

import ui.fonts.FontPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();
    private EditImageActivity editor;

    @Before
    public void setUp() {
        // Both fields are static and outlive the activity, so they are reset before every test.
        RotateFragment.savedAngle = -2.147483648E9;
        EditImageActivity.editMode = 0;
    }

    /** The gallery's "edit" request for the photo, shared as a content Uri, resolved through the manifest. */
    private void open(Bitmap photo) throws Exception {
        // Media comes from this test's temporary folder, which holds nothing, so only the shared
        // photo matters.
        Device.setUp(app, tmp.getRoot());
        File file = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo is offered as a content Uri with an image MIME type, as a gallery would share
        // it.
        Intent edit = new Intent(Intent.ACTION_EDIT)
                .setDataAndType(FileProvider.getUriForFile(app, "com.telsavel.videomaker.provider", file), "image/*");
        // The target comes from the manifest's intent filters; resolveActivity gives null when
        // nothing matches, and the .activityInfo access then throws.
        ActivityInfo found = app.getPackageManager().resolveActivity(edit, 0).activityInfo;
        editor = (EditImageActivity) screens.open(edit.setClassName(found.packageName, found.name));
    }

    private void tap(String id) {
        assertTrue(id, screens.click(id));
        // The condition never holds, so this always runs the looper and background threads for
        // about 200 ms of real time. It then returns false, which is ignored.
        Device.idleUntil(() -> false, 200);
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /**
     * Down, move and up share one timestamp, so the view sees one jump from the start point to the
     * end point.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Drags the wheel leftwards over half its width: 45 degrees. */
    private void turnWheel45() {
        View wheel = editor.findViewById(R.id.dHorizontalWheelView);
        Screens.drag(wheel, -wheel.getWidth() / 2f);
    }

    @Test
    public void rotateToolTurnsThePhotoAQuarterWithTheWheel() throws Exception {
        // Two pixels side by side: red on the left, blue on the right.
        open(Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888));
        tap("dMenuCropRotate");
        tap("dItem2");
        turnWheel45();
        turnWheel45();
        assertEquals("90°", text(R.id.dRotationAngle));
        tap("dRotateDone");
        // Applying the rotation finishes asynchronously, so the test waits up to 3 s for the mode
        // to become 4.
        assertTrue(Device.idleUntil(() -> EditImageActivity.editMode == 4, 3000));
        Bitmap photo = editor.mainBitmap;
        // A 2×1 photo becomes 1×2, with the left pixel on top, as a clockwise quarter turn places
        // it.
        assertEquals(1, photo.getWidth());
        assertEquals(2, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(0, 0));
        assertEquals(Color.BLUE, photo.getPixel(0, 1));
        assertEquals(View.VISIBLE, editor.mainImage.getVisibility());
    }

    @Test
    public void rotatedPhotoTakesTheBoundsOfTheTurnedImage() throws Exception {
        // A 40×20 bitmap: its contents don't matter, only the bounds after a 45° turn.
        open(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        tap("dMenuCropRotate");
        tap("dItem2");
        turnWheel45();
        assertEquals("45°", text(R.id.dRotationAngle));
        tap("dRotateDone");
        Device.idleUntil(() -> EditImageActivity.editMode == 4, 3000);
        // (40 + 20) * cos 45 = 42.4 on both sides
        assertEquals(42, editor.mainBitmap.getWidth());
        assertEquals(42, editor.mainBitmap.getHeight());
    }

    @Test
    public void stickerIsPlacedMovedScaledAndBakedIntoThePhoto() throws Exception {
        Bitmap white = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        open(white);
        tap("dMenuSticker");
        RecyclerView list = editor.findViewById(R.id.dRecyclerview);
        // One list entry per sticker asset: five.
        assertEquals(5, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // The first placed sticker is stored in bank under key 1.
        StickerItem sticker = editor.stickerView.bank.get(1);
        View layer = editor.stickerView;
        // Drags from the sticker's centre to the layer's centre, moving the sticker there.
        drag(layer, sticker.dstRect.centerX(), sticker.dstRect.centerY(), layer.getWidth() / 2f, layer.getHeight() / 2f);
        float width = sticker.dstRect.width();
        float handleX = sticker.bottomRightTouchRect.centerX();
        float handleY = sticker.bottomRightTouchRect.centerY();
        // The handle is dragged to its own mirror point about the sticker's centre, which doubles
        // its distance from the centre. For example, centre x 100 and handle x 130 drag to 160,
        // moving the handle from 30 to 60 away.
        drag(layer, handleX, handleY, 2 * handleX - sticker.dstRect.centerX(), 2 * handleY - sticker.dstRect.centerY());
        assertEquals(2 * width, sticker.dstRect.width(), 0.5);
        // Where a point of the sticker (in a plain area of it) lands on the photo.
        float[] point = {24, 24};
        // The sticker's matrix maps a point of its bitmap to view coordinates; the inverted
        // image-view matrix below then maps it to photo pixels.
        sticker.matrix.mapPoints(point);
        Matrix viewToPhoto = new Matrix();
        editor.mainImage.getImageViewMatrix().invert(viewToPhoto);
        viewToPhoto.mapPoints(point);
        int color = sticker.bitmap.getPixel(24, 24);
        tap("dApply");
        // Baking the sticker in is asynchronous; mode 5 marks it done.
        assertTrue(Device.idleUntil(() -> EditImageActivity.editMode == 5, 3000));
        assertEquals(color, editor.mainBitmap.getPixel((int) point[0], (int) point[1]));
        // A corner far from the sticker keeps the photo's white.
        assertEquals(Color.WHITE, editor.mainBitmap.getPixel(1, 1));
        assertEquals(View.GONE, editor.stickerView.getVisibility());
    }

    @Test
    public void thePickedStickerIsPlacedAgainWhenTheDeviceTurns() throws Exception {
        open(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        tap("dMenuSticker");
        tap("editor_item_image#1");
        // Recreating the activity plays a configuration change such as turning the device.
        editor = (EditImageActivity) screens.recreate();
        assertEquals(1, editor.stickerView.bank.size());
        // A positive width shows the restored sticker was laid out again, not only kept in the
        // bank.
        assertTrue(editor.stickerView.bank.get(1).dstRect.width() > 0);
    }

    @Test
    public void applyingWithNoStickerAsksToLeaveAndTheListStaysOnePerAsset() throws Exception {
        open(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        tap("dMenuSticker");
        tap("dStickerCancle");
        tap("dMenuSticker");
        // Leaving and reopening the tool must not add the assets a second time.
        assertEquals(5, ((RecyclerView) editor.findViewById(R.id.dRecyclerview)).getAdapter().getItemCount());
        Bitmap before = editor.mainBitmap;
        tap("dApply");
        // The dialog's text is checked through the screen dump, which is also the failure message.
        assertTrue(screens.describe(), screens.describe().contains("No stickers"));
        // button1 is the dialog's positive button.
        tap("android:button1");
        assertEquals(5, EditImageActivity.editMode);
        // assertSame: applying nothing keeps the very same bitmap object, not a copy.
        assertSame(before, editor.mainBitmap);
        assertEquals(View.GONE, editor.stickerView.getVisibility());
        // The editor's main tool bar, including its Sticker entry, shows again.
        assertTrue(screens.describe().contains("Sticker"));
    }

    @Test
    public void twoItemBarSwitchesBetweenItsTools() throws Exception {
        open(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        tap("dMenuText");
        // Each tool and sub-tool sets its own editMode number, checked after every tap.
        assertEquals(6, EditImageActivity.editMode);
        assertEquals("Text", text(R.id.dItem1Text));
        assertEquals("Paint", text(R.id.dItem2Text));
        tap("dItem2");
        assertEquals(11, EditImageActivity.editMode);
        tap("dMenuCropRotate");
        assertEquals("Crop", text(R.id.dItem1Text));
        assertEquals("Rotate", text(R.id.dItem2Text));
        tap("dItem2");
        assertEquals(9, EditImageActivity.editMode);
        assertEquals(View.VISIBLE, editor.rotatePanel.getVisibility());
        Bitmap before = editor.mainBitmap;
        turnWheel45();
        tap("dRotateCancel");
        // Cancelling the rotation discards the wheel's turn and keeps the same bitmap.
        assertSame(before, editor.mainBitmap);
        assertEquals(View.GONE, editor.rotatePanel.getVisibility());
        tap("dMenuCropRotate");
        tap("dItem1");
        assertEquals(8, EditImageActivity.editMode);
        assertEquals(View.VISIBLE, editor.mainImage.getVisibility());
    }

    @Test
    public void textToolShowsTheTypedTextInTheDeviceFontPicked() throws Exception {
        // The run plays the device: a system font folder with copies of this machine's fonts.
        assumeTrue(SystemFonts.make());
        try {
            // A file that is not a font at all must be passed over.
            Files.writeString(new File(SystemFonts.DIR, "readme.txt").toPath(), "not a font");
            // Left out too: a font cut short inside its tables, and one whose name table holds no full-name record.
            byte[] sans = Files.readAllBytes(new File(SystemFonts.DIR, "DejaVuSans.ttf").toPath());
            // The first 4000 bytes of a real font, cut off inside its tables.
            Files.write(new File(SystemFonts.DIR, "Cut.ttf").toPath(), Arrays.copyOf(sans, 4000));
            Files.write(new File(SystemFonts.DIR, "NoName.ttf").toPath(), ByteBuffer.allocate(34).putInt(0x00010000).putShort((short) 1)
                    .putShort((short) 16).putShort((short) 0).putShort((short) 0).putInt(0x6e616d65).putInt(0).putInt(28).putInt(6)
                    .putShort((short) 0).putShort((short) 0).putShort((short) 6).array());
            open(Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888));
            tap("dMenuText");
            tap("dItem1");
            assertEquals(10, EditImageActivity.editMode);
            ((TextView) editor.findViewById(R.id.dTextInput)).setText("Hello");
            tap("dFont");
            FontPickerDialog picker = (FontPickerDialog) editor.getSupportFragmentManager().findFragmentByTag("fonts");
            // Only the two whole fonts are listed; the text file, the cut font and the nameless
            // font are left out.
            assertEquals(new HashSet<>(Arrays.asList("DejaVu Sans", "DejaVu Sans Mono")), new HashSet<>(picker.fontNames));
            tap("text:DejaVu Sans Mono");
            TextView shown = editor.findViewById(R.id.dTextPanel);
            assertEquals("Hello", shown.getText().toString());
            // In a monospaced font four M's and four i's measure the same, so equal widths show
            // the picked font is in use.
            assertEquals(shown.getPaint().measureText("MMMM"), shown.getPaint().measureText("iiii"), 0.01);
        } finally {
            // Runs even when an assertion fails, so the fake fonts never reach other tests.
            SystemFonts.remove();
        }
    }
}
