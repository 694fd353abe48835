package mobi.belmevex.easykorean.util.eventbus;

/** Asks the video screens to play another video; songJson is a VideoObject as JSON. */
public class PlayVideoEvent {
    private final EventBusState stateChange;
    private final String songJson;

    public PlayVideoEvent(EventBusState stateChange, String songJson) {
        this.stateChange = stateChange;
        this.songJson = songJson;
    }

    public EventBusState getStateChange() {
        return stateChange;
    }

    public String getSongJson() {
        return songJson;
    }
}
