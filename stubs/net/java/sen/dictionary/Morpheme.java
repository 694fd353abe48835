// Stand-in for net.java.sen.dictionary.Morpheme (Sen, not served): holds a token's reading.
package net.java.sen.dictionary;

import java.util.ArrayList;
import java.util.List;

public class Morpheme {
    private final List<String> readings = new ArrayList<>();

    Morpheme(String reading) {
        if (reading != null) readings.add(reading);
    }

    public List<String> getReadings() {
        return readings;
    }
}
