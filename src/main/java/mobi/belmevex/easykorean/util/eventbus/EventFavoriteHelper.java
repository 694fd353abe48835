/*
 * Immutable EventBus payload pairing a state with a word and a boolean favourite flag; all three
 * are set once in the constructor and only read back through getters.
 */
package mobi.belmevex.easykorean.util.eventbus;

public class EventFavoriteHelper {
    private final EventBusState stateChange;
    private final String word;
    private final boolean favorite;

    public EventFavoriteHelper(EventBusState stateChange, String word, boolean isFavorite) {
        this.stateChange = stateChange;
        this.word = word;
        this.favorite = isFavorite;
    }

    public EventBusState getStateChange() {
        return stateChange;
    }

    public String getWord() {
        return word;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
