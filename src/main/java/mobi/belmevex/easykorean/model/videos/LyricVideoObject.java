package mobi.belmevex.easykorean.model.videos;

import java.util.List;

/**
 * The lyrics of a song in one language, as the lyrics server answers: {"data": [line, ...]}. Each
 * line has its Korean text, its romanisation, its translation and its start and end times
 * ("HH:MM:SS,mmm" or "MM:SS,mmm").
 */
public class LyricVideoObject {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String sentenceValue;
        private String sentenceRo;
        private String sentenceVn;
        private String startTime;
        private String endTime;

        public String getSentenceValue() {
            return sentenceValue;
        }

        public void setSentenceValue(String sentenceValue) {
            this.sentenceValue = sentenceValue;
        }

        public String getSentenceRo() {
            return sentenceRo;
        }

        public void setSentenceRo(String sentenceRo) {
            this.sentenceRo = sentenceRo;
        }

        public String getSentenceVn() {
            return sentenceVn;
        }

        public void setSentenceVn(String sentenceVn) {
            this.sentenceVn = sentenceVn;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
