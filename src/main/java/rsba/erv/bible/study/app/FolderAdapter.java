/*
 * Displays a FolderFragment's bookmark list in a RecyclerView. Each bound row finds the bookmarked
 * chapter and verse through the Model, draws the verse text with bold, italic, underline and
 * background spans over the bookmark's start–finish range, and shows the date, a "book chapter :
 * verse" title, an optional comment and a bookmark icon. A tap hands the row's BookmarkCard back
 * to the fragment's openBookmark. The adapter holds the list it is given by reference and reads it
 * on every bind.
 */
package rsba.erv.bible.study.app;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import rsba.erv.bible.study.app.model.BookCard;
import rsba.erv.bible.study.app.model.BookmarkCard;
import rsba.erv.bible.study.app.model.ChapterCard;
import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.TextCard;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.CardViewHolder> {

    FolderFragment fragment;
    List<BookmarkCard> cards;

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor at call time.
        return cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bookmark_text, parent, false);
        CardViewHolder cvh = new CardViewHolder(v, viewType);
        return cvh;
    }

    @Override
    public void onBindViewHolder(CardViewHolder cardViewHolder, int position) {
        // Holders are never reused, so each row starts from a new holder whose comment and
        // bookmark views are GONE; binding below only ever switches them to VISIBLE.
        cardViewHolder.setIsRecyclable(false);

        // numbChapter is used directly as an index into the Model's full chapter list.
        ChapterCard chapterCard = Model.getInstance().getChapterCards().get(cards.get(cardViewHolder.getAdapterPosition()).getNumbChapter());
        TextCard textCard = null;
        // Scans the chapter for the verse whose position equals numbText; the last match wins, and
        // if none matches textCard stays null and the next line throws.
        for (TextCard card : chapterCard.getTextCards())
            if (card.getPosition() == cards.get(cardViewHolder.getAdapterPosition()).getNumbText())
                textCard = card;

        // All spans share the bookmark's range: start inclusive, finish exclusive, so start 3 and
        // finish 8 style characters 3 to 7.
        Spannable WordToSpan = new SpannableString(textCard.getText());
        // Each style is applied only when its value is exactly 1; the styles stack, so bold and
        // italic can both apply.
        if (cards.get(cardViewHolder.getAdapterPosition()).getBold() == 1)
            WordToSpan.setSpan(new StyleSpan(Typeface.BOLD),  cards.get(cardViewHolder.getAdapterPosition()).getStart(),
                    cards.get(cardViewHolder.getAdapterPosition()).getFinish(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (cards.get(cardViewHolder.getAdapterPosition()).getItalic() == 1)
            WordToSpan.setSpan(new StyleSpan(Typeface.ITALIC),  cards.get(cardViewHolder.getAdapterPosition()).getStart(),
                    cards.get(cardViewHolder.getAdapterPosition()).getFinish(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (cards.get(cardViewHolder.getAdapterPosition()).getUnder() == 1)
            WordToSpan.setSpan(new UnderlineSpan(),  cards.get(cardViewHolder.getAdapterPosition()).getStart(),
                    cards.get(cardViewHolder.getAdapterPosition()).getFinish(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // An empty color string means no highlight; otherwise Color.parseColor must accept it, for
        // example "#FFEB3B".
        if (cards.get(cardViewHolder.getAdapterPosition()).getColor().length() > 0)
            WordToSpan.setSpan(new BackgroundColorSpan(Color.parseColor(cards.get(cardViewHolder.getAdapterPosition()).getColor())),
                    cards.get(cardViewHolder.getAdapterPosition()).getStart(),
                    cards.get(cardViewHolder.getAdapterPosition()).getFinish(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        cardViewHolder.tvText.setText(WordToSpan);

        // The icon starts hidden in the holder and is shown only for a value of 1.
        if (cards.get(cardViewHolder.getAdapterPosition()).getBookmark() == 1)
            cardViewHolder.ivBookmark.setVisibility(View.VISIBLE);
        cardViewHolder.tvDate.setText(cards.get(cardViewHolder.getAdapterPosition()).getStrDate());

        // The book comes from the chapter's numbBook used as an index into the book list, for
        // example book title, chapter title "5" and verse 12 give "Title 5 : 12".
        String title = Model.getInstance().getBookCards().get(chapterCard.getNumbBook()).getTitle()
                + " " + chapterCard.getTitle() + " : " + textCard.getPosition();
        cardViewHolder.tvTitle.setText(title);

        // The "comment" label is bold through HTML, so markup inside the stored comment is
        // rendered too.
        if (cards.get(cardViewHolder.getAdapterPosition()).getComment().length() > 0) {
            cardViewHolder.llComment.setVisibility(View.VISIBLE);
            cardViewHolder.tvComment.setText(Html.fromHtml("<b>" + fragment.getResources().getString(R.string.comment) + "</b>"
                    + ": " + cards.get(cardViewHolder.getAdapterPosition()).getComment()));
        }

        cardViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time, so the tap opens the item now at that
                // row.
                fragment.openBookmark(cards.get(cardViewHolder.getAdapterPosition()));
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cv;
        TextView tvText;
        TextView tvTitle;
        TextView tvDate;
        TextView tvComment;
        LinearLayout llComment;
        ImageView ivBookmark;

        /**
         * viewType is accepted but not used; every row uses the same layout.
         */
        CardViewHolder(View itemView, int viewType) {
            super(itemView);

            cv = (MaterialCardView)itemView.findViewById(R.id.cv);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvComment = (TextView) itemView.findViewById(R.id.tvComment);
            llComment = (LinearLayout) itemView.findViewById(R.id.llComment);
            // Both optional views start hidden so onBindViewHolder only needs to reveal them.
            llComment.setVisibility(View.GONE);
            ivBookmark = (ImageView) itemView.findViewById(R.id.ivBookmark);
            ivBookmark.setVisibility(View.GONE);
        }
    }

    public FolderAdapter(FolderFragment fragment, List<BookmarkCard> cards) {
        this.fragment = fragment;
        this.cards = cards;
    }
}
