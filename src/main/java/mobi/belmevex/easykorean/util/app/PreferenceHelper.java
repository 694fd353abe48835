/*
 * Keeps the app's per-user settings and counters in one Android SharedPreferences file chosen by
 * the caller, with one typed getter and setter pair per key. The settings cover language choice,
 * reading and audio options, news filters, a daily streak, a daily free-news quota, premium
 * status, ad configuration and which tips have been shown. Reads fall back to fixed defaults when
 * a key was never written. Writes go through apply(), so the in-memory value changes at once and
 * the disk write happens in the background. setStreak is the one method that also resets the news
 * quota, which isLimitFreeNews and addLimitCount then count against. Many methods return a default
 * when no preferences file could be opened, but several read it without that check.
 */
package mobi.belmevex.easykorean.util.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.util.language.LanguageHelper;

/**
 * Each instance is bound to the single preference file named at construction, and two instances
 * with the same name see the same data.
 */
public class PreferenceHelper {

    /**
     * Needed by getCurrentLanguagePosition for its default, by isNightMode for the system
     * configuration, and by getDeviceId for the content resolver; it stays null when the
     * constructor was given null.
     */
    public Context context;

    /**
     * Left null when the constructor got a null context; methods that use it without a null check
     * therefore require a non-null context at construction.
     */
    private SharedPreferences sharedPreferences = null;

    private final String kStreakDay = "kStreakDay";
    private final String kStreakCount = "kStreakCount";
    private final String kTimeOnApp = "kTimeOnApp";
    private final String kUserProfile = "kUserProfile";
    private final String KImportedHSKOrTOCFL = "KImportedHSKOrTOCFL";
    private final String kLetterSpacing = "kLetterSpacing";
    private final String kLimitCount = "kLimitCount";
    private final String kNotSure = "kNotSure";
    private final String kDontKnow = "kDontKnow";
    private final String kRemember = "kRemember";
    private final String kLimitNews = "kLimitNews";
    private final String kSortingNote = "kSortingNote";
    /**
     * The stored key is the string value, not the constant's name, so changing the value would
     * leave previously saved data under the old key.
     */
    private final String kRequestAudioName = "KrequestName";
    private final String kRequestAudioFile = "kRequestAudioFile";
    private final String kFlashcardSettings = "kFlashcardSettings";
    private final String kProbPremium = "kProbPremium";

    /**
     * The name selects the preference file, and MODE_PRIVATE limits it to this app; with a null
     * context the method returns before assigning either field.
     */
    public PreferenceHelper(Context context, String name){

        if (context == null) return;
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.context = context;
    }

    /* START - handle multi language */

    public String getCurrentLanguageName(){
        if(sharedPreferences == null){
            return "English";
        }
        // LIST_LANGUAGE is indexed by the stored position, with column 0 read as the code, 1 as
        // the name and 4 as the flag; the position is not range-checked, so
        // setCurrentLanguagePosition must be given a valid row index.
        return LanguageHelper.LIST_LANGUAGE[getCurrentLanguagePosition()][1];
    }

    public String getCurrentFlag(){
        if(sharedPreferences == null){
            // Fallback flag text used only when no preference file is open.
            return "\uD83C\uDFF4\uDB40\uDC67\uDB40\uDC62\uDB40\uDC65\uDB40\uDC6E\uDB40\uDC67\uDB40\uDC7F";
        }
        return LanguageHelper.LIST_LANGUAGE[getCurrentLanguagePosition()][4];
    }

    public String getCurrentLanguageCode(){
        if(sharedPreferences == null){
            return "en";
        }
        return LanguageHelper.LIST_LANGUAGE[getCurrentLanguagePosition()][0];
    }

    public int getCurrentLanguagePosition(){
        // Hard-coded fallback position, the same number getValueRestartChangeLanguage uses as its
        // default.
        if(sharedPreferences == null) return 19;
        // LanguageHelper supplies the default only while "positionLanguage" has never been
        // written.
        return sharedPreferences.getInt("positionLanguage", LanguageHelper.getDefaultPositionLanguage(context));
    }

