package mobi.belmevex.easykorean.util.eventbus;

/** What an EventBus message is about; shared by the settings, audio, favourite and video events. */
public enum EventBusState {
    AUDIO_COMPLETED,
    AUTO_SCROLL,
    CHANGED_LANGUAGE,
    CHARACTER_SPACING,
    DOWNLOADED_AUDIO,
    FAVORITE,
    FAVORITE_FLASHCARD,
    FAVORITE_WORDS,
    FONT_SIZE,
    NIGHT_MODE,
    NOTIFICATION,
    PLAY_PAUSE,
    PLAY_VIDEO,
    REPEAT,
    RESTORE_PURCHASE,
    RUBY_EVENT,
    SEEK_BAR,
    SELECTED_VOICE,
    SKIP_BACK,
    SKIP_NEXT,
    SORT_WORD_REVIEW_LEVEL,
    SORT_WORD_REVIEW_RANDOM,
    SPEED_AUDIO,
    UNDERLINE_HIGHLIGHT,
    UPDATE_TIME,
    UPGRADE_PREMIUM,
    USER_PROFILE
}
