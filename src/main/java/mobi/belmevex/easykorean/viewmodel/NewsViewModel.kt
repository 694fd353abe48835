package mobi.belmevex.easykorean.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.base.BaseViewModel
import mobi.belmevex.easykorean.database.NewsOfflineDB
import mobi.belmevex.easykorean.model.news.DetailNews
import mobi.belmevex.easykorean.model.news.News
import mobi.belmevex.easykorean.model.news.translation.NewsTranslation
import mobi.belmevex.easykorean.util.eventbus.EventBusState
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

import org.greenrobot.eventbus.EventBus

import java.io.IOException

/**
 * News lists (easy or difficult, filtered by the saved source and topic choices), search, one
 * article's detail, its related news and translations, and the lists kept on this device
 * (history, favourites, news the user translated). Every load posts an empty list on failure.
 */
class NewsViewModel(application: Application) : BaseViewModel(application) {

    val newsListLiveData: MutableLiveData<List<News>> = MutableLiveData()
    val searchNewsLiveData: MutableLiveData<List<News>> = MutableLiveData()
    val newsHistoryLiveData: MutableLiveData<List<News>> = MutableLiveData()
    val favoriteNewsLiveData: MutableLiveData<List<News>> = MutableLiveData()
    val detailNewsLiveData: MutableLiveData<DetailNews?> = MutableLiveData()
    val otherNewsLiveData: MutableLiveData<List<News>> = MutableLiveData()
    val translationNewsLiveData: MutableLiveData<List<NewsTranslation>> = MutableLiveData()

    /**
     * Page [page] (from 1) of the easy or difficult list, newest first. The server's answer also
     * says whether the free-article limit is on, which is kept for NewsActivity's checks.
     */
    fun loadNews(page: Int, isDifficult: Boolean) {
        val url = newsUrl("list", page, isDifficult)
            .addQueryParameter("source", filterNames(R.array.news_source, getPref().getFilterSourceNews(isDifficult)))
            .addQueryParameter("kind", filterNames(R.array.news_topic_name, getPref().getFilterTopicNews(isDifficult)))
            .build()
        applyScheduler(createSingle { fetchRows(url) },
            { newsListLiveData.postValue(emptyList()) },
            { rows -> newsListLiveData.postValue(rows) })
    }

    fun searchNews(query: String, page: Int, isDifficult: Boolean) {
        val url = newsUrl("search", page, isDifficult).addQueryParameter("q", query).build()
        applyScheduler(createSingle { fetchRows(url) },
            { searchNewsLiveData.postValue(emptyList()) },
            { rows -> searchNewsLiveData.postValue(rows) })
    }

    /**
     * Posts null when the article cannot be loaded, so NewsActivity shows its error placeholder.
     */
    fun fetchNewsDetail(id: String) {
        val url = API.toHttpUrl().newBuilder().addPathSegment("detail").addQueryParameter("id", id).build()
        applyScheduler(createSingle { Gson().fromJson(get(url), DetailNews::class.java) },
            { detailNewsLiveData.postValue(null) },
            { detail -> detailNewsLiveData.postValue(detail) })
    }

    fun loadOtherNews(id: String, isDifficult: Boolean) {
        val url = API.toHttpUrl().newBuilder().addPathSegment("related")
            .addQueryParameter("id", id)
            .addQueryParameter("type", if (isDifficult) TYPE_DIFFICULT else TYPE_EASY)
            .addQueryParameter("limit", PAGE_SIZE.toString())
            .build()
        applyScheduler(createSingle { fetchRows(url) },
            { otherNewsLiveData.postValue(emptyList()) },
            { rows -> otherNewsLiveData.postValue(rows) })
    }

