package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.LanguageAdapter;
import mobi.belmevex.easykorean.listener.LanguageItemCallback;

/**
 * Lists the app languages with a search field. The picked language goes to the caller's
 * callback, which asks about the restart; this sheet stores nothing itself.
 */
public class LanguageDF extends ListDF {

    private LanguageItemCallback languageItemCallback;
    private LanguageAdapter adapter;

    public LanguageDF() {
    }

    public LanguageDF(LanguageItemCallback languageItemCallback) {
        this.languageItemCallback = languageItemCallback;
    }

    @Override
    int titleRes() {
        return R.string.your_language;
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        adapter = new LanguageAdapter(requireContext(), item -> {
            // A sheet rebuilt by the system has no callback; it only closes.
            if (languageItemCallback != null)
                languageItemCallback.execute(item);
            dismiss();
        });
        return adapter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.onQueryTextChange(newText);
                return true;
            }
        });
    }
}
