/*
 * Builds HTML from asset templates for three views: the news article, its sentence-by-sentence
 * translation, and a single sentence. The constructor loads one template, chosen by type. The
 * string methods then fill that template's angle-bracket placeholders with content, plus font
 * size, letter spacing and colors from PreferenceHelper; night or day colors are looked up on each
 * call. Only the method that matches the loaded template yields a filled page, because the other
 * template fields stay empty strings. splitSentences and convertVideoUrl are static and need no
 * template.
 */
package mobi.belmevex.easykorean.util.news;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.belmevex.easykorean.model.news.translation.NewsTranslation;
import mobi.belmevex.easykorean.util.app.DateHelper;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.language.StringHelper;

public class HtmlHelper {

    /**
     * Day-mode colors; each has a night counterpart below, which the getters choose through
     * preferenceHelper.isNightMode().
     */
    private static final String rubyColor = "#6D6D6D";
    private static final String linkColor = "#387ef5";
    private static final String titleColor = "rgba(0,0,0,.91)";
    private static final String bodyColor = "rgba(0,0,0,.81)";
    private static final String dateColor = "rgba(0,0,0,.71)";
    private static final String backgroundColorTextarea = "rgba(255,255,255,1)";

    private static final String rubyColorNight = "#F9F9F9";
    private static final String linkColorNight = "#F7A033";
    private static final String titleColorNight = "rgba(255,255,255,.91)";
    private static final String bodyColorNight = "rgba(255,255,255,.81)";
    private static final String dateColorNight = "rgba(255,255,255,.71)";
    private static final String backgroundColorTextareaNight = "rgba(255,255,255,.81)";

    private static final String tagLiJa = "<li class = \"ja\">%s</li><br>";
    private static final String tagLiOther = "<li class = \"other\">%s</li><br>";
    /**
     * All three %d placeholders take the same sentence index (the name and both event handlers),
     * so they are filled with replaceAll rather than String.format. %s takes the text.
     */
    private static final String tagTexarea = "<textarea rows=\"3\" cols=\"50\" name=\"%d\" autocorrect=\"off\" autocapitalize=\"on\" onchange=\"onInputChange(%d)\" onfocus=\"onFocusChange(%d)\" oninput='this.style.height = \"\";this.style.height = this.scrollHeight + \"px\"'>%s</textarea><br>";

    private final PreferenceHelper preferenceHelper;
    private final Context context;
    private String newsContentHtml = "";
    private String newsTranslateHtml = "";
    private String newSentenceHtml = "";

    /**
     * Any type other than 0, 1 or 2 loads no template, and every builder method then returns an
     * empty string.
     */
    public HtmlHelper(Context context, int type){
        this.context = context;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
        // 0: news content, 1: news translation, 2: news sentence
        switch (type) {
            case 0:
                getNewsHtmlString(context);
                break;
            case 1:
                getNewsTranslateHtmlString(context);
                break;
            case 2:
                getNewsSentenceHtmlString(context);
                break;
        }
    }

    // Picks the video host depending on DateHelper.compareDate(31)
    public static String convertVideoUrl(String videoRaw){
        String url = DateHelper.compareDate(31)
                ? "https://nhks-vh.akamaihd.net/i/news/%s/master.m3u8"
                : "https://nhkmovs-i.akamaihd.net/i/news/%s/master.m3u8";

        // videoRaw fills the single %s of whichever pattern was chosen.
        return String.format(url, videoRaw);
    }

    private String getRubyColor(){
        return preferenceHelper.isNightMode()
                ? rubyColorNight
                : rubyColor;
    }

    private String getLinkColor(){
        return preferenceHelper.isNightMode()
                ? linkColorNight
                : linkColor;
    }

    private String getTitleColor(){
        return preferenceHelper.isNightMode()
                ? titleColorNight
                : titleColor;
    }

    private String getBodyColor(){
        return preferenceHelper.isNightMode()
                ? bodyColorNight
                : bodyColor;
    }

    private String getBackgroundColorTextarea(){
        return preferenceHelper.isNightMode()
                ? backgroundColorTextareaNight
                : backgroundColorTextarea;
    }