    public void setCurrentLanguagePosition(int languagePosition){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putInt("positionLanguage", languagePosition).apply();

        // The exception is swallowed, so the new position stays saved even when WordReviewDB
        // cannot be cleared at this point (at start-up AnalyticsApp clears it once it is open).
        try {
            WordReviewDB.clearMeaning();
        } catch (IllegalStateException e){

        }
    }

    public boolean isEnglishOrChinese(){
        // True only for the exact code "en", which is also what getCurrentLanguageCode returns
        // when no preference file is open.
        return getCurrentLanguageCode().equals("en");
    }

    public boolean isVietNamese(){
        return getCurrentLanguageCode().equals("vi");
    }

    /* END - handle multi language */

    public int getCountOpenApp(){
        if(sharedPreferences == null){
            return 0;
        }
        // A plain stored number; setCountOpenApp overwrites it, so any counting is done by the
        // caller.
        return sharedPreferences.getInt("NUM_OPEN_APP", 0);
    }

    public void setCountOpenApp(int count){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putInt("NUM_OPEN_APP", count).apply();
    }

    public String getSortLevelWordReview(){
        if(sharedPreferences == null){
            return null;
        }
        // Returns the raw array-shaped string for the caller to parse, "[1,2,0]" when unset and
        // null when no preference file is open.
        return sharedPreferences.getString("SortLevelWordReview", "[1,2,0]");
    }

    public void setSortLevelWordReview(String sort){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putString("SortLevelWordReview", sort).apply();
    }

    public void setShowLevelWordReview(boolean isChecked, int id){
        if(sharedPreferences == null) return;
        // One key per level id, e.g. id 2 is stored as "ShowLevelWordReview-2";
        // isShowLevelWordReview defaults to true, so levels never toggled are shown.
        sharedPreferences.edit().putBoolean("ShowLevelWordReview-" + id, isChecked).apply();
    }

    public boolean isShowLevelWordReview(int id){
        if(sharedPreferences == null){
            return true;
        }
        return sharedPreferences.getBoolean("ShowLevelWordReview-" + id, true);
    }

    public String getUserName(){
        if(sharedPreferences == null){
            return "Anonymous";
        }

        // A name inside the stored user JSON wins over the separate "USER_NAME" key, so a value
        // written by setUserName is returned only when the user data has no name.
        User userData = getUserData();
        if(Objects.nonNull(userData) && Objects.nonNull(userData.getName())){
            return userData.getName();
        }
        return sharedPreferences.getString("USER_NAME", "Anonymous");
    }

    public void setUserName(String username){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putString("USER_NAME", username).apply();
    }

    private boolean isMachineVoice(){
        return sharedPreferences.getBoolean("isMachineVoice", false);
    }

    public int getTalkId(){
        if(sharedPreferences == null){
            return 0;
        }
        int value = sharedPreferences.getInt("talkId", 0);
        // Stored values above 1 become 0, e.g. a stored 2 reads as 0, so a non-negative stored
        // value always yields 0 or 1.
        return value > 1 ? 0 : value;
    }

    public void setTalkId(int talkId){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putInt("talkId", talkId).apply();
    }

    public boolean isShowTipMachineVoice(){
        // Reads the key spelled "tip_machine_void"; the setter below writes the same spelling.
        return sharedPreferences != null && sharedPreferences.getBoolean("tip_machine_void", false);
    }

    public void setShowTipMachineVoice(boolean isShow){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("tip_machine_void", isShow).apply();
    }

    public boolean isExistDBGrammar(){
        return sharedPreferences != null && sharedPreferences.getBoolean("isExistDBGrammar", false);
    }

    public void setExistDBGrammar(Boolean existDBGrammar){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("isExistDBGrammar", existDBGrammar).apply();
    }

    public boolean isRandomWord(){
        return sharedPreferences != null && sharedPreferences.getBoolean("RandomWord", false);
    }

    public void setRandomWord(Boolean random){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("RandomWord", random).apply();
    }

