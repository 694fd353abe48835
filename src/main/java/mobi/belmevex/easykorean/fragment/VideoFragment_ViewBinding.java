/*
 * Looks up every view of the video screen by id and stores each on the fragment. It then resolves
 * the colours, drawables and strings that the fragment reads, all from the same context. Every
 * view must exist in source with the stated class, or construction fails. unbind nulls the stored
 * target and the fragment's view fields once; the resolved resources stay on the fragment.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import info.hoang8f.android.segmented.SegmentedGroup;

import mobi.belmevex.easykorean.R;

/**
 * Binds VideoFragment's views, colours, drawables and strings from fragment_video (written by hand,
 * in the form ButterKnife's processor generates). unbind clears only the view fields.
 */
public class VideoFragment_ViewBinding implements Unbinder {
  /**
   * The target is non-null from construction until the first unbind; a null value marks the
   * binding as already cleared.
   */
  private VideoFragment target;

  /**
   * Runs on the UI thread after fragment_video has been inflated into source. Each lookup throws
   * IllegalStateException naming the field when the id is missing, and it also throws when the
   * view has another class.
   */
  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    // The refresh layout, the segmented control and the lists are bound first. The order has no
    // effect, because each lookup is independent of the others.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_video, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.segmentedGroupVideoNew = Utils.findRequiredViewAsType(source, R.id.segment_control_video_new, "field 'segmentedGroupVideoNew'", SegmentedGroup.class);
    target.rv_new_video = Utils.findRequiredViewAsType(source, R.id.rv_new_video, "field 'rv_new_video'", RecyclerView.class);
    target.tv_empty_video = Utils.findRequiredViewAsType(source, R.id.tv_empty_video, "field 'tv_empty_video'", TextView.class);
    target.rv_video_hot = Utils.findRequiredViewAsType(source, R.id.rv_video_hot, "field 'rv_video_hot'", RecyclerView.class);
    target.layout_empty_video = Utils.findRequiredViewAsType(source, R.id.layout_empty_video, "field 'layout_empty_video'", RelativeLayout.class);
    target.rv_news_video = Utils.findRequiredViewAsType(source, R.id.rv_news_video, "field 'rv_news_video'", RecyclerView.class);
    // The titles, see-more texts and arrow icons are plain TextView and ImageView fields, while
    // the section buttons are bound as LinearLayout containers.
    target.tv_title_new_video = Utils.findRequiredViewAsType(source, R.id.tv_title_new, "field 'tv_title_new_video'", TextView.class);
    target.tv_title_news_video = Utils.findRequiredViewAsType(source, R.id.tv_title_news, "field 'tv_title_news_video'", TextView.class);
    target.tv_new_video_see_more = Utils.findRequiredViewAsType(source, R.id.tv_new_video_see_more, "field 'tv_new_video_see_more'", TextView.class);
    target.imv_new_video_see_more = Utils.findRequiredViewAsType(source, R.id.imv_new_video_see_more, "field 'imv_new_video_see_more'", ImageView.class);
    target.btn_news_video = Utils.findRequiredViewAsType(source, R.id.btn_news_video, "field 'btn_news_video'", LinearLayout.class);
    target.layout_hot_video = Utils.findRequiredViewAsType(source, R.id.layout_hot_video, "field 'layout_hot_video'", RelativeLayout.class);
    target.tv_see_more_hot = Utils.findRequiredViewAsType(source, R.id.tv_see_more_hot, "field 'tv_see_more_hot'", TextView.class);
    target.tv_title_hot = Utils.findRequiredViewAsType(source, R.id.tv_title_hot, "field 'tv_title_hot'", TextView.class);
    target.imv_see_more_hot = Utils.findRequiredViewAsType(source, R.id.imv_see_more_hot, "field 'imv_see_more_hot'", ImageView.class);
    target.btn_seen_more_hot = Utils.findRequiredViewAsType(source, R.id.btn_seen_more_hot, "field 'btn_seen_more_hot'", LinearLayout.class);
    // The placeholder is a container, its text and its image, and all three are stored so the
    // message and the picture can be changed separately.
    target.place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'place_holder'", RelativeLayout.class);
    target.tv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'tv_place_holder'", TextView.class);
    target.imv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'imv_place_holder'", ImageView.class);
    target.btn_new_video = Utils.findRequiredViewAsType(source, R.id.btn_new_video, "field 'btn_new_video'", LinearLayout.class);
    target.layout_all_video = Utils.findRequiredViewAsType(source, R.id.layout_all_video, "field 'layout_all_video'", LinearLayout.class);
    target.content_video_indicator = Utils.findRequiredViewAsType(source, R.id.content_video_indicator, "field 'content_video_indicator'", FrameLayout.class);
    // The carousel's pager and its indicator are two separate lookups, so each needs its own id in
    // the layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_video_indicator, "field 'viewPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.rv_apps = Utils.findRequiredViewAsType(source, R.id.rv_apps, "field 'rv_apps'", RecyclerView.class);
    target.layout_app_ads = Utils.findRequiredViewAsType(source, R.id.layout_app_ads, "field 'layout_app_ads'", FrameLayout.class);