    /**
     * Same endpoint and offline fallback as HandlerThreadGetNumTranslate: a fetched list is kept
     * on the device, a failed or empty one is read back from it.
     */
    fun fetchNewsTranslation(id: String) {
        val lang = getPref().getCurrentLanguageCode()
        val url = TRANSLATE_API.toHttpUrl().newBuilder()
            .addQueryParameter("news_id", id).addQueryParameter("country", lang).build()
        val token = getPref().getUserData()?.rememberToken ?: ""
        applyScheduler(createSingle {
            val online: List<NewsTranslation> = try {
                Gson().fromJson(get(url, token), object : TypeToken<List<NewsTranslation>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            if (online.isEmpty()) {
                NewsOfflineDB.getTranslationOfflineById(id, lang)
            } else {
                NewsOfflineDB.saveNewsTranslation(id, lang, online)
                online
            }
        },
            { translationNewsLiveData.postValue(emptyList()) },
            { list -> translationNewsLiveData.postValue(list) })
    }

    /**
     * Adds the loaded article to this device's favourites, or removes it when it is one already,
     * then tells the screens (NewsActivity's icon, the favourite lists) through EventBus.
     */
    fun setFavorite(id: String) {
        val detail = detailNewsLiveData.value
        applyScheduler(createSingle {
            if (NewsOfflineDB.checkFavorite(id)) {
                NewsOfflineDB.deleteFavoriteNews(id)
            } else {
                NewsOfflineDB.saveFavoriteNews(asNews(id, detail))
            }
            true
        },
            { },
            { EventBus.getDefault().post(EventSettingsHelper(EventBusState.FAVORITE)) })
    }

    fun loadFavoritesNews(page: Int, isDifficult: Boolean) {
        applyScheduler(createSingle {
            NewsOfflineDB.getFavoriteNews(if (isDifficult) TYPE_DIFFICULT else TYPE_EASY, offset(page), PAGE_SIZE)
        },
            { favoriteNewsLiveData.postValue(emptyList()) },
            { list -> favoriteNewsLiveData.postValue(list) })
    }

    /**
     * The articles read on this device, last read first.
     */
    fun loadHistoryNews(page: Int) {
        applyScheduler(createSingle { fetchByIds(NewsOfflineDB.getSeenNewsIds(offset(page), PAGE_SIZE)) },
            { newsHistoryLiveData.postValue(emptyList()) },
            { list -> newsHistoryLiveData.postValue(list) })
    }

    /**
     * The articles whose kept translations have the signed-in user as author.
     */
    fun loadNewsHasMyOwnTranslation(page: Int) {
        val userId = getPref().getUserData().id.toString()
        applyScheduler(createSingle {
            fetchByIds(NewsOfflineDB.getTranslatedNewsIds(userId, offset(page), PAGE_SIZE))
        },
            { newsListLiveData.postValue(emptyList()) },
            { list -> newsListLiveData.postValue(list) })
    }

    private fun newsUrl(path: String, page: Int, isDifficult: Boolean): HttpUrl.Builder =
        API.toHttpUrl().newBuilder().addPathSegment(path)
            .addQueryParameter("type", if (isDifficult) TYPE_DIFFICULT else TYPE_EASY)
            .addQueryParameter("skip", offset(page).toString())
            .addQueryParameter("limit", PAGE_SIZE.toString())

    /**
     * Indexes saved by FilterNewsAdapter (0 = all) turned into the names the server filters on;
     * null when everything is chosen.
     */
    private fun filterNames(arrayRes: Int, indexes: List<Int>): String? {
        if (indexes.isEmpty() || indexes.contains(0)) return null
        val names = context.resources.getStringArray(arrayRes)
        return indexes.filter { it in names.indices }.joinToString(",") { names[it] }
    }

    private fun fetchByIds(ids: List<String>): List<News> {
        if (ids.isEmpty()) return emptyList()
        val url = API.toHttpUrl().newBuilder().addPathSegment("list")
            .addQueryParameter("ids", ids.joinToString(",")).build()
        return fetchRows(url)
    }

    private fun fetchRows(url: HttpUrl): List<News> {
        val answer = Gson().fromJson(get(url), JsonObject::class.java)
        if (answer.has("limit_news")) getPref().setLimitServerNews(answer.get("limit_news").asBoolean)
        return Gson().fromJson(answer.getAsJsonArray("rows"), object : TypeToken<List<News>>() {}.type)
    }

    private fun get(url: HttpUrl, authorization: String? = null): String {
        val request = Request.Builder().url(url)
        if (authorization != null) request.addHeader("Authorization", authorization)
        client.newCall(request.build()).execute().use { response ->
            val body = response.body?.string()
            if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code + " " + url)
            return body
        }
    }

    companion object {
        private const val API = "https://api.newsapp.example/api/news"
        private const val TRANSLATE_API = "https://api.newsapp.example/api/translate"
        const val TYPE_EASY = "easy"
        const val TYPE_DIFFICULT = "difficult"
        const val PAGE_SIZE = 10

        private val client = OkHttpClient()

        private fun offset(page: Int) = (maxOf(page, 1) - 1) * PAGE_SIZE

        /**
         * A list row for the favourites, built from the loaded detail (key = the date line the
         * rows show).
         */
        fun asNews(id: String, detail: DetailNews?): News {
            val value = News.Value(detail?.title ?: "", detail?.link ?: "", detail?.date ?: "", null, detail?.image, detail?.source ?: "",
                detail?.content?.body ?: "", detail?.content?.video, detail?.content?.audio ?: "", detail?.type,
                detail?.levelTopik, detail?.topik, detail?.fields, detail?.fieldWords)
            return News(id, detail?.date ?: "", value)
        }

        fun newInstance(owner: ViewModelStoreOwner): NewsViewModel {
            return newInstanceSuper(owner, NewsViewModel::class.java)
        }
    }
}
