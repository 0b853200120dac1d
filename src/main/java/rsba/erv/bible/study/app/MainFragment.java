/*
 * A routing page that shows nothing of its own. On creation it removes the settings entry and
 * everything above it from the back stack, then opens the article list if the Model holds a
 * selected chapter (0 or higher) and the book list otherwise, for example the book list when the
 * chapter number is -1.
 */
package rsba.erv.bible.study.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import rsba.erv.bible.study.app.model.Model;

public class MainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article, container, false);

        ((MainActivity)getActivity()).navController.popBackStack(R.id.navigation_setting, true);
        if (Model.getInstance().getSelChapterNum() >= 0){
            ((MainActivity)getActivity()).navController.navigate(R.id.navigation_article_list);
        } else {
            ((MainActivity)getActivity()).navController.navigate(R.id.navigation_book);
        }

        return root;
    }

}
