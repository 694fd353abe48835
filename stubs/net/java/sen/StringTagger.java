// Stand-in for net.java.sen.StringTagger (Sen, not served): splits text into words at spaces and
// punctuation. A word's reading is its Revised Romanization, spelled syllable by syllable (no sound
// change rules); a punctuation token has no reading.
package net.java.sen;

import java.util.List;

import net.java.sen.dictionary.Token;

public class StringTagger {
    private static final String[] INITIALS = {"g", "kk", "n", "d", "tt", "r", "m", "b", "pp", "s",
            "ss", "", "j", "jj", "ch", "k", "t", "p", "h"};
    private static final String[] MEDIALS = {"a", "ae", "ya", "yae", "eo", "e", "yeo", "ye", "o",
            "wa", "wae", "oe", "yo", "u", "wo", "we", "wi", "yu", "eu", "ui", "i"};
    private static final String[] FINALS = {"", "k", "k", "k", "n", "n", "n", "t", "l", "k", "m",
            "l", "l", "l", "p", "l", "m", "p", "p", "t", "t", "ng", "t", "t", "k", "t", "p", "t"};

    /**
     * Real Sen, a Japanese analyser, finds morphemes from its dictionary. Here each run of letters
     * or digits becomes one token, whatever its language.
     */
    public List<Token> analyze(String text, List<Token> tokens) {
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (Character.isLetterOrDigit(c)) {
                int start = i;
                while (i < text.length() && Character.isLetterOrDigit(text.charAt(i))) i++;
                String word = text.substring(start, i);
                tokens.add(new Token(word, romanize(word)));
            } else {
                tokens.add(new Token(String.valueOf(c), null));
                i++;
            }
        }
        return tokens;
    }

    static String romanize(String word) {
        StringBuilder sb = new StringBuilder();
        for (char c : word.toCharArray()) {
            if (c >= 0xAC00 && c <= 0xD7A3) {
                int index = c - 0xAC00;
                sb.append(INITIALS[index / (21 * 28)])
                        .append(MEDIALS[(index % (21 * 28)) / 28])
                        .append(FINALS[index % 28]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
