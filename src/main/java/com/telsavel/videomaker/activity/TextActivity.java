/*
 * Builds a styled text sticker and hands it to one of three editor screens. onCreate fills four
 * option grids: fonts from an asset folder, plus text, background and shadow colors from resource
 * arrays. Each grid's adapter and click listener get the same list, so a tapped position maps to
 * the matching entry. A shadow seek bar also uses the shadow color list. showPanel keeps exactly
 * one grid visible and its tab marked active. On done, the drawn text container becomes a bitmap,
 * wrapped in a DrawableSticker and added to the static stickerView of the editor picked by the
 * "screen" extra.
 */
package com.telsavel.videomaker.activity;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BackgroundAdapter;
import app.adapters.ColorAdapter;
import app.adapters.FontAdapter;
import app.callbacks.BackgroundColorListener;
import app.callbacks.FontSelectListener;
import app.callbacks.OpacityChangeListener;
import app.callbacks.ShadowColorListener;
import app.callbacks.TextColorListener;

import com.telsavel.videomaker.R;

import app.media.ItemClickListener;

import com.telsavel.videomaker.sticker.DrawableSticker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.base.BaseActivity;

public class TextActivity extends BaseActivity {
    public ImageView doneButton;
    public EditText editText;
    public LinearLayout editLayout, editTextContainer, fontStyleTab, fontColorTab, backgroundTab, shadowTab, shadowPanel;
    public RecyclerView fontStyleRecycle, fontColorRecycle, backgroundRecycle, shadowColorRecycle;
    public SeekBar opacitySeekBar;
    /**
     * screenType picks the target editor: 1 single, 2 multi, 3 video.
     */
    public int shadowRadius = 15, screenType, minShadowRadius = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        editLayout = findViewById(R.id.dEditLayout);
        opacitySeekBar = findViewById(R.id.dOpacitySeekBar);
        shadowColorRecycle = findViewById(R.id.dShadowColorRecycle);
        fontStyleRecycle = findViewById(R.id.dFontStyleRecycle);
        fontColorRecycle = findViewById(R.id.dFontColorRecycle);
        backgroundRecycle = findViewById(R.id.dBackgroundRecycle);
        shadowTab = findViewById(R.id.dShadow);
        editTextContainer = findViewById(R.id.dEditTextLayout);
        fontStyleTab = findViewById(R.id.dFontStyle);
        fontColorTab = findViewById(R.id.dFontColor);
        backgroundTab = findViewById(R.id.dBackground);
        shadowPanel = findViewById(R.id.dShadowLayout);
        editText = findViewById(R.id.dEditText);
        doneButton = findViewById(R.id.dDone);
        // With no "screen" extra the value is 1, so the sticker goes to EditSingleActivity.
        screenType = getIntent().getIntExtra("screen", 1);

