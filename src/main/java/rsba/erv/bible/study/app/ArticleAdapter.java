/*
 * Shows a chapter's text cards in a list. Verse cards take the reader's colours, font size and
 * line spacing from the Model singleton, plus the styling of each bookmark that matches the
 * fragment's chapter and the card's verse number; heading cards are drawn centred and bold and
 * cannot be selected. Tapping a verse card toggles one selection held in lastSelectedPosition. The
 * full rebind that follows shows the menu button on the selected card and records that card in
 * Model and in the fragment's curNumbText. The first selection, or a deselection, asks the
 * fragment to animate its panel.
 */
package rsba.erv.bible.study.app;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

import rsba.erv.bible.study.app.model.BookmarkCard;
import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.TextCard;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.CardViewHolder> {
    /**
     * Supplies the chapter number compared with bookmarks and receives the panel, popup and
     * current-verse calls.
     */
    ArticleFragment fragment;
    /**
     * Kept by reference, so changes the caller makes appear after the next notify.
     */
    List<TextCard> cards;
    // -1 means no card is selected
    int lastSelectedPosition = -1;

    public ArticleAdapter(ArticleFragment fragment, List<TextCard> cards) {
        this.fragment = fragment;
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_text, viewGroup, false), viewType);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder personViewHolder, int position) {
        // Holders are never reused, so every card gets a freshly inflated view; this matters
        // because a bind only switches the folder, comment and bookmark views on and never back
        // off.
        personViewHolder.setIsRecyclable(false);
        personViewHolder.cv.setCardBackgroundColor(Color.parseColor(Model.getInstance().getCurBackColor()));
        personViewHolder.tvText.setTextColor(Color.parseColor(Model.getInstance().getCurFontColor()));
        personViewHolder.tvText.setTextSize(Model.getInstance().getCurFontSize());
        // The stored spacing is a percentage: 150 gives a line-spacing multiplier of 1.5.
        personViewHolder.tvText.setLineSpacing(0.0f, Model.getInstance().getCurSpace() / 100.0f);
        personViewHolder.tvNumb.setTextSize(Model.getInstance().getCurFontSize());
        personViewHolder.ivBookmark.setVisibility(View.GONE);
        // A head value of 0 marks a verse; any other value is a heading, handled after the return
        // below.
        if (this.cards.get(personViewHolder.getAdapterPosition()).getHead() == 0) {
            Spannable wordToSpan = new SpannableString(this.cards.get(personViewHolder.getAdapterPosition()).getText());
            // Every matching bookmark applies, so spans can overlap, and the last match sets the
            // folder label.
            for (BookmarkCard bookmark : Model.getInstance().getBookmarkCards()) {
                if (this.fragment.position == bookmark.getNumbChapter() && this.cards.get(personViewHolder.getAdapterPosition()).getPosition() == bookmark.getNumbText()) {
                    if (bookmark.getBold() == 1) {
                        // Start and finish are character offsets with finish excluded: 4 and 9
                        // style characters 4 through 8.
                        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), bookmark.getStart(), bookmark.getFinish(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if (bookmark.getItalic() == 1) {
                        wordToSpan.setSpan(new StyleSpan(Typeface.ITALIC), bookmark.getStart(), bookmark.getFinish(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if (bookmark.getUnder() == 1) {
                        wordToSpan.setSpan(new UnderlineSpan(), bookmark.getStart(), bookmark.getFinish(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // An empty colour string means no highlight; otherwise it must be a string
                    // Color.parseColor accepts, such as "#RRGGBB".
                    if (bookmark.getColor().length() > 0) {
                        wordToSpan.setSpan(new BackgroundColorSpan(Color.parseColor(bookmark.getColor())), bookmark.getStart(), bookmark.getFinish(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    personViewHolder.tvFolder.setVisibility(View.VISIBLE);
                    personViewHolder.tvFolder.setText(Model.getInstance().getFolderCardById(bookmark.getIdFolder()).getTitle());
                    if (bookmark.getComment().length() > 0) {
                        personViewHolder.llComment.setVisibility(View.VISIBLE);
                        // The label is bolded through HTML, and the comment text is parsed as HTML
                        // along with it.
                        personViewHolder.tvComment.setText(Html.fromHtml("<b>" + this.fragment.getResources().getString(R.string.comment) + "</b>: " + bookmark.getComment()));
                    }
                    if (bookmark.getBookmark() == 1) {
                        personViewHolder.ivBookmark.setVisibility(View.VISIBLE);
                    }
                }
            }
            personViewHolder.tvText.setText(wordToSpan);
            personViewHolder.tvNumb.setText(String.valueOf(this.cards.get(personViewHolder.getAdapterPosition()).getPosition()) + ".");
            // The checked state comes only from lastSelectedPosition, so at most one card looks
            // checked.
            personViewHolder.cv.setChecked(this.lastSelectedPosition == personViewHolder.getAdapterPosition());
            if (this.lastSelectedPosition == personViewHolder.getAdapterPosition()) {
                // The selected card publishes its verse number and card to Model and its list
                // index to the fragment for the popup menu's actions.
                Model.getInstance().setSelTextNumb(this.cards.get(personViewHolder.getAdapterPosition()).getPosition());
                personViewHolder.btnMenu.setVisibility(View.VISIBLE);
                personViewHolder.cv.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff999999")));
                Model.getInstance().setCurTextCard(this.cards.get(personViewHolder.getAdapterPosition()));
                this.fragment.curNumbText = personViewHolder.getAdapterPosition();
            } else {
                personViewHolder.btnMenu.setVisibility(View.INVISIBLE);
            }
            personViewHolder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting an unchecked card opens the panel only if nothing was selected, so
                    // moving the selection between cards leaves it open; tapping the checked card
                    // clears the selection and closes it.
                    if (!personViewHolder.cv.isChecked()) {
                        if (lastSelectedPosition == -1) {
                            fragment.animPanel(true);
                        }
                        lastSelectedPosition = personViewHolder.getAdapterPosition();
                    } else {
                        lastSelectedPosition = -1;
                        fragment.animPanel(false);
                    }
                    // A full rebind is needed so the previously selected card also loses its
                    // checked look and menu button.
                    notifyDataSetChanged();
                }
            });
            personViewHolder.btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.showPopupMenu(view);
                }
            });
            // Returning here keeps verse cards out of the heading styling below.
            return;
        }
        personViewHolder.tvText.setText(this.cards.get(personViewHolder.getAdapterPosition()).getText());
        personViewHolder.tvNumb.setVisibility(View.GONE);
        personViewHolder.tvText.setGravity(Gravity.CENTER);
        personViewHolder.tvText.setTypeface(personViewHolder.tvText.getTypeface(), Typeface.BOLD);
        // Headings are neither checkable nor clickable and get no listener, so the selection can
        // never point at one.
        personViewHolder.cv.setCheckable(false);
        personViewHolder.cv.setSelected(false);
        personViewHolder.cv.setClickable(false);
        personViewHolder.btnMenu.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cv;
        ImageView ivBookmark;
        LinearLayout llComment;
        TextView tvComment;
        TextView tvFolder;
        TextView tvNumb;
        TextView tvText;
        MaterialButton btnMenu;

        CardViewHolder(View itemView, int viewType) {
            super(itemView);
            this.cv = (MaterialCardView) itemView.findViewById(R.id.cv);
            this.tvText = (TextView) itemView.findViewById(R.id.tvText);
            this.tvNumb = (TextView) itemView.findViewById(R.id.tvNumb);
            this.tvFolder = (TextView) itemView.findViewById(R.id.tvFolder);
            // Hidden from the start; a bind only makes it visible when a bookmark matches.
            this.tvFolder.setVisibility(View.GONE);
            this.ivBookmark = (ImageView) itemView.findViewById(R.id.ivBookmark);
            this.tvComment = (TextView) itemView.findViewById(R.id.tvComment);
            this.llComment = (LinearLayout) itemView.findViewById(R.id.llComment);
            // Shown by a bind only for a matching bookmark that has a non-empty comment.
            this.llComment.setVisibility(View.GONE);
            this.btnMenu = (MaterialButton) itemView.findViewById(R.id.btnMenu);
        }
    }
}
