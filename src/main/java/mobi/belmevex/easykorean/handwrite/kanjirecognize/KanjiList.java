package mobi.belmevex.easykorean.handwrite.kanjirecognize;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The characters of the stroke data (asset strokes-20100823.xml):
 * {@code <kanji unicode="4e00" strokes="00,80-ff,80"/>}, the code point in hex and the strokes in
 * writing order, separated by ":", each "x,y-x,y" from its start to its end point in hex (00-ff, y
 * downwards).
 */
public class KanjiList {
    private static final int MAX_MATCHES = 10;

    /** Told of the progress of getTopMatches. */
    public interface Progress {
        void progress(int done, int max);
    }

    private final List<KanjiInfo> kanjis = new ArrayList<>();

    public KanjiList(InputStream in) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "kanji".equals(parser.getName())) {
                    kanjis.add(parse(parser.getAttributeValue(null, "unicode"), parser.getAttributeValue(null, "strokes")));
                }
            }
        } catch (XmlPullParserException | RuntimeException e) {
            throw new IOException("strokes data: " + e.getMessage(), e);
        } finally {
            in.close();
        }
    }

    private static KanjiInfo parse(String unicode, String strokes) {
        KanjiInfo info = new KanjiInfo(new String(Character.toChars(Integer.parseInt(unicode, 16))));
        for (String stroke : strokes.split(":")) {
            String[] ends = stroke.split("-");
            String[] start = ends[0].split(","), end = ends[1].split(",");
            info.addStroke(new InputStroke(Integer.parseInt(start[0], 16), Integer.parseInt(start[1], 16),
                    Integer.parseInt(end[0], 16), Integer.parseInt(end[1], 16)));
        }
        info.finish();
        return info;
    }

    /** The closest characters to the finished drawn one, closest first; at most MAX_MATCHES. */
    public KanjiMatch[] getTopMatches(KanjiInfo drawn, KanjiInfo.MatchAlgorithm algorithm, Progress progress) {
        List<KanjiMatch> matches = new ArrayList<>();
        for (int i = 0; i < kanjis.size(); i++) {
            KanjiInfo kanji = kanjis.get(i);
            if (drawn.getStrokeCount() > 0 && kanji.getStrokeCount() == drawn.getStrokeCount()) {
                matches.add(new KanjiMatch(kanji, drawn.distance(kanji)));
            }
            if (progress != null) progress.progress(i + 1, kanjis.size());
        }
        KanjiMatch[] sorted = matches.toArray(new KanjiMatch[0]);
        Arrays.sort(sorted, (a, b) -> Float.compare(a.score, b.score));
        return Arrays.copyOf(sorted, Math.min(sorted.length, MAX_MATCHES));
    }
}
