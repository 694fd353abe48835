/*
 * Hooks on a row's holder, called by SimpleItemTouchHelperCallback when a drag starts and ends.
 */
package mobi.belmevex.easykorean.listener;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
