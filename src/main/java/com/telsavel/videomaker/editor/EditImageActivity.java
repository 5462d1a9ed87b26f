package com.telsavel.videomaker.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.editor.rotate.CropFragment;
import app.editor.rotate.MainMenuFragment;
import app.editor.rotate.TextFragment;
import app.editor.rotate.RotateFragment;
import app.editor.rotate.StickerFragment;
import app.editor.rotate.TwoItemFragment;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.editor.view.RotateImageView;
import com.telsavel.videomaker.editor.view.StickerView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.IOException;
import java.io.InputStream;

/**
 * Photo editor, opened by the gallery's "edit" request: shows the photo of the intent's data Uri
 * in a zoomable view and switches the bottom panel between the main menu and the crop, rotate,
 * sticker and text tools; crop, rotate and stickers hand their result back through
 * changeMainBitmap, the text shows over the photo.
 */
public class EditImageActivity extends BaseActivity {
    /**
     * The current mode: 4 crop/rotate choice, 5 sticker choice, 6 text/paint choice, 7 sticker,
     * 8 crop, 9 rotate, 10 text, 11 paint (no tool: the main menu shows).
     */
    public static int editMode;

    public Bitmap mainBitmap;
    public ImageViewTouch mainImage;
    public RotateImageView rotatePanel;
    public StickerView stickerView;
    public MainMenuFragment mainMenuFragment = new MainMenuFragment();
    public RotateFragment rotateFragment = new RotateFragment();
    public CropFragment cropFragment = new CropFragment();
    public StickerFragment stickerFragment = new StickerFragment();
    public TextFragment textFragment = new TextFragment();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        mainImage = findViewById(R.id.dMainImage);
        rotatePanel = findViewById(R.id.dRotatePanel);
        stickerView = findViewById(R.id.dStickerPanel);
        try (InputStream photo = getContentResolver().openInputStream(getIntent().getData())) {
            changeMainBitmap(BitmapFactory.decodeStream(photo));
        } catch (IOException e) {
            // A photo that cannot be read leaves nothing to edit.
            finish();
        }
        changeBottomPanel(0);
    }

    public final void changeMode(int mode) {
        editMode = mode;
    }

    /**
     * Shows the panel of the mode: 4 the crop/rotate choice, 6 the text/paint choice, 7 stickers,
     * 8 crop, 9 rotate, 10 text, and the main menu for any other.
     */
    public final void changeBottomPanel(int mode) {
        Fragment panel = mainMenuFragment;
        if (mode == 4 || mode == 6) {
            TwoItemFragment choice = new TwoItemFragment();
            choice.mode = mode;
            panel = choice;
        } else if (mode == 7) {
            panel = stickerFragment;
        } else if (mode == 8) {
            panel = cropFragment;
        } else if (mode == 9) {
            panel = rotateFragment;
        } else if (mode == 10) {
            panel = textFragment;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.dBottomPanel, panel).commit();
    }

    public final void changeMainBitmap(Bitmap bitmap) {
        mainBitmap = bitmap;
        mainImage.setImageBitmap(bitmap);
    }
}
