/*
 * Event object posted on EventBus; its only State value is REMOVE_ADS.
 */
package mobi.belmevex.easykorean.google.admob;

public class AdsHelper {

    public enum State {
        REMOVE_ADS
    }

    private State state;

    public AdsHelper(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
