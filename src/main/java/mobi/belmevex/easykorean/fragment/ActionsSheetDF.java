/*
 * Builds the long-press action sheet of an article from the arguments newInstance packs. The
 * article arrives as JSON and is parsed once in onCreateView, and every row's listener works on
 * that parsed copy. The favourite state is read from NewsOfflineDB only while the view is built,
 * so the row's label, its icon and the direction of toggleFavorite all follow that single read. A
 * successful toggle posts a FAVORITE settings event over EventBus. Sharing and opening both pass
 * the article's idParent on in an Intent.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.EventBus;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;

/**
 * The actions on an article of a list (long press on a row): keep it as a favourite or no longer,
 * share its link, and, when the list is under an open article (isShowOpen), open it in a new
 * screen instead of in place. Each action closes the sheet.
 */
public class ActionsSheetDF extends BaseBottomSheetDF {

    /**
     * The article travels as a JSON string in the arguments, so the sheet can rebuild it after the
     * system re-creates the fragment; isDifficult is only passed on when the article is opened.
     */
    public static ActionsSheetDF newInstance(boolean isShowOpen, String newsJson, boolean isDifficult) {
        Bundle args = new Bundle();
        args.putBoolean("isShowOpen", isShowOpen);
        args.putString("news", newsJson);
        args.putBoolean("isDifficult", isDifficult);
        ActionsSheetDF fragment = new ActionsSheetDF();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bsdf_actions, container, false);
        News news;
        // A missing or malformed argument gives null here instead of a crash. An empty string
        // reaches News.Companion.create when the key is absent.
        try {
            news = News.Companion.create(requireArguments().getString("news", ""));
        } catch (JsonSyntaxException | NullPointerException e) {
            news = null;
        }
        // Every action needs idParent, so a sheet with no usable article closes at once and
        // returns the view without binding it.
        if (news == null || news.getIdParent() == null) {
            dismissAllowingStateLoss();
            return view;
        }
        final News item = news;
        boolean isDifficult = requireArguments().getBoolean("isDifficult");

        ((TextView) view.findViewById(R.id.title_tv)).setText(item.getValue().getTitle());

        View openTv = view.findViewById(R.id.open_tv);
        // The open row shows only when isShowOpen was set. Otherwise it stays hidden, but its
        // listener is still attached.
        openTv.setVisibility(requireArguments().getBoolean("isShowOpen") ? View.VISIBLE : View.GONE);
        openTv.setOnClickListener(v -> {
            dismiss();
            NewsFragment.intentNewsActivity(requireActivity(), item.getIdParent(), isDifficult, null, null);
        });

        // This is read once. Because toggleFavorite receives this snapshot, a change made
        // elsewhere while the sheet is open is not seen.
        boolean isFavorite = NewsOfflineDB.checkFavorite(item.getIdParent());
        TextView favoriteTv = view.findViewById(R.id.favorite_tv);
        favoriteTv.setText(isFavorite ? R.string.favorite_news_remove : R.string.favorite_news_add);
        favoriteTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                isFavorite ? R.drawable.ic_favorite_filled_news : R.drawable.ic_favorite_news, 0, 0, 0);
        favoriteTv.setOnClickListener(v -> toggleFavorite(item, isFavorite));

        view.findViewById(R.id.share_tv).setOnClickListener(v -> share(item));
        return view;
    }

    private void toggleFavorite(News item, boolean isFavorite) {
        // When the article is a favourite the row deletes it by idParent; otherwise it saves the
        // whole News item. The toast is chosen from that branch and its result, for example
        // favourite plus a failed delete gives delete_favorite_news_failed.
        boolean done = isFavorite ? NewsOfflineDB.deleteFavoriteNews(item.getIdParent()) : NewsOfflineDB.saveFavoriteNews(item);
        int message = isFavorite
                ? (done ? R.string.deleted_favorite_news : R.string.delete_favorite_news_failed)
                : (done ? R.string.added_favorite_news : R.string.add_favorite_news_failed);
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        // Other screens are told only when the database call succeeded; a failure shows its toast
        // and only closes the sheet.
        if (done) EventBus.getDefault().post(new EventSettingsHelper(EventBusState.FAVORITE));
        dismiss();
    }

    private void share(News item) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        // The shared text is a link built from the article's idParent, with the chooser letting
        // the user pick the target app.
        intent.putExtra(Intent.EXTRA_TEXT, "https://news.example/new/detail/" + item.getIdParent());
        startActivity(Intent.createChooser(intent, getString(R.string.share_this_article)));
        dismiss();
    }
}
