/*
 * Shows a list of strings as underlined text, one card_plan_chapter row per string.
 */
package rsba.erv.bible.study.app;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PlanChapterAdapter extends RecyclerView.Adapter<PlanChapterAdapter.CardViewHolder> {
    /**
     * Static, so constructing any new adapter replaces the list used by every existing instance.
     */
    static List<String> cards;


    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_plan_chapter, viewGroup, false);
        CardViewHolder cvh = new CardViewHolder(v, viewType);
        return cvh;
    }

    @Override
    public void onBindViewHolder(CardViewHolder cardViewHolder, final int position) {
        // "John 3" is shown as <u>John 3</u>; any HTML in the string is interpreted too.
        cardViewHolder.tvName.setText(Html.fromHtml("<u>" + cards.get(position) + "</u>"));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public PlanChapterAdapter(List<String> cards) {
        PlanChapterAdapter.cards = cards;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;


        CardViewHolder(View itemView, int viewType) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }

}
