/*
 * Generated ButterKnife binding that fills PodcastBSDF's view fields from the bottom sheet layout,
 * routes six buttons to its onAudioButtonClick, and reads seven color fields from the source
 * view's context. Each view is found by id and checked against the field's type, so a missing id
 * or a wrong type throws during binding. unbind undoes this once: it nulls the view fields,
 * removes the click listeners and drops the held views, while the color ints stay as they were.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class PodcastBSDF_ViewBinding implements Unbinder {
  private PodcastBSDF target;

  /**
   * The clicked views are held here so unbind can remove their listeners. Skip back and skip next
   * have no field in the fragment and are kept only in this class.
   */
  private View viewPlayPause;

  private View viewReplayAudio;

  private View viewSkipNext;

  private View viewSkipBack;

  private View viewSpeedAudio;

  private View viewDownloadAudio;

  public PodcastBSDF_ViewBinding(PodcastBSDF target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLayout'", LinearLayout.class);
    // The view is fetched once for both the field and the listener. The description names both, so
    // a missing-view error says which binding needed the id.
    view = Utils.findRequiredView(source, R.id.play_pause_btn, "field 'playPauseButton' and method 'onAudioButtonClick'");
    target.playPauseButton = Utils.castView(view, R.id.play_pause_btn, "field 'playPauseButton'", ImageButton.class);
    viewPlayPause = view;
    // Every button routes to onAudioButtonClick, which dispatches on the clicked view's id. The
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAudioButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.replay_audio_btn, "field 'replayAudioButton' and method 'onAudioButtonClick'");
    target.replayAudioButton = Utils.castView(view, R.id.replay_audio_btn, "field 'replayAudioButton'", ImageButton.class);
    viewReplayAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAudioButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_audio_btn, "field 'speedAudioButton' and method 'onAudioButtonClick'");
    target.speedAudioButton = Utils.castView(view, R.id.speed_audio_btn, "field 'speedAudioButton'", ImageButton.class);
    viewSpeedAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAudioButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_audio_btn, "field 'downloadAudioButton' and method 'onAudioButtonClick'");
    target.downloadAudioButton = Utils.castView(view, R.id.download_audio_btn, "field 'downloadAudioButton'", ImageButton.class);
    viewDownloadAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAudioButtonClick(clicked);
      }
    });
    target.currentTimeTextView = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTextView'", TextView.class);
    target.totalTimeTextView = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'totalTimeTextView'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.containerAdViewMedium = Utils.findRequiredViewAsType(source, R.id.adViewMedium, "field 'containerAdViewMedium'", LinearLayout.class);
    // Skip back gets only a click listener and no fragment field, as does skip next below.
    view = Utils.findRequiredView(source, R.id.skip_back_btn, "method 'onAudioButtonClick'");
    viewSkipBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAudioButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_next_btn, "method 'onAudioButtonClick'");
    viewSkipNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAudioButtonClick(clicked);
      }
    });

    // The colors are read once, at bind time, into plain int fields on the fragment.
    Context context = source.getContext();
    target.colorBlack = ContextCompat.getColor(context, android.R.color.black);
    target.colorWhite = ContextCompat.getColor(context, android.R.color.white);
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.colorAccentNight = ContextCompat.getColor(context, R.color.colorAccentNight);
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    PodcastBSDF target = this.target;
    // A second unbind throws here because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_desc = null;
    target.bottomLayout = null;
    target.playPauseButton = null;
    target.replayAudioButton = null;
    target.speedAudioButton = null;
    target.downloadAudioButton = null;
    target.currentTimeTextView = null;
    target.totalTimeTextView = null;
    target.seekBar = null;
    target.progressBar = null;
    target.containerAdViewMedium = null;

    // Each anonymous listener captures the target, so removing the listeners stops the buttons
    // from reaching the fragment after unbind.
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewReplayAudio.setOnClickListener(null);
    viewReplayAudio = null;
    viewSpeedAudio.setOnClickListener(null);
    viewSpeedAudio = null;
    viewDownloadAudio.setOnClickListener(null);
    viewDownloadAudio = null;
    viewSkipBack.setOnClickListener(null);
    viewSkipBack = null;
    viewSkipNext.setOnClickListener(null);
    viewSkipNext = null;
  }
}
