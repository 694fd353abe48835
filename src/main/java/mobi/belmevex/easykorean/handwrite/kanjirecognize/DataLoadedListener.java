package mobi.belmevex.easykorean.handwrite.kanjirecognize;

/** Told when the load of the stroke data has ended, whether it worked or not. */
public interface DataLoadedListener {
    void onDataLoaded();
}
