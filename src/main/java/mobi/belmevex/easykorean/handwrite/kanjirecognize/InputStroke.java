package mobi.belmevex.easykorean.handwrite.kanjirecognize;

/** One stroke as recognition sees it: where it starts and where it ends. */
public class InputStroke {
    final float startX;
    final float startY;
    final float endX;
    final float endY;

    public InputStroke(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