    // Colours, drawables and strings are resolved once from the view's context.
    Context context = source.getContext();
    // Strings go through Resources, while colours and drawables go through ContextCompat, which
    // picks the right call for the running platform level.
    Resources res = context.getResources();
    // Both the day and the night variants are resolved here, so the fragment can choose between
    // them later without another lookup.
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    // Drawables are resolved with the context's theme, once for each binding.
    target.icVoiky = ContextCompat.getDrawable(context, R.drawable.ic_voiky);
    target.icMazii = ContextCompat.getDrawable(context, R.drawable.ic_hanzii);
    // The error and no-connection backgrounds come in day and night pairs, matching the two text
    // colours above.
    target.bg_error = ContextCompat.getDrawable(context, R.drawable.bg_error);
    target.bg_error_night = ContextCompat.getDrawable(context, R.drawable.bg_error_night);
    target.bg_no_connection = ContextCompat.getDrawable(context, R.drawable.bg_no_connection);
    target.bg_no_connection_night = ContextCompat.getDrawable(context, R.drawable.bg_no_connection_night);
    target.ivTodai = ContextCompat.getDrawable(context, R.drawable.ic_todai);
    target.antenna = ContextCompat.getDrawable(context, R.drawable.antenna);
    // The strings are resolved in the locale of the view's context at binding time. A later
    // language change takes effect only through a new binding.
    target.error = res.getString(R.string.something_wrong);
    target.no_network = res.getString(R.string.text_no_network);
    target.loading = res.getString(R.string.loading);
    target.downloadJV = res.getString(R.string.download_jv);
    target.downloadJVDesc = res.getString(R.string.download_jv_desc);
    target.downloadMT = res.getString(R.string.download_mt);
    target.downloadMTDesc = res.getString(R.string.download_mt_desc);
    target.download = res.getString(R.string.download_dictionary);
    target.downloadDesc = res.getString(R.string.download_dictionary_desc);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first means that a repeated call throws above instead of running
    // twice.
    this.target = null;

    // Nulling the view references lets the destroyed hierarchy be collected while the fragment
    // object lives on, and its resources stay usable.
    target.swipeRefreshLayout = null;
    target.segmentedGroupVideoNew = null;
    target.rv_new_video = null;
    target.tv_empty_video = null;
    target.rv_video_hot = null;
    target.layout_empty_video = null;
    target.rv_news_video = null;
    target.tv_title_new_video = null;
    target.tv_title_news_video = null;
    target.tv_new_video_see_more = null;
    target.imv_new_video_see_more = null;
    target.btn_news_video = null;
    target.layout_hot_video = null;
    target.tv_see_more_hot = null;
    target.tv_title_hot = null;
    target.imv_see_more_hot = null;
    target.btn_seen_more_hot = null;
    target.place_holder = null;
    target.tv_place_holder = null;
    target.imv_place_holder = null;
    target.btn_new_video = null;
    target.layout_all_video = null;
    target.content_video_indicator = null;
    target.viewPager = null;
    target.pageIndicatorView = null;
    target.rv_apps = null;
    target.layout_app_ads = null;
  }
}
