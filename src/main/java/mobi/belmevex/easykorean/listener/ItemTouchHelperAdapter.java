package mobi.belmevex.easykorean.listener;

/**
 * Declares onItemMove, which returns a boolean, and onItemDismiss for one position.
 */
public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
