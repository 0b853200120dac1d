/*
 * Binds the folder list to cards that show each folder's title and its bookmark count from Model.
 * Tapping a card calls the fragment's openFolder. The menu button first stores the folder in Model
 * as the current folder and then calls the fragment's showPopupMenu, which reads that value. The
 * first row never shows a menu button.
 */
package rsba.erv.bible.study.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

import rsba.erv.bible.study.app.model.FolderCard;
import rsba.erv.bible.study.app.model.Model;

public class BookmarkStandartAdapter extends RecyclerView.Adapter<BookmarkStandartAdapter.CardViewHolder> {
    List<FolderCard> cards;
    BookmarkListFragment fragment;

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_folder, parent, false);
        CardViewHolder pvh = new CardViewHolder(v, viewType);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // Holders are never recycled, so each row is inflated fresh. As a result, the menu button
        // hidden on row 0 cannot carry over to another row that reuses its view.
        holder.setIsRecyclable(false);
        holder.tvTitle.setText(cards.get(holder.getAdapterPosition()).getTitle());
        // Shows the count that Model returns for this folder's id.
        holder.tvCount.setText(String.valueOf(Model.getInstance().getCountBookmark(cards.get(holder.getAdapterPosition()).getId())));

        // для первой папки меню не отображаем
        if (holder.getAdapterPosition() == 0) {
            holder.btnMenu.setVisibility(View.INVISIBLE);
        }
        // обработчики
        // открытие папки
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so the click uses the row's current place in
                // the list.
                fragment.openFolder(cards.get(holder.getAdapterPosition()));
            }
        });
        holder.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This must run before showPopupMenu, because the edit and delete dialogs act on
                // Model's current folder.
                Model.getInstance().setCurFolderCard(cards.get(holder.getAdapterPosition()));
                fragment.showPopupMenu(view);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public BookmarkStandartAdapter(BookmarkListFragment fragment, List<FolderCard> cards) {
        this.fragment = fragment;
        this.cards = cards;
    }


    public class CardViewHolder extends RecyclerView.ViewHolder {

        MaterialCardView cv;
        TextView tvTitle, tvCount;
        MaterialButton btnMenu;

        CardViewHolder(View itemView, int viewType) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCount = itemView.findViewById(R.id.tvCount);
            btnMenu = itemView.findViewById(R.id.btnMenu);
        }
    }

}
