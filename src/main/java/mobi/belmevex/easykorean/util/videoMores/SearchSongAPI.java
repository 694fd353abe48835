package mobi.belmevex.easykorean.util.videoMores;

import io.reactivex.Observable;

import mobi.belmevex.easykorean.model.videos.ListVideoObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchSongAPI {
    /**
     * The language code is fixed in the path, while limit and skip page the results.
     */
    @GET("Songs/searchJapaneseVoice?language_code=ko")
    Observable<ListVideoObject> search_view(
            @Query("keyword") String keyword,
            @Query("limit") int limit,
            @Query("skip") int skip
    );
}
