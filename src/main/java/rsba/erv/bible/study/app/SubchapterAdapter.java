/*
 * Shows a list of text cards as tappable numbered cards. Each card is labelled with its TextCard's
 * own position value, and a tap passes the card's index in the list back to
 * SubchapterFragment.setSubchapter.
 */
package rsba.erv.bible.study.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import rsba.erv.bible.study.app.model.TextCard;

public class SubchapterAdapter extends RecyclerView.Adapter<SubchapterAdapter.CardViewHolder>  {



    /**
     * Both fields are static, so each new adapter replaces the list and fragment that every
     * instance reads, including adapters still attached elsewhere.
     */
    static List<TextCard> cards;
    static SubchapterFragment fragment;

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_chapter, parent, false);
        CardViewHolder pvh = new CardViewHolder(v, viewType);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {

        // The label is the card's stored position, while a click reports the index in this list.
        // The third card in the list reports 2 whatever its label says.
        holder.tvName.setText(String.valueOf(cards.get(holder.getAdapterPosition()).getPosition()));

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read when the click happens, not when the row is bound, so it
                // follows later moves. During a removal RecyclerView can return NO_POSITION (-1).
                fragment.setSubchapter(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public SubchapterAdapter(SubchapterFragment fragment, List<TextCard> cards){
        this.cards = cards;
        this.fragment = fragment;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cv;
        TextView tvName;


        CardViewHolder(View itemView, int viewType) {
            super(itemView);
            cv = (MaterialCardView)itemView.findViewById(R.id.cv);
            tvName = (TextView)itemView.findViewById(R.id.tvName);


        }
    }
}
