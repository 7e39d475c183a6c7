/*
 * Pager adapter that makes a WordFragment for each word on demand. It records which fragment is
 * live at each position, so the activity can reach the page it shows, for example to change its
 * speaker image. Positions index the list passed in, which is used as given.
 */
package unnamed;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralraro.pojo.Word;

import java.util.List;

/**
 * One WordFragment a word; remembers the live fragment of each page so the activity can reach it.
 */
public class WordPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Word> words;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public WordPagerAdapter(FragmentManager fm, List<Word> words) {
        super(fm);
        this.words = words;
    }

    @Override
    public Fragment getItem(int position) {
        return WordFragment.newInstance(words.get(position));
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment the manager restored or already holds instead of a new one
        // from getItem, so the fragment is recorded here and not in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // FragmentStatePagerAdapter drops pages that move out of range; removing the entry keeps
        // getFragment from returning a destroyed page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The fragment now shown for that page, or null when the page is not alive. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
