/*
 * Binds the views, click handlers and resources of a NewsActivity layout into that activity's
 * fields, and later releases them. The constructor looks up each view by id under a root view and
 * stores it in the matching field of the target. It routes the clicks of 16 views to the target's
 * single onClick method and then caches colors, drawables and strings. The view<Name> fields keep
 * the clicked views so that unbind can detach every listener and clear every field. unbind may run
 * only once per instance.
 */
package mobi.belmevex.easykorean.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import mobi.belmevex.easykorean.R;

/**
 * Butterknife creates one instance per bind and returns it as an Unbinder, which the caller keeps
 * so it can call unbind when the views go away. The instance holds the target until then.
 */
public class NewsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null in unbind. unbind uses the null value to detect a
     * second call.
     */
    private NewsActivity target;

    /**
     * This field and the 15 view<Name> fields below it hold each view that got a click listener.
     * Five of those views (skip back, skip next, search, copy and close) have no field on the
     * target, so these references are the only way unbind can reach them to remove their
     * listeners.
     */
    private View viewPrintBtn;

    private View viewShareBtn;

    private View viewTranslateBtn;

    private View viewPlayPauseBtn;

    private View viewReplayAudioBtn;

    private View viewSpeedAudioBtn;

    private View viewDownloadAudioBtn;

    private View viewNoteTv;

    private View viewHanziiTv;

    private View viewSpeakBtn;

    private View viewFavoriteBtn;

    private View viewSkipBackBtn;

    private View viewSkipNextBtn;

    private View viewSearchBtn;

    private View viewCopyBtn;

    private View viewCloseBtn;

    public NewsActivity_ViewBinding(NewsActivity target) {
        // Uses the window's decor view as the search root, so it must run after the activity's
        // content view has been set. Otherwise every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Throws if any required id is missing under source or a view has the wrong type, leaving the
     * target partly bound. Views are assigned first, then listeners, then resources, in the order
     * written.
     */
    public NewsActivity_ViewBinding(final NewsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up the id and casts the view in one step. The quoted text
        // names the field in the exception message when the id is absent or the class does not
        // match.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.nested_sv, "field 'scrollView'", NestedScrollView.class);
        target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.content_sv, "field 'contentScrollView'", RelativeLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.news_wv, "field 'webView'", WebView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLayout'", LinearLayout.class);
        // For views that are both stored and clicked, the lookup and the cast are split so that
        // the same View instance can be cast into the field, kept for unbind and given a listener.
        // The message names both uses.
        view = Utils.findRequiredView(source, R.id.print_btn, "field 'printBtn' and method 'onClick'");
        // castView raises an error naming the field if the view found for the id is not an
        // AppCompatButton.
        target.printBtn = Utils.castView(view, R.id.print_btn, "field 'printBtn'", AppCompatButton.class);
        // Kept here because the target field is cleared in unbind before the listeners are
        // removed. This reference stays valid for that second step.
        viewPrintBtn = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one from any
        // debounced view is still pending, and accepts clicks again once the main thread has
        // posted its reset. Every listener in this constructor forwards to the same
        // target.onClick, so that method must tell the views apart, for example by v.getId(). The
        // anonymous listener captures the final target, which is why unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", AppCompatButton.class);
        viewShareBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.translate_btn, "field 'translateBtn' and method 'onClick'");
        target.translateBtn = Utils.castView(view, R.id.translate_btn, "field 'translateBtn'", AppCompatButton.class);
        viewTranslateBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain lookups like this one get no listener, so unbind only clears their target field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.recyclerViewGrammar = Utils.findRequiredViewAsType(source, R.id.rv_grammar, "field 'recyclerViewGrammar'", RecyclerView.class);
        target.layoutGrammar = Utils.findRequiredViewAsType(source, R.id.layout_grammar, "field 'layoutGrammar'", LinearLayout.class);
        target.grammarRelateTv = Utils.findRequiredViewAsType(source, R.id.grammar_relate_tv, "field 'grammarRelateTv'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
        target.placeHolderImageView = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderImageView'", ImageView.class);
        target.placeHolderTextView = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTextView'", TextView.class);
        // With no type argument, the view is stored as a plain View and no cast check is made.
        target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
        view = Utils.findRequiredView(source, R.id.play_pause_btn, "field 'playPauseButton' and method 'onClick'");
        target.playPauseButton = Utils.castView(view, R.id.play_pause_btn, "field 'playPauseButton'", ImageButton.class);
        viewPlayPauseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.replay_audio_btn, "field 'replayAudioButton' and method 'onClick'");
        target.replayAudioButton = Utils.castView(view, R.id.replay_audio_btn, "field 'replayAudioButton'", ImageButton.class);
        viewReplayAudioBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_audio_btn, "field 'speedAudioButton' and method 'onClick'");
        target.speedAudioButton = Utils.castView(view, R.id.speed_audio_btn, "field 'speedAudioButton'", ImageButton.class);
        viewSpeedAudioBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.download_audio_btn, "field 'downloadAudioButton' and method 'onClick'");
        target.downloadAudioButton = Utils.castView(view, R.id.download_audio_btn, "field 'downloadAudioButton'", ImageButton.class);
        viewDownloadAudioBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.currentTimeTextView = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTextView'", TextView.class);
        target.totalTimeTextView = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'totalTimeTextView'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
        target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
        target.containerAdViewMedium = Utils.findRequiredViewAsType(source, R.id.adViewMedium, "field 'containerAdViewMedium'", LinearLayout.class);
        target.layoutQuickSearch = Utils.findRequiredViewAsType(source, R.id.quick_search, "field 'layoutQuickSearch'", RelativeLayout.class);
        target.viewDividerCurrent = Utils.findRequiredView(source, R.id.view_divider_current, "field 'viewDividerCurrent'");
        target.wordTv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTv'", TextView.class);
        target.meanTv = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.note_tv, "field 'noteTv' and method 'onClick'");
        target.noteTv = Utils.castView(view, R.id.note_tv, "field 'noteTv'", TextView.class);
        viewNoteTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvTagColor = Utils.findRequiredViewAsType(source, R.id.tagColorView, "field 'rvTagColor'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_hanzii, "field 'hanziiTv' and method 'onClick'");
        target.hanziiTv = Utils.castView(view, R.id.tv_hanzii, "field 'hanziiTv'", TextView.class);
        viewHanziiTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_speak, "field 'speakBtn' and method 'onClick'");
        target.speakBtn = Utils.castView(view, R.id.btn_speak, "field 'speakBtn'", ImageButton.class);
        viewSpeakBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'favoriteBtn' and method 'onClick'");
        target.favoriteBtn = Utils.castView(view, R.id.btn_favorite, "field 'favoriteBtn'", ImageButton.class);
        viewFavoriteBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // fabNote is bound as a plain View with no listener here. Any click handling for it must
        // be set up in the activity.
        target.fabNote = Utils.findRequiredView(source, R.id.fab_note, "field 'fabNote'");
        target.relaNote = Utils.findRequiredViewAsType(source, R.id.rela_note, "field 'relaNote'", RelativeLayout.class);
        // The message names only the method because this view is not kept on the target.
        // viewSkipBackBtn is its only stored reference.
        view = Utils.findRequiredView(source, R.id.skip_back_btn, "method 'onClick'");
        viewSkipBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_next_btn, "method 'onClick'");
        viewSkipNextBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
        viewSearchBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onClick'");
        viewCopyBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
        viewCloseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Resources are resolved from the source view's context rather than from the activity
        // directly. With the one-argument constructor this is the decor view's context.
        Context context = source.getContext();
        Resources res = context.getResources();
        // Each color is read once as a resolved int at bind time. These fields do not follow later
        // changes to the theme or configuration unless binding runs again.
        target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
        target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
        target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
        target.colorAccentNight = ContextCompat.getColor(context, R.color.colorAccentNight);
        target.colorPrimaryDark = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        // Each getDrawable call here hands back a drawable for its resource id. Code that changes
        // one of these drawables' state, such as its tint, may affect other users of the same
        // resource.
        target.drawableIcTranslate = ContextCompat.getDrawable(context, R.drawable.ic_translate);
        target.drawableIcWords = ContextCompat.getDrawable(context, R.drawable.ic_words);
        target.drawableIcHeadphones = ContextCompat.getDrawable(context, R.drawable.ic_headphones);
        // The strings are looked up through Resources using the context's current locale at bind
        // time, and the fields keep those texts afterwards.
        target.loading = res.getString(R.string.loading);
        target.loadingNewsDetailError = res.getString(R.string.loading_news_detail_error);
        target.addedFavoriteNews = res.getString(R.string.added_favorite_news);
        target.deletedFavoriteNews = res.getString(R.string.deleted_favorite_news);
        target.addFavoriteNewsFailed = res.getString(R.string.add_favorite_news_failed);
        target.deleteFavoriteNewsFailed = res.getString(R.string.delete_favorite_news_failed);
    }

    /**
     * Call unbind when the bound views are no longer used, for example in onDestroy. It releases
     * the view and listener references so the activity and its view tree can be collected.
     */
    @Override
    public void unbind() {
        NewsActivity target = this.target;
        // A second call, or a call after the first failed midway, finds target null and throws.
        // Callers must ensure unbind runs exactly once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before any other work, so a second call still fails even if this
        // one stops partway.
        this.target = null;

        // Only the view fields are cleared. The colors, drawables and strings cached in the
        // constructor stay on the target.
        target.coordinatorLayout = null;
        target.toolBar = null;
        target.appBarLayout = null;
        target.scrollView = null;
        target.contentScrollView = null;
        target.webView = null;
        target.bottomLayout = null;
        target.printBtn = null;
        target.shareBtn = null;
        target.translateBtn = null;
        target.recyclerView = null;
        target.recyclerViewGrammar = null;
        target.layoutGrammar = null;
        target.grammarRelateTv = null;
        target.swipeRefreshLayout = null;
        target.placeHolder = null;
        target.placeHolderImageView = null;
        target.placeHolderTextView = null;
        target.border = null;
        target.playPauseButton = null;
        target.replayAudioButton = null;
        target.speedAudioButton = null;
        target.downloadAudioButton = null;
        target.currentTimeTextView = null;
        target.totalTimeTextView = null;
        target.seekBar = null;
        target.containerAdView = null;
        target.containerAdViewMedium = null;
        target.layoutQuickSearch = null;
        target.viewDividerCurrent = null;
        target.wordTv = null;
        target.meanTv = null;
        target.noteTv = null;
        target.rvTagColor = null;
        target.hanziiTv = null;
        target.speakBtn = null;
        target.favoriteBtn = null;
        target.progressBar = null;
        target.fabNote = null;
        target.relaNote = null;

        // The listeners are removed in the same order they were added. Each view<Name> reference
        // is dropped right after its listener is removed, so no anonymous listener stays on a view
        // once unbind finishes.
        viewPrintBtn.setOnClickListener(null);
        viewPrintBtn = null;
        viewShareBtn.setOnClickListener(null);
        viewShareBtn = null;
        viewTranslateBtn.setOnClickListener(null);
        viewTranslateBtn = null;
        viewPlayPauseBtn.setOnClickListener(null);
        viewPlayPauseBtn = null;
        viewReplayAudioBtn.setOnClickListener(null);
        viewReplayAudioBtn = null;
        viewSpeedAudioBtn.setOnClickListener(null);
        viewSpeedAudioBtn = null;
        viewDownloadAudioBtn.setOnClickListener(null);
        viewDownloadAudioBtn = null;
        viewNoteTv.setOnClickListener(null);
        viewNoteTv = null;
        viewHanziiTv.setOnClickListener(null);
        viewHanziiTv = null;
        viewSpeakBtn.setOnClickListener(null);
        viewSpeakBtn = null;
        viewFavoriteBtn.setOnClickListener(null);
        viewFavoriteBtn = null;
        viewSkipBackBtn.setOnClickListener(null);
        viewSkipBackBtn = null;
        viewSkipNextBtn.setOnClickListener(null);
        viewSkipNextBtn = null;
        viewSearchBtn.setOnClickListener(null);
        viewSearchBtn = null;
        viewCopyBtn.setOnClickListener(null);
        viewCopyBtn = null;
        // The listener is detached before the field is cleared. Reversing these two steps would
        // call setOnClickListener on null.
        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;
    }
}
