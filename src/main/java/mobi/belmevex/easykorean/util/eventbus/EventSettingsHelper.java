/*
 * EventBus payload carrying just a state, such as SELECTED_VOICE posted by the voice chooser.
 */
package mobi.belmevex.easykorean.util.eventbus;

public class EventSettingsHelper {
    private final EventBusState stateChange;

    public EventSettingsHelper(EventBusState stateChange) {
        this.stateChange = stateChange;
    }

    public EventBusState getStateChange() {
        return stateChange;
    }
}