    public int getCountShowMaziiAds(){
        if(sharedPreferences == null){
            return 0;
        }
        return sharedPreferences.getInt("CLICK_ADS_MAZII", 0);
    }

    public void setCountShowMaziiAds(int time){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putInt("CLICK_ADS_MAZII", time).apply();
    }

    public int getTypeNotification(){
        if(sharedPreferences == null){
            return 1;
        }
        return sharedPreferences.getInt("typeNotification", 1);
    }

    public void setTypeNotification(int type){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putInt("typeNotification", type).apply();
    }

    public int getTypePlayAudioManager(){
        // Reads without the null check, so a preference file must be open.
        return sharedPreferences.getInt("typePlayAudioManager", 0);
    }

    public void setTypePlayAudioManager(int type){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putInt("typePlayAudioManager", type).apply();
    }

    public boolean isEnalbleClickHighlight(){
        return sharedPreferences.getBoolean("enableClickHighlight", true);
    }

    public void setEnableClickHighlight(boolean isEnable){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("enableClickHighlight", isEnable).apply();
    }

    public List<Integer> getFilterSourceNews(boolean isDifficult) {
        String key = "FilterSourceNews";
        // The key is "FilterSourceNewsDiff" or "FilterSourceNewsEasy", holding a JSON array of
        // ids; an unset key gives "[]" and an empty list, and the TypeToken keeps the element type
        // as Integer for Gson.
        String list = sharedPreferences.getString(key.concat(isDifficult ? "Diff" : "Easy"), "[]");

        return new Gson().fromJson(list, new TypeToken<List<Integer>>(){}.getType());
    }

    /**
     * Gson serialises a null list as the text "null", which getFilterSourceNews then parses back
     * to null rather than an empty list.
     */
    public void setFilterSourceNews(List<Integer> list, boolean isDifficult) {
        String key = "FilterSourceNews";
        sharedPreferences.edit()
                .putString(key.concat(isDifficult ? "Diff" : "Easy"), new Gson().toJson(list))
                .apply();
    }

    /**
     * Same storage scheme as the source filter, with "FilterTopicNews" as the key prefix.
     */
    public List<Integer> getFilterTopicNews(boolean isDifficult) {
        String key = "FilterTopicNews";
        String list = sharedPreferences.getString(key.concat(isDifficult ? "Diff" : "Easy"), "[]");

        return new Gson().fromJson(list, new TypeToken<List<Integer>>(){}.getType());
    }

    public void setFilterTopicNews(List<Integer> list, boolean isDifficult) {
        String key = "FilterTopicNews";
        sharedPreferences.edit()
                .putString(key.concat(isDifficult ? "Diff" : "Easy"), new Gson().toJson(list))
                .apply();
    }

    public String getOfflineDict(){
        // Until a dictionary is stored, the result follows the current language code, so changing
        // language changes this default.
        return sharedPreferences.getString("OfflineDictionary", getCurrentLanguageCode());
    }

    public void setOfflineDict(String dict){
        sharedPreferences.edit().putString("OfflineDictionary", dict).apply();
    }

    public int getBadgeJLPT(){
        return sharedPreferences.getInt("BadgeJlpt", 0);
    }

    public void setBadgeJLPT(int badge){
        sharedPreferences.edit().putInt("BadgeJlpt", badge).apply();
    }

    public String getMaziiUrl(){
        // The built-in default is returned until setMaziiUrl stores a replacement.
        return sharedPreferences.getString("BASE_MAZII_URL", "http://dictionary.example/api/");
    }

    public void setMaziiUrl(String url){
        sharedPreferences.edit().putString("BASE_MAZII_URL", url).apply();
    }

    public String getTotalNews(){
        return sharedPreferences.getString("TOTAL_NEWS", "");
    }

    public void setTotalNews(String url){
        sharedPreferences.edit().putString("TOTAL_NEWS", url).apply();
    }

