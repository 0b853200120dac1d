/*
 * Pager adapter that builds one ArticleFragment per chapter index for a page count fixed at
 * construction; FragmentPagerAdapter calls getItem only for pages it has not already added.
 */
package rsba.erv.bible.study.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ArticleListAdapter extends FragmentPagerAdapter {
    int count;

    public ArticleListAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return ArticleFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
