/*
 * Lists book cards, each showing its title and chapter count, and passes a tapped book to
 * BookDetailFragment.setBook. The card list and fragment are static, so building a new adapter
 * replaces them for every instance.
 */
package rsba.erv.bible.study.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import rsba.erv.bible.study.app.model.BookCard;

public class BookDetailAdapter extends RecyclerView.Adapter<BookDetailAdapter.CardViewHolder>{

    static List<BookCard> cards;
    static BookDetailFragment fragment;


    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_book, viewGroup, false);
        CardViewHolder pvh = new CardViewHolder(v, viewType);
        return pvh;
    }

    @Override
    public void onBindViewHolder(CardViewHolder personViewHolder, int position) {
        personViewHolder.tvName.setText(cards.get(personViewHolder.getAdapterPosition()).getTitle());
        // The count text is built from getNum, so a value of 50 gives "(50 Chapters)".
        personViewHolder.tvCount.setText("(" + String.valueOf(cards.get(personViewHolder.getAdapterPosition()).getNum()) + " Chapters)");

        personViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than the bound position, so the
                // click gets the card at the row's current place.
                fragment.setBook( cards.get(personViewHolder.getAdapterPosition()) );
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public static class CardViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cv;
        TextView tvName;
        TextView tvCount;


        /**
         * The view-type argument is ignored.
         */
        CardViewHolder(View itemView, int viewType) {
            super(itemView);


            cv = (MaterialCardView) itemView.findViewById(R.id.cv);
            tvName = (TextView) itemView.findViewById(R.id.tvTitle);
            tvCount  = (TextView) itemView.findViewById(R.id.tvNum);

        }
    }

    public BookDetailAdapter(BookDetailFragment fragment, List<BookCard> cards){
        // These assignments go to the static fields, so the latest adapter's list and fragment
        // also serve the rows of any earlier adapter.
        this.cards = cards;
        this.fragment = fragment;
    }


}
