/*
 * Shows the bookmark list. Each BookmarkCard points, by chapter index and verse position, to a
 * TextCard held in Model. onBindViewHolder looks up that text and styles its range from start to
 * finish with bold, italic, underline and a background color, following the card's flags. It then
 * fills in the title, date, bookmark icon and comment. The owning BookmarkListFragment supplies
 * the resources for the comment label and receives taps through openBookmark.
 */
package rsba.erv.bible.study.app;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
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

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.CardViewHolder>{
    /**
     * Bookmarks in display order; the constructor keeps the passed list itself rather than a copy.
     */
    List<BookmarkCard> cards;
    /**
     * Owning fragment, used for string resources and for handling taps.
     */
    BookmarkListFragment fragment;

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_bookmark_text, viewGroup, false);
        CardViewHolder pvh = new CardViewHolder(v, viewType);
        return pvh;
    }

    /**
     * Updates the contents of an item at a given position in the RecyclerView data set.
     * <p>
     * ViewHolder's position in the adapter, accessible via ViewHolder.getAdapterPosition(). By
     * doing this, you can avoid looking up view holders in your onClick handlers.
     *
     * @param personViewHolder The ViewHolder which should be updated to represent
     *                         the contents of the item at the given position in the data set.
     * @param position         The current position of the recyclerView.
     */
    @Override
    public void onBindViewHolder(final CardViewHolder personViewHolder, int position) {
        // Bind only ever makes llComment and ivBookmark visible and never hides them again.
        // Keeping holders out of reuse stops a later card from showing another card's comment or
        // icon.
        personViewHolder.setIsRecyclable(false);
        // getNumbChapter is used directly as an index into Model's chapter list.
        ChapterCard chapterCard = Model.getInstance().getChapterCards().get(
                cards.get(personViewHolder.getAdapterPosition()).getNumbChapter());
        TextCard textCardSave = null;
        // Scans every verse of the chapter for the one whose position equals the bookmark's text
        // number; if several match, the last one wins.
        for (TextCard cardText : chapterCard.getTextCards()) {
            if (cardText.getPosition() == cards.get(personViewHolder.getAdapterPosition()).getNumbText()) {
                textCardSave = cardText;
            }
        }
        Spannable spanTxt = new SpannableString(textCardSave.getText());
        // Each flag must equal 1 for its style to apply. A span covers start inclusive to finish
        // exclusive, so start 4 and finish 9 style characters 4 through 8.
        if (cards.get(personViewHolder.getAdapterPosition()).getBold() == 1) {
            spanTxt.setSpan(new StyleSpan(Typeface.BOLD),
                    cards.get(personViewHolder.getAdapterPosition()).getStart(),
                    cards.get(personViewHolder.getAdapterPosition()).getFinish(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (cards.get(personViewHolder.getAdapterPosition()).getItalic() == 1) {
            spanTxt.setSpan(new StyleSpan(Typeface.ITALIC),
                    cards.get(personViewHolder.getAdapterPosition()).getStart(),
                    cards.get(personViewHolder.getAdapterPosition()).getFinish(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (cards.get(personViewHolder.getAdapterPosition()).getUnder() == 1) {
            spanTxt.setSpan(new UnderlineSpan(),
                    cards.get(personViewHolder.getAdapterPosition()).getStart(),
                    cards.get(personViewHolder.getAdapterPosition()).getFinish(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // An empty color string means no highlight. Otherwise Color.parseColor reads a value such
        // as "#FFFF00" and throws IllegalArgumentException on a string it cannot parse.
        if (cards.get(personViewHolder.getAdapterPosition()).getColor().length() > 0) {
            spanTxt.setSpan(new BackgroundColorSpan(
                            Color.parseColor(cards.get(personViewHolder.getAdapterPosition()).getColor())),
                    cards.get(personViewHolder.getAdapterPosition()).getStart(),
                    cards.get(personViewHolder.getAdapterPosition()).getFinish(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        personViewHolder.tvText.setText(spanTxt);
        if (cards.get(personViewHolder.getAdapterPosition()).getBookmark() == 1) {
            personViewHolder.ivBookmark.setVisibility(View.VISIBLE);
        }
        personViewHolder.tvDate.setText(cards.get(personViewHolder.getAdapterPosition()).getStrDate());
        // getNumbBook indexes Model's book list. A book "Abc", chapter title "3" and verse
        // position 16 give "Abc 3 : 16".
        String textTitle = Model.getInstance().getBookCards().get(chapterCard.getNumbBook()).getTitle() +
                " " + chapterCard.getTitle() + " : " + textCardSave.getPosition();
        personViewHolder.tvTitle.setText(textTitle);
        if (cards.get(personViewHolder.getAdapterPosition()).getComment().length() > 0) {
            personViewHolder.llComment.setVisibility(View.VISIBLE);
            // The label is bolded through HTML. The comment text is parsed as HTML as well, so any
            // tags in it take effect.
            personViewHolder.tvComment.setText(Html.fromHtml("<b>" + fragment.getResources().getString(
                    R.string.comment) + "</b>: " +
                    cards.get(personViewHolder.getAdapterPosition()).getComment()));
        }
        personViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the bookmark matches the item's current
                // place in the list.
                fragment.openBookmark(cards.get(personViewHolder.getAdapterPosition()));
            }
        });
    }

    /**
     * Called by RecyclerView when it starts observing this Adapter.
     * <p>
     * Keep in mind that same adapter may be observed by multiple RecyclerViews.
     *
     * @param recyclerView The RecyclerView instance which started observing this adapter.
     * @see #onDetachedFromRecyclerView(RecyclerView)
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holds the views of one card_bookmark_text item. The comment row and the bookmark icon start
     * hidden, and bind shows them only for cards that have them.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvText;
        TextView tvDate;
        TextView tvComment;
        ImageView ivBookmark;
        LinearLayout llComment;
        MaterialCardView cv;

        CardViewHolder(View itemView, int viewType) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            tvText = itemView.findViewById(R.id.tvText);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvComment = itemView.findViewById(R.id.tvComment);
            llComment = itemView.findViewById(R.id.llComment);
            llComment.setVisibility(View.GONE);
            ivBookmark = itemView.findViewById(R.id.ivBookmark);
            ivBookmark.setVisibility(View.GONE);
        }
    }

    public BookmarkAdapter(BookmarkListFragment fragment, List<BookmarkCard> cards) {
        this.fragment = fragment;
        this.cards = cards;
    }
}
