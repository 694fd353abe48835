/*
 * Immutable EventBus payload for audio player events: the state says what happened, and current
 * carries a position for the states that need one, defaulting to 0 otherwise.
 */
package mobi.belmevex.easykorean.util.eventbus;

public class EventAudioHelper {
    private final EventBusState stateChange;
    private final int current;

    public EventAudioHelper(EventBusState stateChange) {
        this(stateChange, 0);
    }

    /** current: a play position in ms (UPDATE_TIME, SEEK_BAR). */
    public EventAudioHelper(EventBusState stateChange, int current) {
        this.stateChange = stateChange;
        this.current = current;
    }

    public EventBusState getStateChange() {
        return stateChange;
    }

    public int getCurrent() {
        return current;
    }
}
