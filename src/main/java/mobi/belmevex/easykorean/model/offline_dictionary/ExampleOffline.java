package mobi.belmevex.easykorean.model.offline_dictionary;

/**
 * An example sentence of the offline dictionary: the sentence, its meaning and its transcription.
 */
public class ExampleOffline {

    private final String content;

    private final String mean;

    private final String transcription;

    public ExampleOffline(String content, String mean, String transcription) {
        this.content = content;
        this.mean = mean;
        this.transcription = transcription;
    }

    public String getContent() {
        return content;
    }

    public String getMean() {
        return mean;
    }

    public String getTranscription() {
        return transcription;
    }
}
