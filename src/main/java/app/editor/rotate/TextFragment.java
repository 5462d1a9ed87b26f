/*
 * Inflates the text panel and links its input box to the TextStickerView in the host activity's
 * layout, so the overlay follows every edit as it is typed. The font button opens a
 * FontPickerDialog that reports back to this fragment as its FontSelectionListener.
 */
package app.editor.rotate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.editor.view.TextStickerView;

import ui.fonts.FontPickerDialog;

/**
 * Text panel of the photo editor (mode 10): the typed text shows over the photo in editorView, in
 * the font picked in FontPickerDialog.
 */
public class TextFragment extends EditorBaseFragment implements FontPickerDialog.FontSelectionListener {
    public TextStickerView editorView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_editor_text, viewGroup, false);
        // Looked up in the activity rather than in the inflated panel, so onAttach must already
        // have set activity and the activity's layout must contain dTextPanel.
        editorView = activity.findViewById(R.id.dTextPanel);
        EditText input = view.findViewById(R.id.dTextInput);
        // Copies the box's initial text once, so the overlay matches before any typing.
        editorView.setText(input.getText());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The full current text is passed each time, so the overlay's text is replaced,
                // not appended to.
                editorView.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(R.id.dFont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontPickerDialog picker = new FontPickerDialog();
                // Set before show, so the picker can report the chosen font to this fragment.
                picker.listener = TextFragment.this;
                picker.show(getParentFragmentManager(), "fonts");
            }
        });
        return view;
    }
}
