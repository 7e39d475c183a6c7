/*
 * One page of the word pager, created through newInstance, which stores the word in the arguments
 * so the page can be recreated. onCreateView fills the three texts and wires the speaker image to
 * the host activity, which must implement SpeechListener. The activity can later swap the speaker
 * image through setSpeakImg, reaching the page through WordPagerAdapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.midavel.english.R;
import com.ralraro.pojo.Word;

/**
 * One page of the word pager: spelling, phonetic, meaning, and a speaker image that asks the
 * activity to speak the word.
 */
public class WordFragment extends Fragment {
    private static final String ARG_WORD = "word";

    /**
     * Kept so that setSpeakImg can change the image after the view exists.
     */
    private ImageView speaker;

    /**
     * Implemented by the host activity; otherwise the cast in the click listener throws
     * ClassCastException.
     */
    public interface SpeechListener {
        void speech(Word word);
    }

    public static WordFragment newInstance(Word word) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_WORD, word);
        WordFragment fragment = new WordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The word comes back from the argument Bundle, so it is also present after the fragment
        // is recreated.
        final Word word = (Word) getArguments().getSerializable(ARG_WORD);
        View view = inflater.inflate(R.layout.fragment_word, container, false);
        ((TextView) view.findViewById(R.id.tv_word)).setText(word.getKey());
        ((TextView) view.findViewById(R.id.tv_phonetic)).setText(word.getPhonetic());
        ((TextView) view.findViewById(R.id.tv_meaning)).setText(word.getMeaning());
        speaker = view.findViewById(R.id.iv_speaker);
        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SpeechListener) getActivity()).speech(word);
            }
        });
        return view;
    }

    public void setSpeakImg(int resId) {
        // Before onCreateView has run there is no image yet, so the call does nothing.
        if (speaker != null) speaker.setImageResource(resId);
    }
}
