/*
 * List of one unit's words, created through newInstance with the table and the unit number as
 * arguments. Once the activity exists, it loads the words and shows each one as a row of spelling,
 * phonetic and meaning. A tap calls back the host activity, which must implement
 * OnWordSelectedListener.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.ralraro.pojo.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of one unit; a tap hands the table, unit and word position to the activity.
 */
public class WordListFragment extends ListFragment {
    private static final String ARG_TABLE = "table";
    private static final String ARG_UNIT = "unit";

    public interface OnWordSelectedListener {
        /**
         * wordKey is the tapped row's position, which is the word's index in WordLoader.getWords
         * for the same table and unit.
         */
        void onWordSelected(String table, int unitKey, int wordKey);
    }

    public static WordListFragment newInstance(String table, int unitKey) {
        Bundle args = new Bundle();
        args.putString(ARG_TABLE, table);
        args.putInt(ARG_UNIT, unitKey);
        WordListFragment fragment = new WordListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> rows = new ArrayList<>();
        // The word file is read again each time the fragment is created.
        for (Word word : new WordLoader(getActivity()).getWords(getArguments().getString(ARG_TABLE), getArguments().getInt(ARG_UNIT))) {
            // Fields are joined by two spaces into a single text row.
            rows.add(word.getKey() + "  " + word.getPhonetic() + "  " + word.getMeaning());
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((OnWordSelectedListener) getActivity()).onWordSelected(getArguments().getString(ARG_TABLE), getArguments().getInt(ARG_UNIT), position);
    }
}