        // Starts on the font tab so one panel is visible and one tab is active before any tap.
        showPanel(fontStyleTab);
        ArrayList<String> fontPaths = new ArrayList<>();
        try {
            // list returns bare file names, so each is prefixed with the folder; if it throws,
            // fontPaths stays empty and the font grid shows no items.
            String[] assets = getAssets().list(getString(R.string.asset_font));
            for (String fontName : assets) {
                fontPaths.add(getString(R.string.asset_font) + File.separator + fontName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        fontStyleRecycle.setHasFixedSize(true);
        fontStyleRecycle.setLayoutManager(new GridLayoutManager(this, 4));
        fontStyleRecycle.setAdapter(new FontAdapter(this, fontPaths));
        fontStyleRecycle.addOnItemTouchListener(new ItemClickListener(this, new FontSelectListener(this, fontPaths)));
        // An undefined entry yields the default 0; recycle afterwards returns the pooled
        // TypedArray and must come after the last read.
        TypedArray textColorArray = getResources().obtainTypedArray(R.array.arrayTextColor);
        int[] textColors = new int[textColorArray.length()];
        for (int i = 0; i < textColorArray.length(); i++) {
            textColors[i] = textColorArray.getColor(i, 0);
        }
        textColorArray.recycle();
        fontColorRecycle.setHasFixedSize(true);
        fontColorRecycle.setLayoutManager(new GridLayoutManager(this, 5));
        fontColorRecycle.setAdapter(new ColorAdapter(this, textColors));
        // The same textColors array goes to adapter and listener, so grid position i picks
        // textColors[i].
        fontColorRecycle.addOnItemTouchListener(new ItemClickListener(this, new TextColorListener(this, textColors)));


        TypedArray backgroundColorArray = getResources().obtainTypedArray(R.array.arrayBackgroundColor);
        int[] backgroundColors = new int[backgroundColorArray.length()];
        for (int i = 0; i < backgroundColorArray.length(); i++) {
            backgroundColors[i] = backgroundColorArray.getColor(i, 0);
        }
        backgroundColorArray.recycle();
        backgroundRecycle.setHasFixedSize(true);
        backgroundRecycle.setLayoutManager(new GridLayoutManager(this, 5));
        backgroundRecycle.setAdapter(new BackgroundAdapter(this, backgroundColors));
        // Background colors follow the same pattern, five per row, with matching positions in
        // adapter and listener.
        backgroundRecycle.addOnItemTouchListener(new ItemClickListener(this, new BackgroundColorListener(this, backgroundColors)));

        TypedArray shadowColorArray = getResources().obtainTypedArray(R.array.arrayShadowColor);
        int[] shadowColors = new int[shadowColorArray.length()];
        for (int i = 0; i < shadowColorArray.length(); i++) {
            shadowColors[i] = shadowColorArray.getColor(i, 0);
        }
        shadowColorArray.recycle();
        // Starts at the same value as shadowRadius.
        opacitySeekBar.setProgress(15);
        // The seek bar listener gets the shadow color list, not a single color.
        opacitySeekBar.setOnSeekBarChangeListener(new OpacityChangeListener(this, shadowColors));
        shadowColorRecycle.setHasFixedSize(true);
        shadowColorRecycle.setLayoutManager(new GridLayoutManager(this, 5));
        shadowColorRecycle.setAdapter(new ColorAdapter(this, shadowColors));
        shadowColorRecycle.addOnItemTouchListener(new ItemClickListener(this, new ShadowColorListener(this, shadowColors)));

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty text is rejected with a toast and the screen stays open; any non-empty
                // text, even spaces, goes on.
                if (editText.getText().toString().length() == 0)
                    Toast.makeText(TextActivity.this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                else {
                    // Hidden first so the blinking cursor is not drawn into the sticker bitmap.
                    editText.setCursorVisible(false);
                    // render the styled text layout into a bitmap
                    Bitmap bitmap = null;
                    try {
                        // The bitmap takes the container's laid-out size, and ARGB_8888 keeps any
                        // transparent areas. createBitmap throws for a zero width or height; the
                        // catch then leaves bitmap null.
                        bitmap = Bitmap.createBitmap(editTextContainer.getWidth(), editTextContainer.getHeight(), Bitmap.Config.ARGB_8888);
                        editTextContainer.draw(new Canvas(bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    // Only 1, 2 and 3 add a sticker; any other value just finishes without adding
                    // one.
                    if (screenType == 1) {
                        EditSingleActivity.stickerView.addSticker(new DrawableSticker(drawable));
                    } else if (screenType == 2) {
                        EditMultiActivity.stickerView.addSticker(new DrawableSticker(drawable));
                    }else if (screenType == 3) {
                        EditVideoActivity.stickerView.addSticker(new DrawableSticker(drawable));
                    }
                    finish();
                }
            }
        });

        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        backgroundTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPanel(backgroundTab);
            }
        });
        fontColorTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPanel(fontColorTab);
            }
        });
        fontStyleTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPanel(fontStyleTab);
            }
        });

        shadowTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPanel(shadowTab);
            }
        });
    }



    /**
     * Hides all four option views and clears all four tabs' activated state, then shows only the
     * view that matches the given tab. The tab test compares object identity with findViewById
     * results, which are the same views stored in the tab fields.
     */
    public final void showPanel(LinearLayout panel) {
        fontStyleRecycle.setVisibility(View.GONE);
        fontColorRecycle.setVisibility(View.GONE);
        backgroundRecycle.setVisibility(View.GONE);
        shadowPanel.setVisibility(View.GONE);

        editLayout.getChildAt(editLayout.indexOfChild(fontStyleTab)).setActivated(false);
        editLayout.getChildAt(editLayout.indexOfChild(fontColorTab)).setActivated(false);
        editLayout.getChildAt(editLayout.indexOfChild(backgroundTab)).setActivated(false);
        editLayout.getChildAt(editLayout.indexOfChild(shadowTab)).setActivated(false);
        // Set after the four resets, so only the chosen tab ends up activated.
        editLayout.getChildAt(editLayout.indexOfChild(panel)).setActivated(true);


        if (panel == findViewById(R.id.dFontStyle)) {
            fontStyleRecycle.setVisibility(View.VISIBLE);
        } else if (panel == findViewById(R.id.dFontColor)) {
            fontColorRecycle.setVisibility(View.VISIBLE);
        } else if (panel == findViewById(R.id.dBackground)) {
            backgroundRecycle.setVisibility(View.VISIBLE);
        } else if (panel == findViewById(R.id.dShadow)) {
            // The shadow tab shows the whole shadow layout, not only its color grid.
            shadowPanel.setVisibility(View.VISIBLE);
        }
    }


}
