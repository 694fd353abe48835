package mobi.belmevex.easykorean.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.model.news.FavoriteNewsItem;
import mobi.belmevex.easykorean.model.news.FavoriteNewsItem_Table;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.model.news.NewsTranslationItem;
import mobi.belmevex.easykorean.model.news.NewsTranslationItem_Table;
import mobi.belmevex.easykorean.model.news.SeenNewsItem;
import mobi.belmevex.easykorean.model.news.SeenNewsItem_Table;
import mobi.belmevex.easykorean.model.news.translation.NewsTranslation;

/**
 * Static DBFlow access to the news kept on this device: the articles read (SeenNewsItem, saved by
 * the news lists), the favourite articles and the articles' translations.
 */
public class NewsOfflineDB {
    static final String NAME = "NewsOfflineDB";
    public static final int VERSION = 1;

    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static boolean checkSeen(String newsId) {
        return SQLite.selectCountOf().from(SeenNewsItem.class)
                .where(SeenNewsItem_Table.id.eq(newsId)).hasData();
    }

    public static int getNumNewsReaded() {
        return (int) SQLite.selectCountOf().from(SeenNewsItem.class).count();
    }

    /**
     * The articles last read in the 24 hours from startOfDay (epoch milliseconds).
     */
    public static int getNumNewsReadedDay(long startOfDay) {
        return (int) SQLite.selectCountOf().from(SeenNewsItem.class)
                .where(SeenNewsItem_Table.date.greaterThanOrEq(startOfDay))
                .and(SeenNewsItem_Table.date.lessThan(startOfDay + DAY))
                .count();
    }

    /**
     * Ids of the articles read, last read first.
     */
    public static List<String> getSeenNewsIds(int offset, int limit) {
        List<String> ids = new ArrayList<>();
        for (SeenNewsItem item : SQLite.select().from(SeenNewsItem.class)
                .orderBy(SeenNewsItem_Table.date, false).limit(limit).offset(offset).queryList()) {
            ids.add(item.getId());
        }
        return ids;
    }

    public static boolean checkFavorite(String newsId) {
        return SQLite.selectCountOf().from(FavoriteNewsItem.class)
                .where(FavoriteNewsItem_Table.id.eq(newsId)).hasData();
    }

    public static int getNumFavoriteNews() {
        return (int) SQLite.selectCountOf().from(FavoriteNewsItem.class).count();
    }

    /**
     * Keeps the whole article, under its id and its type ("easy" or "difficult").
     */
    public static boolean saveFavoriteNews(News news) {
        FavoriteNewsItem item = new FavoriteNewsItem(news.getIdParent(), news.getValue().getType(),
                news.toJson(), System.currentTimeMillis());
        return FlowManager.getModelAdapter(FavoriteNewsItem.class).save(item);
    }

    public static boolean deleteFavoriteNews(String newsId) {
        FavoriteNewsItem item = new FavoriteNewsItem(newsId, null, null, 0);
        return FlowManager.getModelAdapter(FavoriteNewsItem.class).delete(item);
    }

    /**
     * The favourite articles of one type, last added first.
     */
    public static List<News> getFavoriteNews(String type, int offset, int limit) {
        List<News> news = new ArrayList<>();
        for (FavoriteNewsItem item : SQLite.select().from(FavoriteNewsItem.class)
                .where(FavoriteNewsItem_Table.type.eq(type))
                .orderBy(FavoriteNewsItem_Table.date, false).limit(limit).offset(offset).queryList()) {
            news.add(News.Companion.create(item.getJson()));
        }
        return news;
    }

    /**
     * The translations kept for the article in that language; empty when none are.
     */
    public static List<NewsTranslation> getTranslationOfflineById(String newsId, String langCode) {
        NewsTranslationItem item = SQLite.select().from(NewsTranslationItem.class)
                .where(NewsTranslationItem_Table.id.eq(newsId + "|" + langCode)).querySingle();
        if (item == null) return new ArrayList<>();
        return new Gson().fromJson(item.getJson(), new TypeToken<List<NewsTranslation>>() {
        }.getType());
    }

    /**
     * Keeps the article's translations in that language in place of those kept before, with the
     * ids of their authors (the "author": {"id": ...} of each).
     */
    public static boolean saveNewsTranslation(String newsId, String langCode, List<NewsTranslation> translations) {
        Gson gson = new Gson();
        StringBuilder authors = new StringBuilder(",");
        for (NewsTranslation translation : translations) {
            JsonElement author = gson.toJsonTree(translation).getAsJsonObject().get("author");
            if (author != null && author.isJsonObject() && author.getAsJsonObject().has("id")) {
                authors.append(author.getAsJsonObject().get("id").getAsString()).append(",");
            }
        }
        NewsTranslationItem item = new NewsTranslationItem(newsId + "|" + langCode, authors.toString(),
                gson.toJson(translations), System.currentTimeMillis());
        return FlowManager.getModelAdapter(NewsTranslationItem.class).save(item);
    }

    /**
     * The kept translations (an article in a language) that the user wrote.
     */
    public static int getNumTranslationHistory(String userId) {
        return (int) SQLite.selectCountOf().from(NewsTranslationItem.class)
                .where(NewsTranslationItem_Table.authors.like("%," + userId + ",%")).count();
    }

    /**
     * Ids of the articles with a kept translation that the user wrote, last kept first.
     */
    public static List<String> getTranslatedNewsIds(String userId, int offset, int limit) {
        List<String> ids = new ArrayList<>();
        for (NewsTranslationItem item : SQLite.select().from(NewsTranslationItem.class)
                .where(NewsTranslationItem_Table.authors.like("%," + userId + ",%"))
                .orderBy(NewsTranslationItem_Table.date, false).limit(limit).offset(offset).queryList()) {
            String newsId = item.getId().substring(0, item.getId().lastIndexOf('|'));
            if (!ids.contains(newsId)) ids.add(newsId);
        }
        return ids;
    }
}
