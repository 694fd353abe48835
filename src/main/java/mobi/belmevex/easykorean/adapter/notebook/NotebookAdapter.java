/*
 * Keeps every category in allItems, a copy of the list passed in, and shows in items those whose
 * name contains the current key, in the current sort order. refresh is the single path that
 * re-sorts allItems, rebuilds items and redraws, and every change of key, order or content goes
 * through it. Rename and delete write to WordReviewDB first and change the in-memory lists only
 * when the database accepts. When built for a word, the ids of the categories it already belongs
 * to are collected once, so those rows show a check.
 */
package mobi.belmevex.easykorean.adapter.notebook;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.model.word.CategoryItem;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.ui.AlertHelper;

/**
 * Notebook categories, sorted by the stored order (kSortingNote: 0 newest first, 1 oldest first,
 * 2 A–Z, 3 Z–A) and filtered by a key. When a word is being added, rows holding it show a check.
 * In edit mode each row can be renamed or deleted.
 */
public class NotebookAdapter extends RecyclerView.Adapter<NotebookAdapter.ViewHolder> {
    private final Context context;
    /**
     * A private copy, so sorting and removing here leave the caller's list alone.
     */
    private final List<CategoryItem> allItems;
    /**
     * What the rows show; positions from itemClick index this filtered list, not allItems.
     */
    private final List<CategoryItem> items = new ArrayList<>();
    private final IntegerCallback itemClick;
    /**
     * Filled once in the constructor and then only grown by addedWordToCategory.
     */
    private final Set<Integer> categoriesOfWord = new HashSet<>();
    private final boolean isAddingWord;
    private String key;
    private int order;
    private boolean isEditing;

    public NotebookAdapter(Context context, WordReviewItem word, List<CategoryItem> categories, IntegerCallback itemClick) {
        this.context = context;
        this.allItems = new ArrayList<>(categories);
        this.itemClick = itemClick;
        // A null word means browsing, so no row ever shows a check.
        this.isAddingWord = word != null;
        if (word != null) {
            WordReviewItem stored = WordReviewDB.loadWord(word.getWord());
            // The stored copy's category string is preferred, with the passed word's own used when
            // the database has no entry for it.
            String category = stored != null ? stored.getCategory() : word.getCategory();
            for (CategoryItem item : categories) {
                // Ids are matched with quotes around them, so id 1 is found in "'1','12'" but not
                // in "'12'" alone.
                if (category != null && category.contains("'" + item.getId() + "'")) categoriesOfWord.add(item.getId());
            }
        }
        // The adapter starts from the saved order; later calls to sorting change it only in
        // memory.
        order = new PreferenceHelper(context, "eup.mobi.korean_news").getSortingNote();
        refresh();
    }

    private void refresh() {
        Comparator<CategoryItem> byDate = Comparator.comparingDouble(CategoryItem::getDate);
        Comparator<CategoryItem> byName = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        // Any value outside 1–3, not only 0, falls back to newest first.
        Comparator<CategoryItem> comparator = order == 1 ? byDate : order == 2 ? byName
                : order == 3 ? byName.reversed() : byDate.reversed();
        // allItems itself is sorted, so inserts and deletes start from the current order.
        Collections.sort(allItems, comparator);
        items.clear();
        // A null key becomes empty, and every name contains the empty string, so nothing is
        // filtered out.
        String lowerKey = key == null ? "" : key.toLowerCase(Locale.ROOT);
        for (CategoryItem item : allItems) {
            // Both sides are lowercased with Locale.ROOT, so for example the key "Verb" matches a
            // category named "my verbs".
            if (item.getName().toLowerCase(Locale.ROOT).contains(lowerKey)) items.add(item);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notebook, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryItem item = items.get(position);
        holder.nameTv.setText(item.getName());
        // The date is cast to a long and treated as epoch milliseconds, then shown in the device's
        // date format.
        holder.dateTv.setText(DateFormat.getDateFormat(context).format(new Date((long) item.getDate())));
        holder.checkIv.setVisibility(isAddingWord && categoriesOfWord.contains(item.getId()) ? View.VISIBLE : View.GONE);
        holder.editBtn.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        holder.deleteBtn.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        // The position is read at tap time and refers to items, the filtered list; getItemWithPos
        // maps it back to a category.
        holder.itemView.setOnClickListener(v -> itemClick.execute(holder.getAdapterPosition()));
        // The category is captured at bind time, so the dialog renames that category even if the
        // list re-sorts meanwhile.
        holder.editBtn.setOnClickListener(v -> rename(item));
        holder.deleteBtn.setOnClickListener(v -> AlertHelper.showYesNoAlert(context, R.drawable.ic_notes,
                context.getString(R.string.notebook_delete),
                String.format(context.getString(R.string.notebook_delete_confirm), item.getName()),
                () -> delete(item), null));
    }

    private void rename(CategoryItem item) {
        EditText editText = new EditText(context);
        editText.setText(item.getName());
        new AlertDialog.Builder(context)
                .setTitle(R.string.notebook_rename)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    String oldName = item.getName();
                    String name = editText.getText().toString().trim();
                    // The new name is set on the item first because updateCategory takes the item;
                    // on an empty name or a refusal, the old name is put back.
                    item.setName(name);
                    // updateCategory refuses a name that another category already has.
                    if (name.isEmpty() || !WordReviewDB.updateCategory(item)) {
                        item.setName(oldName);
                        Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                    }
                    // Runs in both cases, since a new name can move the row under name sorting or
                    // take it out of the current filter.
                    refresh();
                })
                .show();
    }

    private void delete(CategoryItem item) {
        // When the database refuses the delete, neither list changes and no message is shown.
        if (WordReviewDB.deleteCategory(item)) {
            allItems.remove(item);
            refresh();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CategoryItem getItemWithPos(int position) {
        return items.get(position);
    }

    public void addedWordToCategory(int categoryId) {
        // Changes only the in-memory check set; the word's categories are not read from the
        // database again.
        categoriesOfWord.add(categoryId);
        notifyDataSetChanged();
    }

    public void toggleEditing() {
        isEditing = !isEditing;
        notifyDataSetChanged();
    }

    public void insertItem(CategoryItem item) {
        // The new category is placed by the current order and is shown only if its name matches
        // the current key.
        allItems.add(item);
        refresh();
    }

    public String getKey() {
        return key;
    }

    /** An empty keyword shows every category again. */
    public void filter(String keyword) {
        key = keyword;
        refresh();
    }

    public void sorting(int order) {
        // Changes the order in memory only; the stored preference is not written here.
        this.order = order;
        refresh();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView dateTv;
        final ImageView checkIv;
        final ImageButton editBtn;
        final ImageButton deleteBtn;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            dateTv = itemView.findViewById(R.id.date_tv);
            checkIv = itemView.findViewById(R.id.check_iv);
            editBtn = itemView.findViewById(R.id.btn_edit);
            deleteBtn = itemView.findViewById(R.id.btn_delete);
        }
    }
}
