// Stand-in for net.java.sen.dictionary.Token (Sen, not served): one word of the split text.
package net.java.sen.dictionary;

public class Token {
    private final String surface;
    private final Morpheme morpheme;

    public Token(String surface, String reading) {
        this.surface = surface;
        this.morpheme = new Morpheme(reading);
    }

    public String getSurface() {
        return surface;
    }

    public Morpheme getMorpheme() {
        return morpheme;
    }
}
