package mobi.belmevex.easykorean.handwrite.kanjirecognize;

import java.util.ArrayList;
import java.util.List;

/**
 * A character as a list of strokes (start and end points). finish() fits the strokes into a
 * SIZE x SIZE box, keeping their proportions and centring them, so that a character drawn at any
 * place and size compares with the stroke data.
 */
public class KanjiInfo {
    static final float SIZE = 255f;

    /** STRICT compares characters with the same number of strokes, stroke by stroke in order. */
    public enum MatchAlgorithm {
        STRICT
    }

    private final String kanji;
    private final List<InputStroke> strokes = new ArrayList<>();
    private float[] points;

    public KanjiInfo(String kanji) {
        this.kanji = kanji;
    }

    public String getKanji() {
        return kanji;
    }

    public void addStroke(InputStroke stroke) {
        strokes.add(stroke);
    }

    public void finish() {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (InputStroke s : strokes) {
            minX = Math.min(minX, Math.min(s.startX, s.endX));
            maxX = Math.max(maxX, Math.max(s.startX, s.endX));
            minY = Math.min(minY, Math.min(s.startY, s.endY));
            maxY = Math.max(maxY, Math.max(s.startY, s.endY));
        }
        float width = maxX - minX, height = maxY - minY;
        float scale = SIZE / Math.max(Math.max(width, height), 1f);
        float offsetX = (SIZE - width * scale) / 2f, offsetY = (SIZE - height * scale) / 2f;
        points = new float[strokes.size() * 4];
        for (int i = 0; i < strokes.size(); i++) {
            InputStroke s = strokes.get(i);
            points[i * 4] = (s.startX - minX) * scale + offsetX;
            points[i * 4 + 1] = (s.startY - minY) * scale + offsetY;
            points[i * 4 + 2] = (s.endX - minX) * scale + offsetX;
            points[i * 4 + 3] = (s.endY - minY) * scale + offsetY;
        }
    }

    int getStrokeCount() {
        return strokes.size();
    }

    /** The mean distance of the strokes' start and end points to the other's (both finished). */
    float distance(KanjiInfo other) {
        float sum = 0;
        for (int i = 0; i < points.length; i += 2) {
            sum += (float) Math.hypot(points[i] - other.points[i], points[i + 1] - other.points[i + 1]);
        }
        return sum / Math.max(points.length / 2, 1);
    }
}
