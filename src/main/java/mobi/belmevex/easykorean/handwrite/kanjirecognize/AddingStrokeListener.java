package mobi.belmevex.easykorean.handwrite.kanjirecognize;

/** Told when the handwriting canvas's strokes change (added, undone, redone or cleared). */
public interface AddingStrokeListener {
    void onStrokeAddListener();
}
