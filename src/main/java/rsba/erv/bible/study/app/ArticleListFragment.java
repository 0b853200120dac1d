/*
 * Hosts the chapter pages in a ViewPager under a toolbar whose title button names the book and
 * chapter on screen. reload builds the pager over every chapter in the Model. It keeps the title,
 * the current book and the saved chapter index in step with the selected page, then jumps to the
 * chapter stored in the Model. Each page change is saved at once through DAO's settings table.
 */
package rsba.erv.bible.study.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import rsba.erv.bible.study.app.model.ChapterCard;
import rsba.erv.bible.study.app.model.Model;

public class ArticleListFragment extends Fragment {

    ViewPager vpArticle;
    ArticleListAdapter articleListAdapter;
    MaterialButton btnTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b){
        // Marks the article screen as the current page in the Model before the view is built.
        Model.getInstance().setCurPage("article");
        View v = inflater.inflate(R.layout.fragment_article_list, container, false);


        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The back icon is tinted with the text colour; once the toolbar is set as the action bar,
        // tapping it reaches onOptionsItemSelected as android.R.id.home.
        toolbar.setNavigationIcon( getResources().getDrawable(R.drawable.ic_menu_back) );
        toolbar.getNavigationIcon().setTint( getResources().getColor(R.color.color_text) );
        btnTitle = (MaterialButton)v.findViewById(R.id.btnTitle);
        btnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).navController.navigate(R.id.navigation_book);
            }
        });
        ((MainActivity)getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);

        vpArticle = (ViewPager) v.findViewById(R.id.vpArticle);

        this.reload();

        // Once the rating counter exceeds 4, at 5 for example, it is reset to 0 and saved before
        // MainActivity asks for review info.
        if (Model.getInstance().getCountRating() > 4) {
            Model.getInstance().setCountRating(0);
            DAO.getInstance().saveSettingTable();
            ((MainActivity) getActivity()).getReviewInfo();

        }


        return v;
    }

    void reload(){
        // One page per chapter card. reload needs at least one chapter, because the title below
        // reads chapter 0.
        articleListAdapter = new ArticleListAdapter(getChildFragmentManager(),
                Model.getInstance().getChapterCards().size()
        );
        vpArticle.setAdapter(articleListAdapter);

        btnTitle.setText(
                Model.getInstance().getBookCards().get(Model.getInstance().getChapterCards().get(0).getNumbBook()   ).getTitle()
                        + " "
                        + Model.getInstance().getChapterCards().get(0).getTitle()
        );

        // On each page change the current book, the title and the saved chapter index follow the
        // page, and the settings table is saved, so every swipe writes to storage.
        vpArticle.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Model.getInstance().setCurBookCard(
                        Model.getInstance().getBookCards().get(Model.getInstance().getChapterCards().get(position).getNumbBook()));
                btnTitle.setText(
                        Model.getInstance().getBookCards().get(Model.getInstance().getChapterCards().get(position).getNumbBook()).getTitle()
                                + " "
                                + Model.getInstance().getChapterCards().get(position).getTitle()
                );

                Model.getInstance().setSelChapterNum(position);
                DAO.getInstance().saveSettingTable();

                vpArticle.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        } );


        ChapterCard curChapter = Model.getInstance().getChapterCards().get(Model.getInstance().getSelChapterNum());
        int chapterPos = Integer.parseInt(curChapter.getTitle() );
        int bookPos = 0;
        for (int i = 0; i < Model.getInstance().getBookCards().size(); i++) {
            if (i == curChapter.getNumbBook()) break;
            bookPos += Model.getInstance().getBookCards().get(i).getNum();
        }
        int pos = Model.getInstance().getSelChapterNum();

        // ViewPager calls onPageSelected only when the item changes. Going to item 100 first,
        // clamped to the last page when there are fewer, makes the move to pos a change in most
        // cases, which sets the title and saved chapter for pos.
        vpArticle.setCurrentItem(100, false);
        vpArticle.setCurrentItem(pos, false);

        vpArticle.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_article, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                getActivity().onBackPressed();
                return true;

            case R.id.action_search:
                ((MainActivity)getActivity()).navController.navigate(R.id.navigation_search);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Every page is told to refresh on resume, and notifyDataSetChanged runs before
        // super.onResume.
        articleListAdapter.notifyDataSetChanged();
        super.onResume();
    }


}
