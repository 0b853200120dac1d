/*
 * Fills the chapter grid with one cell per chapter title. Tapping a cell passes that chapter's own
 * position value to ChapterFragment.setChapter. The list and the fragment are static fields, so
 * each new adapter replaces them for every instance.
 */
package rsba.erv.bible.study.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import rsba.erv.bible.study.app.model.ChapterCard;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.CardViewHolder> {
    /**
     * Static, so the latest constructor call sets this for all instances.
     */
    static List<ChapterCard> cards;
    static ChapterFragment fragment;

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_chapter, parent, false);
        CardViewHolder pvh = new CardViewHolder(v, viewType);
        return pvh;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        holder.tvName.setText(cards.get(holder.getAdapterPosition()).getTitle());

        // обработчики
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes getPosition() from the chapter card, not the adapter index, as the
                // selected chapter.
                fragment.setChapter(cards.get(holder.getAdapterPosition()).getPosition());
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public ChapterAdapter(ChapterFragment fragment, List<ChapterCard> cards) {
        this.cards = cards;
        this.fragment = fragment;
    }


    public static class CardViewHolder extends RecyclerView.ViewHolder {

        MaterialCardView cv;
        TextView tvName;

        CardViewHolder(View itemView, int viewType) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

}
