/*
 * Connects WatchVideoActivity's annotated fields to its layout and resources. The constructor
 * looks up each view by id under a root view, checks its type and assigns it to the matching
 * field, then loads five strings from the root view's resources. unbind clears the view fields and
 * the stored target, so it can run once, and a second call throws.
 */
package mobi.belmevex.easykorean.activity.videos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

import mobi.belmevex.easykorean.R;

public class WatchVideoActivity_ViewBinding implements Unbinder {
    private WatchVideoActivity target;

    @UiThread
    public WatchVideoActivity_ViewBinding(WatchVideoActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the whole Activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WatchVideoActivity_ViewBinding(WatchVideoActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing or the view has
        // another type, so the layout must contain all twelve views.
        target.layout_watch_video = Utils.findRequiredViewAsType(source, R.id.layout_watch_video, "field 'layout_watch_video'", CoordinatorLayout.class);
        target.content_video = Utils.findRequiredViewAsType(source, R.id.content_video, "field 'content_video'", RelativeLayout.class);
        target.layout_content_lyric = Utils.findRequiredViewAsType(source, R.id.layout_content_lyric, "field 'layout_content_lyric'", LinearLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_video, "field 'appBarLayout'", AppBarLayout.class);
        target.tv_title_video = Utils.findRequiredViewAsType(source, R.id.tv_title_video, "field 'tv_title_video'", TextView.class);
        target.tv_singer_video = Utils.findRequiredViewAsType(source, R.id.tv_singer_video, "field 'tv_singer_video'", TextView.class);
        target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segment_control_video, "field 'segmentedGroup'", SegmentedGroup.class);
        target.btn_video_lyric = Utils.findRequiredViewAsType(source, R.id.btn_video_lyric, "field 'btn_video_lyric'", RadioButton.class);
        target.btn_video_vocabulary = Utils.findRequiredViewAsType(source, R.id.btn_video_vocabulary, "field 'btn_video_vocabulary'", RadioButton.class);
        target.btn_video_other = Utils.findRequiredViewAsType(source, R.id.btn_video_other, "field 'btn_video_other'", RadioButton.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_video, "field 'viewPager'", ViewPager.class);
        target.btn_favorite_video = Utils.findRequiredViewAsType(source, R.id.btn_favorite_video, "field 'btn_favorite_video'", ImageButton.class);

        // Strings come from the root view's context, so they resolve against that context's
        // configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.loadingVideoDetailError = res.getString(R.string.loading_video_detail_error);
        target.addedFavoriteNews = res.getString(R.string.added_favorite_video);
        target.deletedFavoriteNews = res.getString(R.string.deleted_favorite_video);
        target.addFavoriteNewsFailed = res.getString(R.string.add_favorite_video_failed);
        target.deleteFavoriteNewsFailed = res.getString(R.string.delete_favorite_video_failed);
    }

    @Override
    public void unbind() {
        WatchVideoActivity target = this.target;
        // A cleared target means unbind already ran, so a second call fails instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are nulled here, and the loaded strings stay on the Activity.
        target.layout_watch_video = null;
        target.content_video = null;
        target.layout_content_lyric = null;
        target.appBarLayout = null;
        target.tv_title_video = null;
        target.tv_singer_video = null;
        target.segmentedGroup = null;
        target.btn_video_lyric = null;
        target.btn_video_vocabulary = null;
        target.btn_video_other = null;
        target.viewPager = null;
        target.btn_favorite_video = null;
    }
}
