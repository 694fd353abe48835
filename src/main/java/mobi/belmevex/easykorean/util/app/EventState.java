package mobi.belmevex.easykorean.util.app;

/** EventBus message that asks a screen to act (posted as the enum value itself). */
public enum EventState {
    EVENT_REQUEST_HAND_WRITE_PRACTICE
}
