/*
 * Gives ListDF a title and a four-row radio list of notification types, where each row's position
 * is the stored type value. A tap saves the type and changes the scheduled flashcard work to
 * match. It then reports the change through applied with EventBusState.NOTIFICATION. Only a switch
 * to 0, or a switch away from 0, touches WorkManager.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.notification.FlashcardWorker;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;

/**
 * Picks the notification type: 0 off, 1 easy, 2 difficult, 3 both. 0 cancels the pending
 * flashcard reminders; turning notifications back on schedules them again.
 */
public class NotificationSelectDF extends ListDF {

    @Override
    int titleRes() {
        return R.string.notification;
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        String easy = getString(R.string.easy);
        String difficult = getString(R.string.difficult);
        // Index order equals the stored type, so a row's position is passed straight to select;
        // for example, row 3 shows "easy + difficult" and stores 3.
        String[] labels = {getString(R.string.turn_off), easy, difficult, easy + " + " + difficult};
        // Read once, when the adapter is built. select does not rebind the rows, so the checked
        // radio shows the value from that moment.
        int current = preferenceHelper.getTypeNotification();
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.text_view)).setText(labels[position]);
                ((RadioButton) holder.itemView.findViewById(R.id.radio_btn)).setChecked(position == current);
                // Hides the divider only under the last row.
                holder.itemView.findViewById(R.id.border).setVisibility(position == labels.length - 1 ? View.GONE : View.VISIBLE);
                // The listener captures the position it was bound with; that is enough here
                // because the four rows never change.
                holder.itemView.setOnClickListener(v -> select(position));
            }

            @Override
            public int getItemCount() {
                return labels.length;
            }
        };
    }

    private void select(int type) {
        // Read before the new value is written, because the old value decides whether to
        // reschedule. From 0 to 2 the favourites get new reminders; from 1 to 3 neither branch
        // runs and existing work stays as it is.
        boolean wasOff = preferenceHelper.getTypeNotification() == 0;
        preferenceHelper.setTypeNotification(type);
        // Uses the application context, so WorkManager and the scheduling calls do not keep a
        // reference to this dialog.
        Context context = requireContext().getApplicationContext();
        if (type == 0) {
            // Every flashcard reminder carries its worker's class name as a tag.
            WorkManager.getInstance(context).cancelAllWorkByTag(FlashcardWorker.class.getName());
        } else if (wasOff) {
            // Rated words schedule their own reminders while notifications are on; turning
            // them back on schedules one for each favourite word.
            for (WordReviewItem item : WordReviewDB.getFavorite())
                FlashcardWorker.Companion.startRemindFlashcard(context, new WordReview(item));
        }
        // Runs for every choice, including turning notifications off and picking the type already
        // stored.
        applied(EventBusState.NOTIFICATION);
    }
}
