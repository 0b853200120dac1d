/*
 * Supplies the two pages of the book pager. Page position 0 becomes a BookDetailFragment with
 * index 1, and position 1 becomes one with index 2; each page is titled from the string resources
 * in TAB_TITLES.
 */
package rsba.erv.bible.study.app;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class BookPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{
            R.string.tab_text_1,
            R.string.tab_text_2};
    private final Context mContext;

    public BookPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return BookDetailFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Fixed at two, which keeps every position passed to getPageTitle inside TAB_TITLES.
        return 2;
    }
}