    public String getGgImagePattern(){
        // The stored value is a regular expression whose single capture group (.+?) takes the src
        // attribute of a matching img tag; the setter lets the pattern be replaced without
        // changing code.
        return sharedPreferences.getString("GG_IMG_PATTERN", "<img class=\"yWs4tf\" alt=\"\" src=\"(.+?)\"\\/>");
    }

    public void setGgImagePattern(String url){
        sharedPreferences.edit().putString("GG_IMG_PATTERN", url).apply();
    }

    public boolean isYoutubeAppExist(){
        // Treated as present when no preference file is open or the key was never written.
        return  sharedPreferences == null
                || sharedPreferences.getBoolean("existYoutube", true);
    }

    public void setYoutubeAppExist(Boolean existYoutube){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("existYoutube", existYoutube).apply();
    }

    public int getStreak(){
        return sharedPreferences.getInt(kStreakCount, 0);
    }

    // returns true when a new day has started since the last recorded streak day
    public boolean setStreak(){
        // 0 means no streak day was ever recorded, so the streak starts at 1 and today is stamped;
        // false is returned because the first recorded day is not counted as a new day.
        long old = sharedPreferences.getLong(kStreakDay, 0);
        if(old == 0){
            sharedPreferences.edit().putInt(kStreakCount, 1).apply();
            sharedPreferences.edit().putLong(kStreakDay, System.currentTimeMillis()).apply();
            return false;
        }

        // Both instants are cut to local midnight so that the difference counts calendar days
        // rather than 24-hour spans; e.g. a stamp at 23:50 yesterday and a call at 00:10 today
        // give diff 1 after only 20 minutes.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date todayWithZeroTime = c.getTime();

        c.setTime(new Date(old));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date oldWithZeroTime = c.getTime();

        // whole days between the two dates, rounded to absorb DST shifts
        int diff = (int) Math.round((todayWithZeroTime.getTime() - oldWithZeroTime.getTime()) / (double) (24 * 60 * 60 * 1000));
        // diff 1 extends the streak, e.g. 4 becomes 5; diff above 1 means at least one day was
        // skipped, so the count restarts at 1.
        if(diff == 1){
            int count = getStreak();
            sharedPreferences.edit().putInt(kStreakCount, ++count).apply();
        } else if(diff > 1){
            sharedPreferences.edit().putInt(kStreakCount, 1).apply();
        }

        // With diff 0 or negative (same day, or the clock moved back), the stamp and quota are
        // left alone and false is returned; on a new day the stamp moves to now and the daily news
        // quota is reset to zero.
        if(diff >= 1){
            sharedPreferences.edit().putLong(kStreakDay, System.currentTimeMillis()).apply();
            setLimitCount(0);
            return true;
        }
        return false;
    }

    public long getTimeOnApp(){
        return sharedPreferences.getLong(kTimeOnApp, 0);
    }

    /**
     * Adds t to the stored total instead of replacing it, e.g. a stored 1000 and t 500 give 1500.
     */
    public void setTimeOnApp(long t){
        long old = getTimeOnApp();
        sharedPreferences.edit().putLong(kTimeOnApp, old + t).apply();
    }

    public boolean isImportWordHSKOrTOCFL(int id){
        // The id is appended to the prefix, e.g. id 3 reads "KImportedHSKOrTOCFL3"; unset ids read
        // false.
        return sharedPreferences.getBoolean(KImportedHSKOrTOCFL + id, false);
    }

    public void setImportedHSKOrTOCFL(int id, boolean value){
        sharedPreferences.edit().putBoolean(KImportedHSKOrTOCFL + id, value).apply();
    }

    public String getLetterSpacing(){
        // Stored as text with "1" as default, so callers parse it themselves.
        return sharedPreferences.getString(kLetterSpacing, "1");
    }

    public void setLetterSpacing(String space){
        sharedPreferences.edit().putString(kLetterSpacing, space).apply();
    }

    public boolean isLimitFreeNews(){
        // Premium status here comes from the stored user JSON, not from isPremiumUser; otherwise
        // reading is allowed while fewer than 5 have been counted today, e.g. count 4 gives true
        // and 5 gives false.
        boolean isPremium = getUserData().isUserPremium();
        return isPremium || sharedPreferences.getInt(kLimitCount, 0) < 5;
    }

