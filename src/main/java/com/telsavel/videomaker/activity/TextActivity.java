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

/**
 * Builds a styled text image and adds it as a sticker to the edit screen selected by the "screen"
 * extra.
 */
public class TextActivity extends BaseActivity {
    public ImageView doneButton;
    public EditText editText;
    public LinearLayout editLayout, editTextContainer, fontStyleTab, fontColorTab, backgroundTab, shadowTab, shadowPanel;
    public RecyclerView fontStyleRecycle, fontColorRecycle, backgroundRecycle, shadowColorRecycle;
    public SeekBar opacitySeekBar;
    public int defaultOpacity = 15, screenType, minOpacity = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        editLayout = (LinearLayout) findViewById(R.id.dEditLayout);
        opacitySeekBar = (SeekBar) findViewById(R.id.dOpacitySeekBar);
        shadowColorRecycle = (RecyclerView) findViewById(R.id.dShadowColorRecycle);
        fontStyleRecycle = (RecyclerView) findViewById(R.id.dFontStyleRecycle);
        fontColorRecycle = (RecyclerView) findViewById(R.id.dFontColorRecycle);
        backgroundRecycle = (RecyclerView) findViewById(R.id.dBackgroundRecycle);
        shadowTab = (LinearLayout) findViewById(R.id.dShadow);
        editTextContainer = (LinearLayout) findViewById(R.id.dEditTextLayout);
        fontStyleTab = (LinearLayout) findViewById(R.id.dFontStyle);
        fontColorTab = (LinearLayout) findViewById(R.id.dFontColor);
        backgroundTab = (LinearLayout) findViewById(R.id.dBackground);
        shadowPanel = (LinearLayout) findViewById(R.id.dShadowLayout);
        editText = (EditText) findViewById(R.id.dEditText);
        doneButton = (ImageView) findViewById(R.id.dDone);
        // Defaults to 1, the single-image editor, when the extra is missing.
        screenType = getIntent().getIntExtra("screen", 1);

        showPanel(fontStyleTab);
        ArrayList<String> temp = new ArrayList<>();
        try {
            // Each entry is the font asset folder, a separator and the file name, a form that can
            // be passed to the asset manager. If listing fails, the list stays empty and the font
            // grid shows nothing.
            String[] assets = getAssets().list(getString(R.string.asset_font));
            for (String st : assets) {
                temp.add(getString(R.string.asset_font) + File.separator + st);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        fontStyleRecycle.setHasFixedSize(true);
        fontStyleRecycle.setLayoutManager(new GridLayoutManager(this, 4));
        fontStyleRecycle.setAdapter(new FontAdapter(this, temp));
        // The adapter and the listener share the same list, so a clicked position maps to the font
        // shown there.
        fontStyleRecycle.addOnItemTouchListener(new ItemClickListener(this, new FontSelectListener(this, temp)));
        TypedArray ta1 = getResources().obtainTypedArray(R.array.arrayTextColor);
        int[] baseColors1 = new int[ta1.length()];
        for (int i = 0; i < ta1.length(); i++) {
            // Items that are not colors come back as 0, which is fully transparent.
            baseColors1[i] = ta1.getColor(i, 0);
        }
        ta1.recycle();
        fontColorRecycle.setHasFixedSize(true);
        fontColorRecycle.setLayoutManager(new GridLayoutManager(this, 5));
        fontColorRecycle.setAdapter(new ColorAdapter(this, baseColors1));
        fontColorRecycle.addOnItemTouchListener(new ItemClickListener(this, new TextColorListener(this, baseColors1)));


        TypedArray ta2 = getResources().obtainTypedArray(R.array.arrayBackgroundColor);
        int[] baseColors2 = new int[ta2.length()];
        for (int i = 0; i < ta2.length(); i++) {
            baseColors2[i] = ta2.getColor(i, 0);
        }
        ta2.recycle();
        backgroundRecycle.setHasFixedSize(true);
        backgroundRecycle.setLayoutManager(new GridLayoutManager(this, 5));
        backgroundRecycle.setAdapter(new BackgroundAdapter(this, baseColors2));
        backgroundRecycle.addOnItemTouchListener(new ItemClickListener(this, new BackgroundColorListener(this, baseColors2)));

        TypedArray ta3 = getResources().obtainTypedArray(R.array.arrayShadowColor);
        int[] baseColors3 = new int[ta3.length()];
        for (int i = 0; i < ta3.length(); i++) {
            baseColors3[i] = ta3.getColor(i, 0);
        }
        ta3.recycle();
        // Starts at the same value as defaultOpacity.
        opacitySeekBar.setProgress(15);
        opacitySeekBar.setOnSeekBarChangeListener(new OpacityChangeListener(this, baseColors3));
        shadowColorRecycle.setHasFixedSize(true);
        shadowColorRecycle.setLayoutManager(new GridLayoutManager(this, 5));
        shadowColorRecycle.setAdapter(new ColorAdapter(this, baseColors3));
        shadowColorRecycle.addOnItemTouchListener(new ItemClickListener(this, new ShadowColorListener(this, baseColors3)));

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editText.getText().toString().length() == 0)
                    Toast.makeText(TextActivity.this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                else {
                    // The cursor is hidden before drawing, so the caret is not rendered into the
                    // sticker image.
                    editText.setCursorVisible(false);
                    // render the styled text layout into a bitmap
                    Bitmap bitmap = null;
                    try {
                        // createBitmap throws when the container has zero width or height, for
                        // example before layout. In that case bitmap stays null.
                        bitmap = Bitmap.createBitmap(editTextContainer.getWidth(), editTextContainer.getHeight(), Bitmap.Config.ARGB_8888);
                        editTextContainer.draw(new Canvas(bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    // Only 1, 2 and 3 add a sticker. Any other value just closes the screen. The
                    // target activity's static stickerView must already exist.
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

        ((ImageView) findViewById(R.id.dBack)).setOnClickListener(new View.OnClickListener() {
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
     * Hides all four option areas and then shows only the one that matches the tab passed in. A
     * view that is not one of the four tabs leaves them all hidden.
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
        // panel must be a direct child of editLayout. Otherwise indexOfChild returns -1 and
        // getChildAt returns null.
        editLayout.getChildAt(editLayout.indexOfChild(panel)).setActivated(true);


        // Tabs are matched by identity against the same views held in the tab fields.
        if (panel == findViewById(R.id.dFontStyle)) {
            fontStyleRecycle.setVisibility(View.VISIBLE);
        } else if (panel == findViewById(R.id.dFontColor)) {
            fontColorRecycle.setVisibility(View.VISIBLE);
        } else if (panel == findViewById(R.id.dBackground)) {
            backgroundRecycle.setVisibility(View.VISIBLE);
        } else if (panel == findViewById(R.id.dShadow)) {
            shadowPanel.setVisibility(View.VISIBLE);
        }
    }


}
