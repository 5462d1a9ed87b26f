/*
 * Lists fonts found in the system font folders so the user can pick one for the text being edited.
 * Each readable file in those folders is parsed as a TrueType font: a FontFileReader reads the
 * sfnt header and table directory to locate the name table, and its Macintosh full-name record
 * supplies the label. Matching paths and names fill two parallel lists, which a BaseAdapter shows
 * in an AlertDialog with each row drawn in its own typeface. Tapping a row stores the path and
 * applies that typeface to the TextFragment's editor view.
 */
package ui.fonts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.editor.rotate.TextFragment;

import com.telsavel.videomaker.R;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FontPickerDialog extends DialogFragment {
    /**
     * Parallel to fontPaths: index i in both lists refers to the same font, which the adapter and
     * the click handler rely on.
     */
    public ArrayList fontNames;
    public ArrayList fontPaths;
    /**
     * Must be a TextFragment by the time a row is clicked, because the click handler casts it.
     */
    public FontSelectionListener listener;
    /**
     * Set to the chosen font's path on each row click.
     */
    public String selectedPath;

    /**
     * Empty handler; the negative button still closes the dialog because AlertDialog dismisses
     * itself on button clicks.
     */
    public static final class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int whichButton) {
        }
    }

    public final class FontListAdapter extends BaseAdapter {
        public Context context;

        public FontListAdapter(FragmentActivity activity) {
            this.context = activity;
        }

        @Override
        public final int getCount() {
            // The row count comes from fontNames, which onCreateDialog fills before the adapter is
            // created.
            return fontNames.size();
        }

        @Override
        public final Object getItem(int position) {
            return fontNames.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list supplies one; otherwise a new TextView is
            // built.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(this.context);
            }
            view.setPadding(40, 8, 40, 8);
            // A Typeface is created from the file on every call, including for recycled rows, so
            // each row shows its name in its own font.
            view.setTypeface(Typeface.createFromFile((String) fontPaths.get(position)));
            view.setText((CharSequence) fontNames.get(position));
            // Scaled pixels, so 16 follows the user's font size setting.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            return view;
        }
    }

    public interface FontSelectionListener {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Folders that are missing, or that cannot be listed because listFiles returns null, are
        // skipped.
        String[] fontsDirectories = new String[]{"/system/fonts", "/system/font", "/data/fonts"};
        // Maps each absolute path to the name read from that file; files with no name found are
        // never added.
        HashMap fonts = new HashMap();
        // Kind 0 leaves source null; each opened file is assigned to it below before any read.
        FontFileReader reader = new FontFileReader(0);
        for (String dirPath : fontsDirectories) {
            File dir = new File(dirPath);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String path = file.getAbsolutePath();
                        String fontName = null;
                        try {
                            reader.source = new RandomAccessFile(path, "r");
                            RandomAccessFile fontFile = (RandomAccessFile) reader.source;
                            try {
                                // Big-endian sfnt version. Any other value leaves fontName null,
                                // so the file is not listed.
                                int version = reader.readInt();
                                // sfnt header of a TrueType font: 'true' or version 1.0
                                if (version == 1953658213 || version == 65536) {
                                    // Table count as a 16-bit value, high byte first.
                                    int numTables = (reader.readUByte() << 8) | reader.readUByte();
                                    // skip searchRange, entrySelector and rangeShift
                                    reader.readUByte();
                                    reader.readUByte();
                                    reader.readUByte();
                                    reader.readUByte();
                                    reader.readUByte();
                                    reader.readUByte();
                                    // Each directory entry is 16 bytes (tag, checksum, offset,
                                    // length), and the loop stops once a name has been found.
                                    for (int i = 0; i < numTables && fontName == null; i++) {
                                        int tag = reader.readInt();
                                        // Checksum, read only to advance to the offset field.
                                        reader.readInt();
                                        int offset = reader.readInt();
                                        int length = reader.readInt();
                                        // 'name' table
                                        if (tag == 1851878757) {
                                            // Reads the whole name table; a short read throws, and
                                            // the outer catch then skips this file.
                                            byte[] table = new byte[length];
                                            fontFile.seek(offset);
                                            if (fontFile.read(table) != length) {
                                                throw new IOException();
                                            }
                                            // Name table header: the record count is at byte 2 and
                                            // the start of string storage at byte 4. Records begin
                                            // at byte 6 and are 12 bytes each: platform, encoding,
                                            // language, name id, length and offset.
                                            int count = FontFileReader.readUInt16(table, 2);
                                            int stringOffset = FontFileReader.readUInt16(table, 4);
                                            for (int j = 0; j < count; j++) {
                                                // For example, record 2 starts at 30, so its name id
                                                // is at 36, its length at 38 and its string offset
                                                // at 40.
                                                int recordOffset = 6 + (j * 12);
                                                int platformId = FontFileReader.readUInt16(table, recordOffset);
                                                // Macintosh platform record holding the full font name
                                                if (FontFileReader.readUInt16(table, recordOffset + 6) == 4 && platformId == 1) {
                                                    int len = FontFileReader.readUInt16(table, recordOffset + 8);
                                                    // Record offsets are relative to string storage, so
                                                    // stringOffset is added; for example 100 + 54 gives
                                                    // 154 within the table.
                                                    int realOffset = FontFileReader.readUInt16(table, recordOffset + 10) + stringOffset;
                                                    // Keeps the string inside the bytes that were read;
                                                    // a record pointing past them is ignored and the
                                                    // search continues.
                                                    if (realOffset >= 0 && realOffset + len <= length) {
                                                        // The bytes are decoded with the platform default
                                                        // charset.
                                                        fontName = new String(table, realOffset, len);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } finally {
                                // Closing in finally releases the file whether parsing succeeds or
                                // throws; a failure on close is ignored.
                                try {
                                    fontFile.close();
                                } catch (IOException ignored) {
                                }
                            }
                        } catch (IOException ignored) {
                            // unreadable files are skipped
                        }
                        if (fontName != null) {
                            fonts.put(file.getAbsolutePath(), fontName);
                        }
                    }
                }
            }
        }
        // When no font yields a name, both lists stay empty and the dialog shows an empty list.
        if (fonts.isEmpty()) {
            fonts = null;
        }
        this.fontPaths = new ArrayList();
        this.fontNames = new ArrayList();
        if (fonts != null) {
            // HashMap iteration order is unspecified, so row order is arbitrary, but each path and
            // its name are appended together and stay aligned.
            for (String fontPath : (Set<String>) fonts.keySet()) {
                this.fontPaths.add(fontPath);
                this.fontNames.add((String) fonts.get(fontPath));
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        inflater.inflate(R.layout.dialog_font_picker, null).setBackgroundColor(requireContext().getColor(R.color.md_light_background));
        // pos indexes fontPaths, so listener must already be a TextFragment when an item is
        // clicked.
        builder.setAdapter(new FontListAdapter(activity), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int pos) {
                selectedPath = (String) fontPaths.get(pos);
                ((TextFragment) listener).editorView.setTextTypeFace(Typeface.createFromFile(selectedPath));
            }
        });
        // Custom title: a horizontal bar with a cyan background holding bold 22sp white text.
        LinearLayout title = new LinearLayout(activity);
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        title.setOrientation(LinearLayout.HORIZONTAL);
        TextView titleText = new TextView(activity);
        titleText.setText(R.string.select_a_font);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setTextColor(ContextCompat.getColor(activity, R.color.white));
        titleText.setPadding(40, 40, 40, 40);
        title.setBackgroundColor(ContextCompat.getColor(activity, R.color.accent_cyan));
        title.addView(titleText);
        builder.setCustomTitle(title);
        // The cancel label is uppercased with the default locale.
        builder.setNegativeButton(getString(R.string.text_cancel).toUpperCase(), new CancelClickListener());
        return builder.create();
    }
}
