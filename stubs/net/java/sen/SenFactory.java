// Stand-in for net.java.sen.SenFactory (the Sen morphological analyser, not served): hands out the
// plain word splitter of StringTagger below. No dictionary files are read.
package net.java.sen;

import java.io.IOException;

public class SenFactory {

    /** The configuration path is ignored; the IOException is kept from the real signature. */
    public static StringTagger getStringTagger(String configurationFile) throws IOException {
        return new StringTagger();
    }
}