    public void setLimitCount(int count){
        sharedPreferences.edit().putInt(kLimitCount, count).apply();
    }

    /**
     * Increments the stored count and returns what remains of 5, e.g. stored 2 becomes 3 and 2 is
     * returned; past the limit the result goes negative, e.g. stored 5 returns -1.
     */
    public int addLimitCount(){
        int oldCount = sharedPreferences.getInt(kLimitCount, 0);
        setLimitCount(++oldCount);
        return 5 - oldCount;
    }

    /**
     * Subtracts with no lower bound, so the count can drop below zero and grant extra reads.
     */
    public void minusLimitCount(int value){
        int oldCount = sharedPreferences.getInt(kLimitCount, 0);
        setLimitCount(oldCount - value);
    }

    public boolean getDontKnow(){
        // The "don't know" and "not sure" options default to on and "remember" defaults to off;
        // the setter's parameter is stored under kDontKnow whatever its name.
        return sharedPreferences.getBoolean(kDontKnow, true);
    }

    public void setDontKnow(boolean duplicate){
        sharedPreferences.edit().putBoolean(kDontKnow, duplicate).apply();
    }

    public boolean getNotSure(){
        return sharedPreferences.getBoolean(kNotSure, true);
    }

    public void setNotSure(boolean notSure){
        sharedPreferences.edit().putBoolean(kNotSure, notSure).apply();
    }

    public boolean getRemember(){
        return sharedPreferences.getBoolean(kRemember, false);
    }

    public void setRemember(boolean remember){
        sharedPreferences.edit().putBoolean(kRemember, remember).apply();
    }

    public boolean isLimitServerNews(){
        return sharedPreferences.getBoolean(kLimitNews, false);
    }

    public void setLimitServerNews(boolean limit){
        sharedPreferences.edit().putBoolean(kLimitNews, limit).apply();
    }

    public int getSortingNote(){
        return sharedPreferences.getInt(kSortingNote, 0);
    }

    public void setSortingNote(int sort){
        sharedPreferences.edit().putInt(kSortingNote, sort).apply();
    }

    public int getCurrentHSKId(){
        return sharedPreferences.getInt("CURRENT_HSK_ID", 0);
    }

    public void setCurrentHSKId(int hskId){
        sharedPreferences.edit().putInt("CURRENT_HSK_ID", hskId).apply();
    }

    public Integer getScreenWidth(){
        // Boxes the stored int; 0 means setScreenSize has not run yet.
        return sharedPreferences.getInt("SCREEN_WIDTH", 0);
    }

    public Integer getScreenHeight(){
        return sharedPreferences.getInt("SCREEN_HEIGHT", 0);
    }

    public void setScreenSize(int width, int height){
        // Two separate edits, each applied on its own.
        sharedPreferences.edit().putInt("SCREEN_WIDTH", width).apply();
        sharedPreferences.edit().putInt("SCREEN_HEIGHT", height).apply();
    }

    public void setIsOcrDataExist(boolean isExist){
        sharedPreferences.edit().putBoolean("isOcrDataExist", isExist).apply();
    }

    public boolean isOcrDataExist(){
        return sharedPreferences.getBoolean("isOcrDataExist", false);
    }

    public User getUserData() {
        // An unset key yields "{}", and setUserData(null) also writes "{}", so cleared and
        // never-set user data read the same.
        String json = sharedPreferences.getString("userData", "{}");
        return User.Companion.create(json);
    }

    public void setUserData(User user) {
        String json;
        if (Objects.isNull(user))
            json = "{}";
        else
            json = user.toJson();

        sharedPreferences.edit().putString("userData", json).apply();
    }

    public boolean getFlashcardSettings(String keySetting, boolean defaultKey){
        String key = kFlashcardSettings;
        // The key joins the prefix, the setting name and "true" or "false", so each setting has
        // two independent slots; the default is true for "w" or when defaultKey is false, e.g.
        // ("a", true) reads "kFlashcardSettingsatrue" with default false, while ("a", false)
        // defaults to true.
        boolean def = keySetting.equals("w") || !defaultKey;
        return sharedPreferences.getBoolean(key + keySetting + defaultKey, def);
    }