    private String getDateColor(){
        return preferenceHelper.isNightMode()
                ? dateColorNight
                : dateColor;
    }

    private void getNewsHtmlString(Context context){
        try {
            // Devices above Android 7.1 (N_MR1) get the standard template, while 7.1 and older get
            // the _lolipop file. A failed read is only logged and leaves the template empty.
            final String filename = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
                    ? "html/news_content.html"
                    : "html/news_content_lolipop.html";
            newsContentHtml = StringHelper.getStringFromAsset(context, filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getNewsTranslateHtmlString(Context context){
        try {
            final String filename = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
                    ? "html/news_translate.html"
                    : "html/news_translate_lolipop.html";
            newsTranslateHtml = StringHelper.getStringFromAsset(context, filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getNewsSentenceHtmlString(Context context){
        try {
            final String filename = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
                    ? "html/news_sentence.html"
                    : "html/news_sentence_lolipop.html";
            newSentenceHtml = StringHelper.getStringFromAsset(context, filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String stringContentNews(String tittleRaw, String nguyenTheLinh, String timePub, String url, String videoUrl, String nameNguon, String linkNguon){
        int fontSize = preferenceHelper.getFontSize();

        String nguyenTheLinh_ = TagColorHelper.Companion.convertTag(nguyenTheLinh);

        // A video takes precedence over the image and uses url as its poster. With neither, the
        // placeholder becomes empty.
        String videoOrImg = "";

        String tittle = TagColorHelper.Companion.convertTag(tittleRaw);

        if (videoUrl != null && !videoUrl.isEmpty()) {
            videoOrImg = "<video id=\"videoOrImg\" width=\"100%\" controls onplay=\"onPlayVideo()\" onpause=\"onPauseVideo()\" poster=\"" + url + "\">" +
                    "\n<source src=\"" + videoUrl + "\">" +
                    "\n</video>";
        }
        else if (url != null && !url.isEmpty()) {
            videoOrImg = "<img id=\"videoOrImg\" src=\"" + url + "\" width=\"100%\">";
        }

        if (linkNguon == null){
            linkNguon = "";
        }
        if (nameNguon == null){
            nameNguon = "EASY ENGLISH";
        }
        // The source line gives way to two line breaks only when title, publish time and source
        // link are all empty. A null source name shows the default label instead.
        String nguon = (tittle.isEmpty() && timePub.isEmpty() && linkNguon.isEmpty())
                ? "<br><br>"
                : "<div class=\"news-source\"" + ">Source\uff1a<a href=\"" + linkNguon + "\" target=\"blank\">" + nameNguon + "</a></div>";

        // Article text goes in with replace, which is literal. The later replaceAll calls insert
        // only numbers and fixed colors, in which the special replacement characters $ and \ never
        // occur.
        String html = newsContentHtml
                .replace("<titlenew>", tittle)
                .replace("<myLetterSpacing>", preferenceHelper.getLetterSpacing())
                .replace("<pubdate>", timePub)
                .replace("<imageorvideo>", videoOrImg)
                .replace("<nguyenthelinh>", nguyenTheLinh_)
                .replace("<sourcenews>", nguon)
                .replaceAll("<dateColor>", getDateColor());

        // Date and source text are six smaller than the body: a font size of 18 gives 12 for both.
        html = html.replaceAll("<dateFontSize>", String.valueOf(fontSize - 6))
                .replaceAll("<myFontSize>", String.valueOf(fontSize))
                .replaceAll("<sourceFontSize>", String.valueOf(fontSize-6))
                .replaceAll("<bodyColor>", getBodyColor())
                .replaceAll("<linkColor>", getLinkColor())
                .replaceAll("<rubyColor>", getRubyColor());

        return convertHtmlContentBasic(html);
    }

    public String convertHtmlContentBasic(String content){

        content = content.replaceAll("<figure class=\"image.*?\".*?>(.*?)<img src=\"//(.+?)\".*?>(.*?)</figure>", "");

        content = content.replaceAll("<img(.*?)src=\"//(.+?)\".*?>", "<img$1src=\"http://$2\">");

        return content;
    }

    /**
     * Emits, for each source sentence, its list item followed by the translation at the same index
     * in the content map. With no translation, every sentence gets an empty textarea. When isMine
     * is set and the author's id equals the stored user's id, the textareas are prefilled for
     * editing. Otherwise translations are shown read-only after the current flag. An index missing
     * from the map gives empty text.
     */
    public String convertDict2Html(NewsTranslation newsTranslation, List<String> nguyenTheLinh, boolean isMine) {

        StringBuilder dich = new StringBuilder();

        int fontSize = preferenceHelper.getFontSize();

        if (newsTranslation == null) {
            for (int i = 0; i < nguyenTheLinh.size(); i++) {
                dich.append(String.format(tagLiJa, nguyenTheLinh.get(i)));
                dich.append(tagTexarea.replaceAll("%d", i + "").replaceAll("%s", ""));
            }
        }  else {
            HashMap<Integer, String> map = StringHelper.getContentTranslate(newsTranslation.getContent());
            // When isMine is true, the stored user must be present, since its id is read here.
            if (isMine && newsTranslation.getAuthor().getId() == preferenceHelper.getUserData().getId()) {
                for (int i = 0; i < nguyenTheLinh.size(); i++) {
                    dich.append(String.format(tagLiJa, nguyenTheLinh.get(i)));
                    String dichString = "";
                    if (map.containsKey(i))
                        dichString = TextUtils.htmlEncode(map.get(i).trim().replaceAll("^\"", "").replaceAll("\"$", ""));
                    dich.append(tagTexarea.replaceAll("%d", i + "").replace("%s", dichString));
                }
            } else {
                String flag = preferenceHelper.getCurrentFlag();
                for (int i = 0; i < nguyenTheLinh.size(); i++) {
                    dich.append(String.format(tagLiJa, nguyenTheLinh.get(i)));
                    dich.append(String.format(tagLiOther, flag +" "+ (map.containsKey(i) ? TextUtils.htmlEncode(map.get(i).trim().replaceAll("^\"", "").replaceAll("\"$", "")) : "")));
                }
            }
        }

        String html = newsTranslateHtml.replace("<nguyenthelinh>", dich.toString()).replace("<myLetterSpacing>", preferenceHelper.getLetterSpacing());
        html = html.replaceAll("<myFontSize>", String.valueOf(fontSize))
                .replaceAll("<bodyColor>", getBodyColor())
                .replaceAll("<linkColor>", getLinkColor())
                .replaceAll("<rubyColor>", getRubyColor())
                .replaceAll("<backgroundColorTextarea>", getBackgroundColorTextarea());
        return html;
    }

    /**
     * The article's sentences as the listen badge of NewsActivity counts them: the parts between
     * line breaks and paragraphs (runs of <br> count once), blank parts left out. Example:
     * "T<br><p>A</p><p>B</p>" gives T, A and B.
     */
    public static List<String> splitSentences(String html) {
        List<String> sentences = new ArrayList<>();
        if (html == null) return sentences;
        String content = html.replaceAll("(<br>){2,}", "<br>").replace("<p>", "").replace("</p>", "<br>");
        for (String part : content.split("<br>")) {
            // A part counts as blank when only whitespace remains after stripping tags, as in "<b>
            // </b>". Kept parts keep their tags.
            if (!part.replaceAll("<[^>]*>", "").trim().isEmpty()) sentences.add(part.trim());
        }
        return sentences;
    }

    /**
     * Fills the sentence template with sandk. Text is two sizes above the stored font size, and
     * the body color placeholder gets the title color.
     */
    public String stringSentenceHtml(String sandk){
        int fontSize = preferenceHelper.getFontSize();
        String html = newSentenceHtml
                .replace("<sandk>", sandk)
                .replace("<myLetterSpacing>", preferenceHelper.getLetterSpacing())
                .replaceAll("<myFontSize>", String.valueOf(fontSize + 2))
                .replaceAll("<bodyColor>", getTitleColor())
                .replaceAll("<dateColor>", getDateColor())
                .replaceAll("<linkColor>", getLinkColor())
                .replaceAll("<rubyColor>", getRubyColor());

        return html;
    }
}
