/*
 * Lists the chapters assigned to one plan day as checkable cards. Each card shows the book title
 * with the chapter number, is checked when that chapter is read, and on tap passes its item to the
 * fragment's openText. Both item fields are 1-based: chapterOrder minus one picks the book,
 * chapterNum minus one picks the chapter within it, and that chapter's position indexes the global
 * chapter list.
 */
package rsba.erv.bible.study.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import rsba.erv.bible.study.app.model.ChapterCard;
import rsba.erv.bible.study.app.model.ItemPlanCard;
import rsba.erv.bible.study.app.model.Model;

public class PlanDayAdapter extends RecyclerView.Adapter<PlanDayAdapter.CardViewHolder> {

    /**
     * The fragment's filtered list, held by reference.
     */
    List<ItemPlanCard> cards;
    PlanDayFragment fragment;


    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_plan_book, viewGroup, false);
        CardViewHolder cvh = new CardViewHolder(v, viewType);
        return cvh;
    }

    @Override
    public void onBindViewHolder(CardViewHolder cardViewHolder, final int position) {
        // chapterOrder 1 with chapterNum 3 shows the title of book 0 followed directly by "3",
        // with no separator.
        cardViewHolder.tvName.setText(Model.getInstance().getBookCards().get(cards.get(cardViewHolder.getAdapterPosition()).getChapterOrder() - 1).getTitle() + cards.get(cardViewHolder.getAdapterPosition()).getChapterNum()
        );
        // Converts the book-relative chapter to the global chapter card that holds the read flag.
        ChapterCard chapterCard = Model.getInstance().getChapterCards().get(
                Model.getInstance().getBookCards().get(cards.get(cardViewHolder.getAdapterPosition()).getChapterOrder() - 1)
                        .getChapterCards().get(cards.get(cardViewHolder.getAdapterPosition()).getChapterNum() - 1)
                        .getPosition());
        // Set on every bind, so a recycled holder does not keep the check of an earlier chapter.
        cardViewHolder.cv.setChecked(chapterCard.isRead());
        cardViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.openText(cards.get(cardViewHolder.getAdapterPosition()));
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public PlanDayAdapter(PlanDayFragment fragment, List<ItemPlanCard> cards) {
        this.cards = cards;
        this.fragment = fragment;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cv;
        TextView tvName;


        CardViewHolder(View itemView, int viewType) {
            super(itemView);
            cv = (MaterialCardView) itemView.findViewById(R.id.cv);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }

}