    public void setFlashcardSettings(String keySetting, boolean defaultKey, boolean value){
        sharedPreferences.edit().putBoolean(kFlashcardSettings + keySetting + defaultKey, value).apply();
    }

    public String getLearningLevelLabel(){
        // Fixed label that no preference can change.
        return "TOPIK";
    }

    public boolean isPremiumProb(){
        // Compares the stored probability with a fresh uniform draw in [0, 1): a stored 1 always
        // gives true, 0.3 gives true about 30% of the time, and the default 1 makes it true until
        // a smaller value is stored.
        float prob = sharedPreferences.getFloat(kProbPremium, 1f);
        return prob >= new Random().nextFloat();
    }

    public void setPremiumProb(float prob){
        sharedPreferences.edit().putFloat(kProbPremium, prob).apply();
    }

    /* START - handle for premium version */
    private boolean isPremium() {
        if(sharedPreferences == null)
            return false;
        return sharedPreferences.getBoolean("isPremium",false);
    }

    public void setPremium(Boolean isPremium) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putBoolean("isPremium",isPremium).apply();
    }

    public boolean isPremiumDay() {
        if(sharedPreferences == null)
            return false;
        // The premium day is an expiry time in milliseconds since the epoch; premium holds only
        // while that time is still in the future, and the unset value 0 is always in the past.
        return getPremiumDay() > System.currentTimeMillis();
    }

    public long getPremiumDay() {
        return sharedPreferences.getLong("isPremiumDay",0L);
    }

    public void setPremiumDay(Long timeStamp) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putLong("isPremiumDay",timeStamp).apply();
    }
    /* END - handle for premium version */

    public boolean isPremiumUser() {
        // Premium from either the permanent flag or an unexpired premium day.
        return isPremium() || isPremiumDay();
    }

    public int getShowUnderLineHighLightLevel() {
        if(sharedPreferences == null)
            return 1;
        return sharedPreferences.getInt("showUnderlineHighlightLevel",1);
    }

    public void setShowUnderLineHighLightLevel(int isShowUnderlineHighlight) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putInt("showUnderlineHighlightLevel",isShowUnderlineHighlight).apply();
    }

    public boolean isNightMode() {
        if(sharedPreferences == null)
            return false;
        // Masking uiMode keeps only the night bits; the system state supplies just the default,
        // and an explicit "cb_black" value overrides it; an undefined system mode counts as not
        // night.
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        boolean defaultValue;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                defaultValue = false;
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                defaultValue = true;
                break;
            default:
                defaultValue = false;
        }
        return sharedPreferences.getBoolean("cb_black", defaultValue);
    }

    public void setNightMode(Boolean isNightMode) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putBoolean("cb_black",isNightMode).apply();
    }

    public boolean isAutoNightMode() {
        if(sharedPreferences == null)
            return false;
        return sharedPreferences.getBoolean("autoNightMode",false);
    }

    public void setAutoNightMode(Boolean isAutoNightMode) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putBoolean("autoNightMode",isAutoNightMode).apply();
    }

    public int getFontSize() {
        if(sharedPreferences == null)
            return 16;
        return sharedPreferences.getInt("fontSize",16);
    }

    public void setFontSize(int fontSize) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putInt("fontSize",fontSize).apply();
    }

    public float getBanner() {
        if(sharedPreferences == null)
            return 1f;
        // getFloat throws ClassCastException when the key holds a value of another type, and in
        // that case the default 1 is returned instead.
        try {
            return sharedPreferences.getFloat("banner",1f);
        }catch (ClassCastException e){
            return 1f;
        }
    }

    public void setBanner(float banner) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putFloat("banner",banner).apply();
    }

    public float getInterstitial() {
        if(sharedPreferences == null)
            return 1f;
        // Unlike getBanner, a value of another type under this key is not caught here.
        return sharedPreferences.getFloat("interstitial",1f);
    }

    public boolean isRestartChangeLanguage(){
        return sharedPreferences.getBoolean("isRestartChangeLanguage", false);
    }

    public void setRestartChangeLanguage(Boolean isRestart){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("isRestartChangeLanguage", isRestart).apply();
    }

    public int getValueRestartChangeLanguage() {
        // Reads without the null check; the default matches the fallback language position.
        return sharedPreferences.getInt("valueRestartChangeLanguage", 19);
    }

    public void setValueRestartChangeLanguage(int id){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putInt("valueRestartChangeLanguage", id).apply();
    }

    public void setInterstitial(float interstitial) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putFloat("interstitial",interstitial).apply();
    }

    public String getDeviceId() {
        if(sharedPreferences == null)
            return null;
        // A cached id is returned as stored; on first use ANDROID_ID is read and cached, and
        // because storing a null string removes the key, a null id is looked up again on the next
        // call.
        if(sharedPreferences.contains("deviceId"))
            return sharedPreferences.getString("deviceId", null);

        String deviceId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        sharedPreferences.edit().putString("deviceId",deviceId).apply();
        return deviceId;
    }

    public int getAdpress() {
        if(sharedPreferences == null)
            return 3600000;
        // The same default is returned with no preference file open and with the key unset.
        return sharedPreferences.getInt("adpress",3600000);
    }

    public void setAdPress(int adPress) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putInt("adpress",adPress).apply();
    }

    public int getIntervalAdsInter() {
        if(sharedPreferences == null)
            return 300000;
        // Same default rule as getAdpress.
        return sharedPreferences.getInt("intervalAdsInter", 300000);
    }

    public void setIntervalAdsInter(int intervalAdsInter) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putInt("intervalAdsInter",intervalAdsInter).apply();
    }

    public String getIdBanner() {
        if(sharedPreferences == null)
            return "YOUR_ADMOB_BANNER_ID";
        // The same literal serves as default with no preference file open and with the key unset;
        // the setter stores the value to use instead.
        return sharedPreferences.getString("idBanner","YOUR_ADMOB_BANNER_ID");
    }

    public void setIdBanner(String idBanner) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putString("idBanner",idBanner).apply();
    }

    public String getIdInter() {
        if(sharedPreferences == null)
            return "YOUR_ADMOB_INTERSTITIAL_ID";
        return sharedPreferences.getString("idInterstitial","YOUR_ADMOB_INTERSTITIAL_ID");
    }

    public void setIdInter(String idInterstitial) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putString("idInterstitial",idInterstitial).apply();
    }

    public String getIdNative() {
        if(sharedPreferences == null)
            return "YOUR_ADMOB_NATIVE_ID";
        return sharedPreferences.getString("idNativeAds","YOUR_ADMOB_NATIVE_ID");
    }

    public void setIdNative(String idNativeAds) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putString("idNativeAds",idNativeAds).apply();
    }

    public long getLastTimeClickAds() {
        if(sharedPreferences == null)
            return 0L;
        // 0 means no time was recorded yet.
        return sharedPreferences.getLong("lastTimeClickAds",0L);
    }

    public void setLastTimeClickAds(long lastTimeClickAds) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putLong("lastTimeClickAds",lastTimeClickAds).apply();
    }

    public long getLastTimeShowAdsInter() {
        if(sharedPreferences == null)
            return 0L;
        // 0 means no time was recorded yet.
        return sharedPreferences.getLong("lastTimeShowAdsInter", 0L);
    }

    public void setLastTimeShowAdsInter(long lastTimeShowAdsInter) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putLong("lastTimeShowAdsInter",lastTimeShowAdsInter).apply();
    }

    public boolean showedTipMain() {
        if(sharedPreferences == null)
            return false;
        return sharedPreferences.getBoolean("tip_main",false);
    }

    public void setShowedTipMain(boolean showedTip) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putBoolean("tip_main",showedTip).apply();
    }

    public boolean showedTipNews(){
        if(sharedPreferences == null)
            return false;
        return sharedPreferences.getBoolean("tip_news",false);
    }

    public void setShowedTipNews(boolean showedTip) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putBoolean("tip_news",showedTip).apply();
    }

    public boolean showedTipListenRepeat() {
        if(sharedPreferences == null)
            return false;
        return sharedPreferences.getBoolean("tip_listen_repeat",false);
    }

    public String getIdReward() {
        if(sharedPreferences == null)
            return "YOUR_ADMOB_REWARD_ID";
        // Reads the "idReward" key with the same default rule as the other ad ids.
        return sharedPreferences.getString("idReward","YOUR_ADMOB_REWARD_ID");
    }

    public void setShowedTipListenRepeat(boolean showedTip) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putBoolean("tip_listen_repeat",showedTip).apply();
    }

    public boolean showedTipWordReview() {
        if(sharedPreferences == null)
            return false;
        return sharedPreferences.getBoolean("tip_word_review",false);
    }

    public void setShowedTipWordReview(boolean showedTip) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putBoolean("tip_word_review",showedTip).apply();
    }

    public boolean showedTipTranslate() {
        if(sharedPreferences == null)
            return false;
        return sharedPreferences.getBoolean("tip_translate",false);
    }

    public void setShowedTipTranslate(boolean showedTip) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putBoolean("tip_translate",showedTip).apply();
    }

    public int getTipTutorialCard() {
        if(sharedPreferences == null) return 0;
        // A stored step number for the card tutorial, starting from 0.
        return sharedPreferences.getInt("card_tutorial",0);
    }

    public void setTipTutorialCard(int card) {
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putInt("card_tutorial",card).apply();
    }

    public boolean isShowTipFavorite(){
        return sharedPreferences != null && sharedPreferences.getBoolean("TIP_FAVORITE", false);
    }

    public void setShowTipFavorite(boolean isShow){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("TIP_FAVORITE", isShow).apply();
    }

    public boolean isShowTipExample(){
        return sharedPreferences != null && sharedPreferences.getBoolean("TIP_EXAMPLE", false);
    }

    public void setShowTipFExample(boolean isShow){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("TIP_EXAMPLE", isShow).apply();
    }

    public int getAudioSpeed() {
        if(sharedPreferences == null)
            return 10;
        // The audio speed is stored under the key "spinner", default 10.
        return sharedPreferences.getInt("spinner",10);
    }

    public void setAudioSpeed(int speedAudio) {
        if (sharedPreferences == null)
            return;
        sharedPreferences.edit().putInt("spinner", speedAudio).apply();
    }

    public boolean isReplayAudio(){
        // Reads without the null check, defaulting to true.
        return sharedPreferences.getBoolean("replay", true);
    }

    public void setReplayAudio(Boolean isReplay){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("replay", isReplay).apply();
    }

    public boolean isAutoScroll(){
        if(sharedPreferences == null) return false;
        return sharedPreferences.getBoolean("isAutoScroll", false);
    }

    public void setAutoScroll(Boolean isAutoScroll){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("isAutoScroll", isAutoScroll).apply();
    }

    public void increaseNumShowFullAds(){
        if(sharedPreferences == null) return;
        // Reads the count, adds one and writes it back; without a preference file nothing happens.
        int currentNum = getNumShowFullAds();
        sharedPreferences.edit().putInt("NUM_SHOW_FULL_ADS", ++currentNum).apply();
    }

    public int getNumShowFullAds(){
        // Reads without the null check, so increaseNumShowFullAds's guard does not cover direct
        // calls here.
        return sharedPreferences.getInt("NUM_SHOW_FULL_ADS", 0);
    }

    public void setShowingBannerAds(Boolean isShowing){
        if(sharedPreferences == null) return;
        sharedPreferences.edit().putBoolean("isShowingBanner", isShowing).apply();
    }

    public boolean getShowingBannerAds(){
        // Reads without the null check, defaulting to false.
        return sharedPreferences.getBoolean("isShowingBanner", false);
    }
}
