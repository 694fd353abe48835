/*
 * Checks NotebookAdapter's sort orders, its name filter and its check marks against notebooks
 * stored through WordReviewDB in a DBFlow database under Robolectric. setUp stores three
 * categories named "b", "a" and "C" with dates 1, 2 and 3, so date order differs from name order
 * and one name is upper case. tearDown destroys FlowManager, so each test starts on a new
 * database. The first test steps through sort codes and the filter, then shows that a new adapter
 * applies the sort code saved in preferences. The second binds a view holder for each row to see
 * which rows show the check icon.
 */
package mobi.belmevex.easykorean.adapter.notebook;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.word.CategoryItem;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotebookAdapterTest {
    /**
     * One application context serves DBFlow, the adapters and PreferenceHelper.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in date order in setUp; the items keep the ids addCategory gives them, which the
     * second test uses.
     */
    private final List<CategoryItem> categories = new ArrayList<>();

    @Before
    public void setUp() {
        FlowManager.init(FlowConfig.builder(app).build());
        String[] names = {"b", "a", "C"};
        for (int i = 0; i < names.length; i++) {
            CategoryItem item = new CategoryItem();
            item.setName(names[i]);
            // Dates 1, 2 and 3 make "C" the newest notebook and "b" the oldest.
            item.setDate(i + 1);
            WordReviewDB.addCategory(item);
            categories.add(item);
        }
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    private static String names(NotebookAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        // Joins the names in adapter order, so "Cab" means C, then a, then b from the top.
        for (int i = 0; i < adapter.getItemCount(); i++) sb.append(adapter.getItemWithPos(i).getName());
        return sb.toString();
    }

    @Test
    public void theStoredOrderIsAppliedAndTheFilterKeepsIt() {
        // No word and a click callback that does nothing, since only order and filtering are
        // checked here.
        NotebookAdapter adapter = new NotebookAdapter(app, null, categories, position -> { });
        assertEquals("Cab", names(adapter));     // 0: newest first
        adapter.sorting(1);
        assertEquals("baC", names(adapter));     // oldest first
        adapter.sorting(3);
        assertEquals("Cba", names(adapter));     // Z-A, case ignored
        // "A" matches only "a", so the filter ignores case; clearing it brings all three back
        // still in the Z-A order.
        adapter.filter("A");
        assertEquals("a", names(adapter));
        adapter.filter("");
        assertEquals("Cba", names(adapter));

        // A new adapter reads the sort code saved under this preference name when it is built;
        // code 2 gives A-Z, so "abC".
        new PreferenceHelper(app, "eup.mobi.korean_news").setSortingNote(2);
        assertEquals("abC", names(new NotebookAdapter(app, null, categories, position -> { })));
    }

    @Test
    public void whileAddingAWordTheNotebooksHoldingItAreChecked() {
        WordReviewItem word = new WordReviewItem("학교", "hakgyo", "school", "", 1, false, 0);
        // Puts the word in notebook "a" (index 1) before the adapter is built.
        WordReviewDB.addEntryToCategory(categories.get(1).getId(), word);
        ContextThemeWrapper themed = new ContextThemeWrapper(app, R.style.AppTheme);
        NotebookAdapter adapter = new NotebookAdapter(themed, word, categories, position -> { });
        // Marks "C" as holding the word after construction, so rows must reflect both stored
        // membership and this later addition.
        adapter.addedWordToCategory(categories.get(2).getId());

        StringBuilder checked = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each position, inflated into a themed parent; the test counts a row
            // as checked when its check icon is visible.
            NotebookAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(themed), 0);
            adapter.onBindViewHolder(holder, i);
            if (holder.itemView.findViewById(R.id.check_iv).getVisibility() == View.VISIBLE) {
                checked.append(adapter.getItemWithPos(i).getName());
            }
        }
        // In newest-first order "C" comes before "a"; "b" never holds the word.
        assertEquals("Ca", checked.toString());
    }
}
