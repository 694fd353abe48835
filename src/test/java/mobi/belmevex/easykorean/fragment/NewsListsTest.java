/*
 * Drives the news pages and the search screen under Robolectric against the server that
 * StandIn.server() starts, reading results from the views rather than from the view models. setUp
 * builds a plain host activity, prepares the databases and opens the app preferences. show adds a
 * page and waits for its first load. titles binds every row except the footer to read its title,
 * and visible reads a text view only while it is shown. open taps a row and advances the main
 * looper so the article can start. Together they check paging, opening and marking seen, the daily
 * limit, favourites, the source filter and search.
 */
package mobi.belmevex.easykorean.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.SearchActivity;
import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.viewmodel.NewsViewModel;

/**
 * The news pages (MainEasyFragment / MainDifficultFragment with their NewsFragment and
 * NewsFavoriteFragment) and the news search, on the stand-in server's test news: 12 easy ("easy 1"
 * newest), 3 difficult.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {
    private AppCompatActivity activity;
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        // Started before the host activity and any page, which fetch from it.
        StandIn.server();
        ViewModels.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Databases.ready();
        prefs = new PreferenceHelper(activity, "eup.mobi.korean_news");
    }

    private <T extends Fragment> T show(T page) {
        // commitNow attaches the page at once, so its RecyclerView already exists when titles()
        // polls.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The wait also ends on a placeholder starting with "No ", so a page that loads empty
        // still counts as loaded.
        Wait.until("the first page", () -> titles().size() > 0 || visible(R.id.place_holder_tv).contains("No "));
        return page;
    }

    @Test
    public void eachPageListsItsOwnNewsNewestFirstAndPagesOnScroll() {
        show(MainEasyFragment.newInstance());
        assertEquals("easy 1", titles().get(0));
        // The first page holds PAGE_SIZE rows, and its tenth is "easy 10".
        assertEquals(NewsViewModel.PAGE_SIZE, titles().size());
        assertEquals("easy 10", titles().get(9));
        // Scrolling past the end loads the next page, which brings the list to all 12 easy
        // articles.
        list().scrollBy(0, 5000);
        Wait.until("page 2", () -> titles().size() == 12);
        assertEquals("easy 12", titles().get(11));

        // The easy page is removed first so that list() finds the difficult page's RecyclerView.
        activity.getSupportFragmentManager().beginTransaction().remove(
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        show(MainDifficultFragment.newInstance());
        assertEquals(List.of("difficult 1", "difficult 2 kimchi", "difficult 3"), titles());
    }

    @Test
    public void tapOpensTheArticleAndMarksItSeen() {
        show(MainEasyFragment.newInstance());
        open(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("mobi.belmevex.easykorean.activity.NewsActivity", started.getComponent().getClassName());
        // The extras carry the article id and that it is an easy article. isSeenNews is false
        // although this same tap marks the article seen.
        assertEquals("e1", started.getStringExtra("NewsIdItem"));
        assertFalse(started.getBooleanExtra("isDifficult", true));
        assertFalse(started.getBooleanExtra("isSeenNews", true));
        assertTrue(NewsOfflineDB.checkSeen("e1"));
        // The tapped row now shows the "seen" label.
        assertEquals(activity.getString(R.string.seen), ((TextView) row(0).findViewById(R.id.seen_tv)).getText().toString());
    }

    @Test
    public void withTheServersLimitOnTheSixthNewArticleOfTheDayIsRefusedUntilAnAdGivesOneBack() {
        show(MainEasyFragment.newInstance());
        // Read after the first page has loaded, so the limit flag comes from the list response.
        assertTrue(prefs.isLimitServerNews());   // from the list's answer (news_config.json)
        open(0);                                 // seen from now on
        assertEquals("e1", shadowOf(activity).getNextStartedActivity().getStringExtra("NewsIdItem"));
        // Five counted reads bring today's count up to the limit, so the next unseen article is
        // refused.
        for (int i = 0; i < 5; i++) prefs.addLimitCount();   // five new articles read today (NewsActivity counts them)

        open(1);
        // A refused article starts no activity, shows a dialog with the limit message and is not
        // marked seen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.free_limit_desc),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertFalse(NewsOfflineDB.checkSeen("e2"));

        // An article already seen is not held back by the limit.
        open(0);                                 // an article already seen still opens
        assertEquals("e1", shadowOf(activity).getNextStartedActivity().getStringExtra("NewsIdItem"));

        // The positive button starts the rewarded ad; idling the looper lets its reward run, after
        // which one more unseen article opens.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // watch the rewarded ad
        shadowOf(Looper.getMainLooper()).idle();
        open(1);
        assertEquals("e2", shadowOf(activity).getNextStartedActivity().getStringExtra("NewsIdItem"));
    }

    @Test
    public void favouritesPageShowsTheFavouriteNewsOfItsFeed() {
        // The favourite is set through a view model only after the article's detail has loaded,
        // and saving is asynchronous, so the test waits for checkFavorite.
        NewsViewModel viewModel = NewsViewModel.Companion.newInstance(activity);
        viewModel.fetchNewsDetail("e3");
        Wait.until("the article's detail", () -> viewModel.getDetailNewsLiveData().getValue() != null);
        viewModel.setFavorite("e3");
        Wait.until("the favourite", () -> NewsOfflineDB.checkFavorite("e3"));

        MainEasyFragment easy = show(MainEasyFragment.newInstance());
        // showFrament(true) switches to the favourites page, which lists only "easy 3"; false
        // switches back to the full first page.
        easy.showFrament(true);
        Wait.until("the favourites page", () -> titles().equals(List.of("easy 3")));
        easy.showFrament(false);
        Wait.until("the news page again", () -> titles().size() == NewsViewModel.PAGE_SIZE);
    }

    @Test
    public void filterNarrowsTheListToTheChosenSource() {
        show(MainEasyFragment.newInstance());
        activity.findViewById(R.id.fab_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter sheet is the latest dialog; its source list is measured and laid out by hand
        // so its rows exist to be tapped.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rv_filter_source);
        RecyclerView sources = (RecyclerView) sheet;
        sources.measure(0, 0);
        sources.layout(0, 0, 1000, 2000);
        sources.getChildAt(1).performClick();   // "KBS" alone
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_search_et)).setText("kbs");
        sources.measure(0, 0);
        sources.layout(0, 0, 1000, 2000);
        // After the search text is typed, the one matching source is row 0 and is still checked.
        assertTrue(((CheckBox) sources.getChildAt(0).findViewById(R.id.checkbox)).isChecked());   // still chosen while searched
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply).performClick();
        // Applying the filter reloads the easy list with only that source's articles.
        Wait.until("the KBS news", () -> titles().equals(List.of("easy 1", "easy 5", "easy 9")));
    }

    @Test
    public void searchShowsTheFeedsResultsAndAnEmptySearchSaysSo() {
        // SearchActivity replaces the host activity, and titles() and visible() read from this
        // field, so they now look at the search screen.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.item_search).getActionView();
        // Submitting the query shows the easy feed's results first; the difficult button runs the
        // same query on the difficult feed.
        search.setQuery("kimchi", true);
        Wait.until("the easy results", () -> titles().equals(List.of("easy 2 kimchi")));
        activity.findViewById(R.id.btn_difficult).performClick();
        Wait.until("the difficult results", () -> titles().equals(List.of("difficult 2 kimchi")));
        search.setQuery("nothing like this", true);
        // A query with no results shows the empty-search string and no rows.
        Wait.until("the empty search message", () -> visible(R.id.place_holder_tv).equals(activity.getString(R.string.loading_search_emmty)));
        assertTrue(titles().isEmpty());
    }

    /** Taps a row; it opens its article once its scale animation has run. */
    private void open(int position) {
        row(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv);
    }

    private View row(int position) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        // Fails here when the row has no holder, for example when it is not laid out, rather than
        // with a null pointer later.
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The titles of all the list's rows, shown or not (the last row is the footer). */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView rv = list();
        // Gives an empty list while the page has no list or adapter yet, so Wait.until keeps
        // polling.
        if (rv == null || rv.getAdapter() == null) return titles;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            // A new holder bound for each position reads the adapter's data directly, whatever is
            // laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.title_fv)).getText().toString());
        }
        return titles;
    }

    private String visible(int id) {
        TextView tv = activity.findViewById(id);
        // A missing or hidden view gives "", so a hidden placeholder never satisfies a wait on its
        // text.
        return tv != null && tv.isShown() ? tv.getText().toString() : "";
    }
}
