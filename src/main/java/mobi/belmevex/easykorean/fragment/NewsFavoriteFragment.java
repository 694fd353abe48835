package mobi.belmevex.easykorean.fragment;

import androidx.lifecycle.LiveData;

import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;

/**
 * The easy or difficult news kept as favourites on this device: the news list's screen over
 * NewsOfflineDB's favourites, without the filter. It loads again when a favourite is added or
 * removed anywhere.
 */
public class NewsFavoriteFragment extends NewsFragment {

    public static NewsFavoriteFragment newInstance(boolean isDifficult) {
        NewsFavoriteFragment fragment = new NewsFavoriteFragment();
        fragment.setArguments(arguments(isDifficult));
        return fragment;
    }

    @Override
    protected boolean hasFilter() {
        return false;
    }

    @Override
    protected LiveData<List<News>> listLiveData() {
        return newsViewModel.getFavoriteNewsLiveData();
    }

    @Override
    protected void loadNews(int page) {
        newsViewModel.loadFavoritesNews(page, isDifficult);
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.empty_favorite_news);
    }

    @Override
    public void onSettingsEvent(EventSettingsHelper event) {
        super.onSettingsEvent(event);
        switch (event.getStateChange()) {
            case FAVORITE:
                resetLoadNews();
                break;
        }
    }
}
