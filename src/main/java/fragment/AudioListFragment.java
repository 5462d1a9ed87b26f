/*
 * Each time the view is created, Application.audioList is cleared and refilled with one LocalSong
 * per MediaStore audio row, sorted by title and holding only the path. The adapter reads that
 * shared list and Application.audioPosition directly, so the highlighted row is whichever index
 * was last tapped. A tap stores the index, shows the activity's player bar, calls playAudio with
 * the path and rebinds every row.
 */
package fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.SelectAudioActivity;
import com.telsavel.videomaker.other.Application;

import model.LocalSong;

import java.io.File;

/**
 * The device's songs, read from MediaStore into Application.audioList. A tap makes the song
 * current, shows the player bar and plays it through the activity.
 */
public class AudioListFragment extends Fragment {
    /**
     * Static field holding the adapter made by the latest onCreateView.
     */
    public static RecyclerView.Adapter adapter;

    public interface AudioSelectListener {
        void playAudio(String path);
    }

    public AudioListFragment() {
    }

    public AudioListFragment(SelectAudioActivity activity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        // Clearing first keeps a recreated view from adding every song a second time.
        Application.audioList.clear();
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, null, null, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LocalSong song = new LocalSong();
                // Column 0 is DATA, the only column asked for in the projection.
                song.path = cursor.getString(0);
                Application.audioList.add(song);
            }
            cursor.close();
        }
        RecyclerView recycler = view.findViewById(R.id.dAudioRecycle);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AudioAdapter();
        recycler.setAdapter(adapter);
        return view;
    }

    public final class AudioAdapter extends RecyclerView.Adapter<AudioHolder> {

        @Override
        public AudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AudioHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
        }

        @Override
        public void onBindViewHolder(AudioHolder holder, final int position) {
            final String path = Application.audioList.get(position).path;
            // The row shows the file name, extension included, not the song's tag title.
            holder.titleView.setText(new File(path).getName());
            // Only the row at the stored position is activated, so its layout can mark it as
            // playing.
            holder.itemView.setActivated(position == Application.audioPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Application.audioPosition = position;
                    SelectAudioActivity activity = (SelectAudioActivity) requireActivity();
                    activity.playAudioLayout.setVisibility(View.VISIBLE);
                    activity.playAudio(path);
                    // A full rebind is needed so the row tapped before loses its activated state
                    // along with the new one gaining it.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return Application.audioList.size();
        }
    }

    public static final class AudioHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public AudioHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.dMusicName);
        }
    }
}
