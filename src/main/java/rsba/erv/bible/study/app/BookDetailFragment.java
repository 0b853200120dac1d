/*
 * Builds one tab's list of book cards from the shared Model. newInstance stores a tab index in the
 * arguments, and onCreate reads it back. onCreateView filters Model's book cards by that index and
 * by Model's current search text, then inflates one card view per match into a LinearLayout.
 * Tapping a card passes it to setBook, which records it in Model as the current book and navigates
 * to the chapter screen through MainActivity's navController. The search text must be in Model
 * before the view is created, because it is read only there.
 */
package rsba.erv.bible.study.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import rsba.erv.bible.study.app.model.BookCard;
import rsba.erv.bible.study.app.model.Model;

public class BookDetailFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Tab index taken from the arguments; it stays 1 when no arguments were supplied.
     */
    int index = 1;
    RecyclerView rv;
    LinearLayout llBook;

    public BookDetailFragment() {
    }

    public static BookDetailFragment newInstance(int index) {
        BookDetailFragment fragment = new BookDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_book_detail, container, false);
        llBook = root.findViewById(R.id.llArticle);
        llBook.removeAllViews();
        RelativeLayout rl;
        final ArrayList<BookCard> bookCards = new ArrayList<>();
        bookCards.clear();
        for (final BookCard card : Model.getInstance().getBookCards()) {
            // Tab 1 takes cards whose made value is 2, and tab 2 takes cards whose value is 1; any
            // other index matches no card.
            if ((card.getMade() == 2 && index == 1) || (card.getMade() == 1 && index == 2)) {
                // An empty search keeps every card. Otherwise the test is a case-insensitive
                // substring match on the title, so the search "BC" keeps a title "Abcd".
                if (Model.getInstance().getTextSearchBook().length() == 0 ||
                    (card.getTitle().toLowerCase().indexOf(
                        Model.getInstance().getTextSearchBook().toLowerCase()) >= 0)) {
                    bookCards.add(card);
                }
            }
        }
        for (int i = 0; i < bookCards.size(); i++) {
            rl = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.card_book, null, false);
            ((TextView) rl.findViewById(R.id.tvTitle)).setText(bookCards.get(i).getTitle());
            ((TextView) rl.findViewById(R.id.tvNum)).setText("(" +
                    String.valueOf(bookCards.get(i).getNum()) + " Chapters)");
            // A copy of the loop counter, because the anonymous listener can only capture an
            // effectively final variable; the tap reads bookCards at that index.
            final int finalI = i;
            ((MaterialCardView) rl.findViewById(R.id.cv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBook(bookCards.get(finalI));
                }
            });
            llBook.addView(rl);
        }
        return root;
    }

    /**
     * Stores the tapped card as Model's current book before navigating, so the chapter screen can
     * read it from there.
     */
    void setBook(BookCard bookCard) {
        Model.getInstance().setCurBookCard(bookCard);
        ((MainActivity)getActivity()).navController.navigate(R.id.navigation_chapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
