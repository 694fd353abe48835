/*
 * Lists the user's notebook categories and, when opened with a word passed in the intent, lets a
 * tap add that word to the tapped category instead of opening it. Views are bound in onCreate, and
 * every onResume or swipe-to-refresh runs LoadNotebookTask, which reads categories from
 * WordReviewDB off the main thread and then either builds the list through setupRecyclerView or
 * shows the empty placeholder. The adapter field stays null until a load finds categories, so menu
 * actions and dialogs check it before use. Toolbar items add a category, filter by keyword, toggle
 * editing and cycle through four sort orders kept in preferences.
 */
package mobi.belmevex.easykorean.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.notebook.NotebookAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.google.admob.AdsBanner;
import mobi.belmevex.easykorean.google.admob.AdsHelper;
import mobi.belmevex.easykorean.google.admob.BannerEvent;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.model.word.CategoryItem;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.Converter;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.ui.AlertHelper;

public class NotebookActivity extends BaseActivity implements BannerEvent {

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_iv)
    ImageView placeHolderImageView;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTextView;
    @BindView(R.id.adView)
    LinearLayout containerAdView;

    @BindColor(R.color.colorTextDefaultNight)
    int colorTextDefaultNight;
    @BindColor(R.color.colorTextDefault)
    int colorTextDefault;

    private NotebookAdapter adapter;
    /**
     * Parsed from the intent in getDataFromIntent; null means browse mode and non-null means
     * add-entry mode, which sets the toolbar title, the click behaviour and what the adapter
     * receives.
     */
    private WordReviewItem wordReviewItem;
    /**
     * Assigned in onCreateOptionsMenu; updateSortingIcon dereferences it, so it must not run
     * before the menu exists.
     */
    private MenuItem sortingItem;

    /**
     * In browse mode a tap opens WordsReviewActivity for the category id; in add-entry mode it
     * stores the word in that category instead.
     */
    private final IntegerCallback itemClick = position -> {
        // Rejects positions past the adapter's current count, so a click on an index the adapter
        // no longer holds does nothing.
        if (adapter != null && position < adapter.getItemCount()) {
            final CategoryItem item = adapter.getItemWithPos(position);
            if (wordReviewItem == null) {
                Intent intent = new Intent(NotebookActivity.this, WordsReviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", item.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                if (WordReviewDB.addEntryToCategory(item.getId(), wordReviewItem)) {
                    // The adapter is told only after the database insert reports success, so the
                    // list never shows a word that was not saved.
                    adapter.addedWordToCategory(item.getId());
                    Toast.makeText(NotebookActivity.this, String.format(getString(R.string.added_entry_to_category), wordReviewItem.getWord(), item.getName()), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NotebookActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notebook);
        // Binding must come first, because every later step in onCreate reads the bound view
        // fields.
        ButterKnife.bind(this);
        ActivityHelper.applyEdgeToEdgeAndInsets(this, coordinatorLayout);
        getDataFromIntent();
        setupUI();

        // The banner is created when there is no user data or the user is not premium.
        if(preferenceHelper.getUserData() == null || !preferenceHelper.getUserData().isUserPremium()) {
            AdsBanner adsBanner = new AdsBanner(this, getLifecycle());
            adsBanner.createBanner(containerAdView, false);
        }
    }

    private void getDataFromIntent() {
        String json = getIntent().getStringExtra("wordReviewItem");
        // Gson returns null for a null string, so a missing extra leaves wordReviewItem null and
        // the screen in browse mode.
        wordReviewItem = new Gson().fromJson(json, WordReviewItem.class);

        toolBarTitle.setText(getString(wordReviewItem != null ? R.string.notebook_add_entry : R.string.notebook));
    }

    private void setupUI() {
        setupTheme();
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A pull-to-refresh reloads every category and, when some exist, replaces the adapter with
        // a new one.
        swipeContainer.setOnRefreshListener(() -> new LoadNotebookTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    @Override
    public void setupTheme() {
        super.setupTheme();
        boolean isNightMode = preferenceHelper.isNightMode();
        swipeContainer.setColorSchemeResources(isNightMode ? R.color.colorPrimaryNight : R.color.colorPrimary);
        coordinatorLayout.setBackgroundResource(isNightMode ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        placeHolderTextView.setTextColor(isNightMode ? colorTextDefaultNight : colorTextDefault);
    }

    /**
     * Passing true shows the placeholder in place of the list and starts the spinner; false does
     * the reverse.
     */
    private void showHideLoadingPlaceHolder(boolean isRefreshing) {
        swipeContainer.setRefreshing(isRefreshing);
        recyclerView.setVisibility(isRefreshing ? View.GONE : View.VISIBLE);
        placeHolder.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * Reuses the loading layout, then stops the spinner and swaps the text and image to the empty
     * state.
     */
    private void showEmptyPlaceholder() {
        showHideLoadingPlaceHolder(true);
        swipeContainer.setRefreshing(false);
        placeHolderTextView.setText(getString(R.string.notebook_empty));
        placeHolderImageView.setImageResource(R.drawable.jlptt_errorr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers the first display after onCreate, and picks up changes made while another
        // screen was in front.
        new LoadNotebookTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A new adapter is built on each call; any exception while building it falls back to the empty
     * placeholder.
     */
    private void setupRecyclerView(List<CategoryItem> categories) {
        try {
            adapter = new NotebookAdapter(NotebookActivity.this, wordReviewItem, categories, itemClick);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NotebookActivity.this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            showHideLoadingPlaceHolder(false);
        } catch (Exception e) {
            showEmptyPlaceholder();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.notebook_menu, menu);

        sortingItem = menu.findItem(R.id.item_sort);
        // The icon reflects the sort order stored in preferences each time the menu is created.
        updateSortingIcon(preferenceHelper.getSortingNote());

        toolBar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Premium users can always add; other users with user data only while fewer than three
            // categories are listed, e.g. two listed opens the dialog and three shows the upgrade
            // prompt; with no user data the upgrade prompt is shown.
            case R.id.item_add:
                if(preferenceHelper.getUserData() != null){
                    if(preferenceHelper.getUserData().isUserPremium()) {
                        showAddAlert();
                        return true;
                    }

                    // A null adapter counts as zero categories.
                    if(adapter == null || adapter.getItemCount() < 3) {
                        showAddAlert();
                        return true;
                    }
                }

                AlertHelper.showPremiumOnlyDialog(this, getString(R.string.upgrade_to_add_more_notebook), null);

                return true;

            case R.id.item_search:
                search();

                return true;

            case R.id.item_edit:
                if(adapter != null) {
                    adapter.toggleEditing();
                }

                return true;

            case R.id.item_sort:
                sorting();

                return true;
            // Uses break rather than return, so after onBackPressed the item also reaches the
            // superclass handler.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, Back opens MainActivity rather than leaving
        // the app.
        if (isTaskRoot()) {
            startActivity(new Intent(NotebookActivity.this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reuses the code-input dialog layout to ask for a category name, stored with the current time
     * in milliseconds as its date.
     */
    private void showAddAlert() {
        int theme = preferenceHelper.isNightMode() ? R.style.AppThemeNight_AlertThemeNight : R.style.AppTheme_AlertTheme;

        AlertDialog.Builder builder = new AlertDialog.Builder(NotebookActivity.this, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_input_code, null);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_notes);
        TextView title = view.findViewById(R.id.tv_title);
        TextView desc = view.findViewById(R.id.tv_desc);
        TextView edtCode = view.findViewById(R.id.edt_code);
        Button cancel = view.findViewById(R.id.btn_cancel);
        Button add = view.findViewById(R.id.btn_ok);
        title.setText(getString(R.string.notebook_add));
        desc.setVisibility(View.GONE);
        edtCode.setHint(getString(R.string.notebook_add_hint));

        builder.setView(view);
        AlertDialog alertDialog = builder.show();

        cancel.setOnClickListener(view1 -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });

        add.setOnClickListener(view1 -> {
            String name = edtCode.getText().toString();

            // An empty name shows an error toast and leaves the dialog open; the dialog is
            // dismissed only after an attempt to save.
            if(name != null && !name.isEmpty()) {
                CategoryItem item = new CategoryItem();
                item.setName(name);
                item.setDate(System.currentTimeMillis());

                if(WordReviewDB.addCategory(item)) {
                    Toast.makeText(this, String.format(getString(R.string.add_category_success), name), Toast.LENGTH_SHORT).show();
                    // The adapter is null when the last load found no categories, so a one-item
                    // list is built for the new category.
                    if(adapter != null) {
                        adapter.insertItem(item);
                        // Hides the empty placeholder that may still be showing from a load that
                        // found nothing.
                        showHideLoadingPlaceHolder(false);

                    } else {
                        List<CategoryItem> categoryItems = new ArrayList<>();
                        categoryItems.add(item);
                        setupRecyclerView(categoryItems);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.add_category_failed), Toast.LENGTH_SHORT).show();
                }

                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                return;
            }

            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Same dialog layout as showAddAlert; OK filters the list by the typed keyword, and Cancel
     * clears any filter.
     */
    private void search() {
        int theme = preferenceHelper.isNightMode() ? R.style.AppThemeNight_AlertThemeNight : R.style.AppTheme_AlertTheme;

        AlertDialog.Builder builder = new AlertDialog.Builder(NotebookActivity.this, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_input_code, null);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_notes);
        TextView title = view.findViewById(R.id.tv_title);
        TextView desc = view.findViewById(R.id.tv_desc);
        TextView edtCode = view.findViewById(R.id.edt_code);
        Button cancel = view.findViewById(R.id.btn_cancel);
        Button add = view.findViewById(R.id.btn_ok);
        title.setText(getString(R.string.notebook_search));
        desc.setVisibility(View.GONE);
        edtCode.setHint(getString(R.string.notebook_add_hint));

        // Pre-fills the input with the adapter's current key so the active filter can be edited.
        if(adapter != null && adapter.getKey() != null && !adapter.getKey().isEmpty()) {
            edtCode.setText(adapter.getKey());
        }

        builder.setView(view);
        AlertDialog alertDialog = builder.show();

        cancel.setOnClickListener(view1 -> {
            // Cancel does more than close: filtering with an empty string clears the current
            // filter.
            if(adapter != null) adapter.filter("");

            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });

        add.setOnClickListener(view1 -> {
            String keyword = edtCode.getText().toString();

            if(adapter != null) adapter.filter(keyword);

            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Cycles the stored order through 0, 1, 2, 3 and back to 0, e.g. a stored 3 becomes 4 and
     * wraps to 0; icon, preference and adapter all get the new value.
     */
    private void sorting(){
        int order = preferenceHelper.getSortingNote();

        int newSort = (order + 1);
        newSort = newSort > 3 ? 0 : newSort;

        updateSortingIcon(newSort);

        preferenceHelper.setSortingNote(newSort);

        if(adapter != null) adapter.sorting(newSort);
    }

    /**
     * Maps each of the four orders to its icon; any other value gets the same icon as order 0.
     */
    private void updateSortingIcon(int order) {
        int iconResID;
        switch (order) {
            case 0:
                iconResID = R.drawable.ic_sorting_21;
                break;
            case 1:
                iconResID = R.drawable.ic_sorting_12;
                break;
            case 2:
                iconResID = R.drawable.ic_sorting_az;
                break;
            case 3:
                iconResID = R.drawable.ic_sorting_za;
                break;
            default:
                iconResID = R.drawable.ic_sorting_21;
                break;
        }

        // The drawable is wrapped so DrawableCompat can apply the tint across platform versions.
        Drawable d = (DrawableCompat.wrap(ContextCompat.getDrawable(NotebookActivity.this, iconResID)));
        DrawableCompat.setTint(d, ContextCompat.getColor(NotebookActivity.this, R.color.colorPrimaryDarkIcon));
        sortingItem.setIcon(d);
    }

    @Override
    public void onSettingsEvent(EventSettingsHelper event) {
        super.onSettingsEvent(event);
        // Night-mode and language changes rebuild the activity through resetActivity; other state
        // changes get no extra handling here.
        switch (event.getStateChange()) {
            case NIGHT_MODE:
            case CHANGED_LANGUAGE:
                resetActivity();
                break;
        }
    }

    @Override
    public void updateContentViewWithBanner(int height) {
        // Keeps 4 dp padding on all sides and adds the banner height at the bottom so the last
        // rows can scroll clear of the banner.
        int padding = Converter.Companion.dp2px(4, this);
        recyclerView.setPadding(padding, padding, padding, padding + height);
    }

    @Override
    public void onAdsmobEvent(AdsHelper event) {
        super.onAdsmobEvent(event);
        switch (event.getState()){
            // Removing ads hides the banner container and drops the extra bottom padding back to 4
            // dp.
            case REMOVE_ADS:
                containerAdView.setVisibility(View.GONE);
                updateContentViewWithBanner(0);
                break;
        }
    }

    /**
     * Loads all categories on a pool thread; the pre- and post-execute steps touch views on the
     * main thread.
     */
    private class LoadNotebookTask extends AsyncTask<Void, Void, List<CategoryItem>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showHideLoadingPlaceHolder(true);
            // Sets loading text and image because the empty state may have replaced them earlier.
            placeHolderTextView.setText(getString(R.string.loading));
            placeHolderImageView.setImageResource(R.drawable.antenna);
        }

        @Override
        protected List<CategoryItem> doInBackground(Void... voids) {
            // Only the database read runs here, off the main thread, with no view access.
            return WordReviewDB.fetchAllCategory();
        }

        @Override
        protected void onPostExecute(List<CategoryItem> items) {
            super.onPostExecute(items);

            // A null or empty result shows the empty placeholder and leaves any existing adapter
            // untouched.
            if(items == null || items.isEmpty()) {
                showEmptyPlaceholder();
                return;
            }

            setupRecyclerView(items);
        }
    }
}
