package mobi.belmevex.easykorean.listener;

/**
 * A one-method callback given one boolean, the isFavorite flag.
 */
public interface FavoriteListener {
    void onActionFavorite(boolean isFavorite);
}
