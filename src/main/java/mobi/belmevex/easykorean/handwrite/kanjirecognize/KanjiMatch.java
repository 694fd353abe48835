package mobi.belmevex.easykorean.handwrite.kanjirecognize;

/** A character of the list and how far it is from the drawn one (lower is closer). */
public class KanjiMatch {
    private final KanjiInfo kanji;
    final float score;

    KanjiMatch(KanjiInfo kanji, float score) {
        this.kanji = kanji;
        this.score = score;
    }

    public KanjiInfo getKanji() {
        return kanji;
    }
}
