/*
 * Finds ListenRepeatActivity's nine bound views by id in the given view and assigns them to its
 * package-visible fields; unbind sets them back to null once, and a second call throws.
 */
package mobi.belmevex.easykorean.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import mobi.belmevex.easykorean.R;

/**
 * Binds ListenRepeatActivity's views, looked up in the window's decor view (the content view must be set).
 */
public class ListenRepeatActivity_ViewBinding implements Unbinder {
  private ListenRepeatActivity target;

  public ListenRepeatActivity_ViewBinding(ListenRepeatActivity target) {
    // Delegates to the two-argument form with the window's decor view as the search root, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public ListenRepeatActivity_ViewBinding(ListenRepeatActivity target, View source) {
    this.target = target;

    // Every lookup is required: an id that is missing, or that belongs to a view of another class,
    // throws with a message naming the field, for example "field 'rootLayout'".
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'rootLayout'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    // sentence_wv must be a WebView, because the activity loads HTML into it and destroys it in
    // onDestroy.
    target.webView = Utils.findRequiredViewAsType(source, R.id.sentence_wv, "field 'webView'", WebView.class);
    target.sourceTv = Utils.findRequiredViewAsType(source, R.id.source_tv, "field 'sourceTv'", TextView.class);
    target.prevBtn = Utils.findRequiredViewAsType(source, R.id.prev_btn, "field 'prevBtn'", ImageButton.class);
    target.listenBtn = Utils.findRequiredViewAsType(source, R.id.listen_btn, "field 'listenBtn'", ImageButton.class);
    target.repeatBtn = Utils.findRequiredViewAsType(source, R.id.repeat_btn, "field 'repeatBtn'", ImageButton.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ListenRepeatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.rootLayout = null;
    target.toolBar = null;
    target.countTv = null;
    target.webView = null;
    target.sourceTv = null;
    target.prevBtn = null;
    target.listenBtn = null;
    target.repeatBtn = null;
    target.nextBtn = null;
  }
}
