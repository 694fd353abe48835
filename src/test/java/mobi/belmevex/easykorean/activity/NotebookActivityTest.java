/*
 * Drives NotebookActivity through Robolectric and checks notebook creation against the toast, the
 * RecyclerView and WordReviewDB, opening the add dialog by selecting the item_add menu item. The
 * first test shows that a duplicate name is refused and that a fourth add brings an upgrade
 * message instead of the name dialog. The second seeds a category and passes a word as Gson JSON
 * under "wordReviewItem", so the screen adds that word to the notebook tapped. It then starts the
 * screen again without the extra, to browse and open WordsReviewActivity. Each later step reads
 * database state written by an earlier activity instance, so the steps must keep this order.
 */
package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.word.CategoryItem;
import mobi.belmevex.easykorean.model.word.WordReviewItem;

@RunWith(RobolectricTestRunner.class)
public class NotebookActivityTest extends WordsTestSupport {

    /**
     * Fills the latest dialog's edt_code field with the name and presses btn_ok; the dialog is
     * read from ShadowDialog.getLatestDialog() right after the menu selection, so that selection
     * must have shown it.
     */
    private static void addNotebook(NotebookActivity activity, String name) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_code)).setText(name);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void freeUserAddsThreeNotebooksThenGetsThePremiumDialog() {
        NotebookActivity activity = start(NotebookActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotebookActivity.class));
        RecyclerView rv = activity.findViewById(R.id.rv);
        TextView placeHolder = activity.findViewById(R.id.place_holder_tv);
        // Waits for the placeholder to read notebook_empty, so the first load is over before
        // anything is added.
        waitFor("empty notebook", () -> activity.getString(R.string.notebook_empty).equals(placeHolder.getText().toString()));

        addNotebook(activity, "Travel");
        // The same name a second time must fail with add_category_failed; Food and School then
        // bring the row count to 3.
        addNotebook(activity, "Travel");
        assertEquals(activity.getString(R.string.add_category_failed), ShadowToast.getTextOfLatestToast());
        addNotebook(activity, "Food");
        addNotebook(activity, "School");
        assertEquals(3, count(rv));

        // With three notebooks, the add item shows a dialog whose message is
        // upgrade_to_add_more_notebook, and the database still holds exactly 3 categories, so no
        // fourth was stored.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_add));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.upgrade_to_add_more_notebook), message.getText().toString());
        assertEquals(3, WordReviewDB.fetchAllCategory().size());
    }

    @Test
    public void aWordIsAddedToANotebookAndItsWordsOpenForReview() {
        CategoryItem travel = new CategoryItem();
        travel.setName("Travel");
        travel.setDate(System.currentTimeMillis());
        // travel.getId() is compared against below, so the id must be set on this object once the
        // category is added.
        WordReviewDB.addCategory(travel);
        WordReviewItem word = new WordReviewItem("학교", "hakgyo", "school", "", 1, false, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotebookActivity.class)
                .putExtra("wordReviewItem", new Gson().toJson(word));
        NotebookActivity adding = start(NotebookActivity.class, intent);
        RecyclerView rv = adding.findViewById(R.id.rv);
        waitFor("notebooks", () -> count(rv) == 1);

        // With the word extra present, tapping the only row files the word under that notebook;
        // its category text then holds the id in single quotes, e.g. '1' for an id of 1.
        row(rv, 0).performClick();
        assertEquals("Added 학교 to Travel", ShadowToast.getTextOfLatestToast());
        assertTrue(WordReviewDB.loadWord("학교").getCategory().contains("'" + travel.getId() + "'"));

        // Without the extra the screen only browses: a row click starts WordsReviewActivity with
        // the notebook id in categoryId, and the default of -1 would show a missing extra.
        NotebookActivity browsing = start(NotebookActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotebookActivity.class));
        RecyclerView rv2 = browsing.findViewById(R.id.rv);
        waitFor("notebooks", () -> count(rv2) == 1);
        row(rv2, 0).performClick();
        Intent review = shadowOf(browsing).getNextStartedActivity();
        assertEquals(WordsReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(travel.getId(), review.getIntExtra("categoryId", -1));
        assertEquals(1, WordReviewDB.getEntryWords(travel.getId()).size());
    }
}
