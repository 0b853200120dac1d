/*
 * Hosts the book list screen. It marks the current page as "book" in Model, installs its toolbar
 * as MainActivity's action bar, links the TabLayout to the ViewPager and fills the pager through
 * reload. A SearchView in the options menu calls reload on every text change. reload writes the
 * query into Model and swaps in a new adapter, so both tab fragments are rebuilt with the filter
 * applied, and the selected tab is restored after the swap.
 */
package rsba.erv.bible.study.app;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import rsba.erv.bible.study.app.model.Model;

public class BookPagerFragment extends Fragment {
    ViewPager viewPager;
    TabLayout tabs;
    /**
     * Tab position saved by reload before the adapter is replaced.
     */
    int curTab = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_book_pager, container, false);
        Model.getInstance().setCurPage("book");
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // Without this, onCreateOptionsMenu is not called and the search menu does not appear.
        setHasOptionsMenu(true);
        viewPager = root.findViewById(R.id.view_pager);
        tabs = root.findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        // Starts with an empty query, which clears any search text left in Model from earlier.
        reload("");
        return root;
    }

    void reload(String newText) {
        curTab = tabs.getSelectedTabPosition();
        // Has to come before the new adapter is set, because each BookDetailFragment reads the
        // search text from Model only when its view is created.
        Model.getInstance().setTextSearchBook(newText);
        BookPagerAdapter sectionsPagerAdapter = new BookPagerAdapter(getContext(), getChildFragmentManager());
        viewPager.setAdapter(sectionsPagerAdapter);
        // Setting a new adapter rebuilds the tabs, so the saved position is selected again here.
        tabs.selectTab(tabs.getTabAt(curTab));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_book_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        ImageView v = searchView.findViewById(R.id.search_mag_icon);
        // SRC_IN tints the magnifier icon with the bar_color resource.
        v.setColorFilter(getResources().getColor(R.color.bar_color), PorterDuff.Mode.SRC_IN);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke rebuilds both pages. Returning false leaves the default handling
                // to the SearchView.
                reload(s);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
