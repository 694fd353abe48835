/*
 * Puts each of TranslateActivity's views into the matching field, looking each one up by its id in
 * the given view, and clears every field again on unbind. findRequiredViewAsType throws when a
 * view is missing or has another type, and the quoted field name appears in that error. A binding
 * can be cleared only once.
 */
package mobi.belmevex.easykorean.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import mobi.belmevex.easykorean.R;

/**
 * Binds TranslateActivity's views, looked up in the window's decor view (the content view must be set).
 */
public class TranslateActivity_ViewBinding implements Unbinder {
  private TranslateActivity target;

  public TranslateActivity_ViewBinding(TranslateActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public TranslateActivity_ViewBinding(TranslateActivity target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'rootLayout'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.authorTv = Utils.findRequiredViewAsType(source, R.id.author_tv, "field 'authorTv'", TextView.class);
    target.prevBtn = Utils.findRequiredViewAsType(source, R.id.prev_btn, "field 'prevBtn'", ImageButton.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", ImageButton.class);
    target.voteUpBtn = Utils.findRequiredViewAsType(source, R.id.vote_up_btn, "field 'voteUpBtn'", ImageButton.class);
    target.voteDownBtn = Utils.findRequiredViewAsType(source, R.id.vote_down_btn, "field 'voteDownBtn'", ImageButton.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.translate_wv, "field 'webView'", WebView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_ll, "field 'audioLayout'", LinearLayout.class);
    target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.play_pause_btn, "field 'playPauseButton'", ImageButton.class);
    target.replayAudioButton = Utils.findRequiredViewAsType(source, R.id.replay_audio_btn, "field 'replayAudioButton'", ImageButton.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'totalTimeTv'", TextView.class);
    target.modeBtn = Utils.findRequiredViewAsType(source, R.id.mode_btn, "field 'modeBtn'", AppCompatButton.class);
    target.postBtn = Utils.findRequiredViewAsType(source, R.id.post_btn, "field 'postBtn'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    TranslateActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared.
    this.target = null;

    target.rootLayout = null;
    target.toolBar = null;
    target.authorTv = null;
    target.prevBtn = null;
    target.nextBtn = null;
    target.voteUpBtn = null;
    target.voteDownBtn = null;
    target.webView = null;
    target.audioLayout = null;
    target.playPauseButton = null;
    target.replayAudioButton = null;
    target.seekBar = null;
    target.currentTimeTv = null;
    target.totalTimeTv = null;
    target.modeBtn = null;
    target.postBtn = null;
  }
}
