/*
 * Looks up the downloaded-audio screen's seven views by id and stores them in the activity's
 * fields. Clicks on the play/pause and play-mode buttons are routed to
 * AudioManagerActivity.onButton, which tells them apart by view id. unbind clears the fields and
 * refuses a second call.
 */
package mobi.belmevex.easykorean.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

/** Binds the downloaded-audio screen's views and its two buttons' clicks (written by hand, as a binder). */
public class AudioManagerActivity_ViewBinding implements Unbinder {
  private AudioManagerActivity target;

  public AudioManagerActivity_ViewBinding(AudioManagerActivity target) {
    // The one-argument form searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AudioManagerActivity_ViewBinding(final AudioManagerActivity target, View source) {
    this.target = target;

    // Each required lookup throws with a message naming the field when the id is missing or its
    // view has another type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.playingTextView = Utils.findRequiredViewAsType(source, R.id.playing_tv, "field 'playingTextView'", TextView.class);
    target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.play_pause_btn, "field 'playPauseButton'", ImageButton.class);
    target.playModeButton = Utils.findRequiredViewAsType(source, R.id.play_mode_btn, "field 'playModeButton'", ImageButton.class);
    // The placeholder is kept as a plain View; the screen later finds its image and text inside
    // it.
    target.placeholder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeholder'");
    target.playPauseButton.setOnClickListener(v -> target.onButton(v));
    target.playModeButton.setOnClickListener(v -> target.onButton(v));
  }

  @Override
  public void unbind() {
    AudioManagerActivity target = this.target;
    // target also serves as the bound flag: it is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.playingTextView = null;
    target.playPauseButton = null;
    target.playModeButton = null;
    target.placeholder = null;
  }
}
