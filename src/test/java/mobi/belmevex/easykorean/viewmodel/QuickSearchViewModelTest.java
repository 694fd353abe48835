/*
 * Tests QuickSearchViewModel under Robolectric against a dictionary database copied from test
 * resources into the app's database path for the current language. Each test starts an
 * AppCompatActivity, builds the view model from it, and searches through a helper. The helper
 * clears wordsSearchResult, calls search, and waits until the LiveData is set again, so each list
 * read belongs to the call just made. One test saves a note through SimpleEditTextDF and expects
 * it back, trimmed, on a later search. The other checks the placeholder entry given for a
 * selection the dictionary lacks.
 */
package mobi.belmevex.easykorean.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.fragment.SimpleEditTextDF;
import mobi.belmevex.easykorean.model.offline_dictionary.Word;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;
import mobi.belmevex.easykorean.util.app.GlobalHelperKT;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

/** The article's quick-lookup panel as NewsActivity drives it, on a dictionary file the test brings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickSearchViewModelTest {
    private ActivityController<AppCompatActivity> controller;
    private QuickSearchViewModel viewModel;
    private String lang;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The database file name is derived from this language code, and the same code is later
        // passed to search, so the copied file sits under the name used for that language.
        lang = new PreferenceHelper(app, "eup.mobi.korean_news").getCurrentLanguageCode();
        File db = app.getDatabasePath(GlobalHelperKT.getDbName(lang));
        db.getParentFile().mkdirs();
        // REPLACE_EXISTING lets each setUp overwrite the copy left by an earlier test. If the
        // resource were absent, the null stream would make Files.copy throw and fail the test
        // before any search.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("standin-data/dict/koen.db")) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ViewModels.reset();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        viewModel = QuickSearchViewModel.Companion.newInstance(controller.get());
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private List<Word> search(String selection) {
        // Without this reset, the wait below could pass at once on the list left by the previous
        // search and return stale results.
        viewModel.getWordsSearchResult().setValue(null);
        viewModel.search(selection, "ko", lang);
        Wait.until("result of " + selection, () -> viewModel.getWordsSearchResult().getValue() != null);
        return viewModel.getWordsSearchResult().getValue();
    }

    @Test
    public void theNoteAddedToASelectedWordComesBackWithIt() {
        search("사랑");
        // A freshly copied database holds no note for the word, so the note result is expected to
        // stay null after the first search.
        Wait.until("no note yet", () -> viewModel.getNoteResult().getValue() == null);

        SimpleEditTextDF dialog = SimpleEditTextDF.Companion.newInstance();
        dialog.setDoneClickListener(text -> {
            viewModel.addNote("사랑", text);
            return true;
        });
        dialog.show(controller.get().getSupportFragmentManager(), dialog.getTag());
        // Showing a dialog fragment is asynchronous, so the test waits for its dialog before
        // typing into the text field and pressing the positive button, which runs the done
        // listener that stores the note.
        Wait.until("note dialog", () -> dialog.getDialog() != null);
        ((EditText) dialog.getDialog().findViewById(R.id.edt_text)).setText("  first word I learnt ");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listener returns true, and the test expects that to dismiss the dialog once the note
        // is saved.
        Wait.until("note saved", () -> viewModel.getNoteResult().getValue() != null);
        assertFalse(dialog.isAdded());

        // The note result is cleared so that the next wait only passes once the second search
        // reads the stored note. The expected text is the typed one with its surrounding spaces
        // trimmed.
        viewModel.getNoteResult().setValue(null);
        search("사랑");
        Wait.until("stored note", () -> viewModel.getNoteResult().getValue() != null);
        assertEquals("first word I learnt", viewModel.getNoteResult().getValue().getNote());
    }

    @Test
    public void anUnknownSelectionShowsNoData() {
        Word placeholder = search("없는말").get(0);
        assertEquals(-1, placeholder.getId());
        assertEquals("No data", placeholder.getShortMean());
        assertNull(viewModel.getNoteResult().getValue());
    }
}
