/*
 * Fills DictionaryFragment's view fields from an inflated view tree and empties them again. The
 * constructor looks up each view by its id under source and assigns it, cast to the field's type,
 * straight into the fragment's field. unbind sets every one of those fields back to null. The
 * binding holds its fragment until unbind, which may run only once; after that the views can no
 * longer be reached through the fragment.
 */
package mobi.belmevex.easykorean.fragment.dictionary;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.handwrite.offline.HandwriteOfflineCanvasView;

/**
 * Binds DictionaryFragment's views from fragment_dictionary.
 */
public class DictionaryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; it becomes null once unbind has run, which is how a second unbind
   * is detected.
   */
  private DictionaryFragment target;

  /**
   * Must run on the UI thread, after the layout holding all these ids has been inflated into
   * source.
   */
  @UiThread
  public DictionaryFragment_ViewBinding(DictionaryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent from source or the view is not of the given class, so a layout missing any of
    // these views fails here rather than later with a null.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backBtn'", ImageButton.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'searchEdt'", EditText.class);
    target.handwriteBtn = Utils.findRequiredViewAsType(source, R.id.btn_handwrite, "field 'handwriteBtn'", ImageButton.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'searchBtn'", ImageButton.class);
    target.handwriteLayout = Utils.findRequiredViewAsType(source, R.id.layout_handwrite, "field 'handwriteLayout'", LinearLayout.class);
    target.candidatesLayout = Utils.findRequiredViewAsType(source, R.id.ll_candidates, "field 'candidatesLayout'", LinearLayout.class);
    target.canvasView = Utils.findRequiredViewAsType(source, R.id.canvas_handwrite, "field 'canvasView'", HandwriteOfflineCanvasView.class);
    // undoBtn and clearBtn are asked for only as View, so the layout may use any view class for
    // them.
    target.undoBtn = Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'undoBtn'", View.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clearBtn'", View.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.resultRv = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'resultRv'", RecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.detailSv = Utils.findRequiredViewAsType(source, R.id.sv_detail, "field 'detailSv'", ScrollView.class);
    target.detailWordTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_word, "field 'detailWordTv'", TextView.class);
    target.detailFavoriteBtn = Utils.findRequiredViewAsType(source, R.id.btn_detail_favorite, "field 'detailFavoriteBtn'", ImageButton.class);
    target.detailCloseBtn = Utils.findRequiredViewAsType(source, R.id.btn_detail_close, "field 'detailCloseBtn'", ImageButton.class);
    target.detailPronounceTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_pronounce, "field 'detailPronounceTv'", TextView.class);
    target.detailMeanTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_mean, "field 'detailMeanTv'", TextView.class);
    target.detailExamplesTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_examples, "field 'detailExamplesTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictionaryFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's hold on the old views, so they can be collected
    // while the fragment itself lives on.
    target.backBtn = null;
    target.searchEdt = null;
    target.handwriteBtn = null;
    target.searchBtn = null;
    target.handwriteLayout = null;
    target.candidatesLayout = null;
    target.canvasView = null;
    target.undoBtn = null;
    target.clearBtn = null;
    target.tabLayout = null;
    target.resultRv = null;
    target.emptyTv = null;
    target.progressBar = null;
    target.detailSv = null;
    target.detailWordTv = null;
    target.detailFavoriteBtn = null;
    target.detailCloseBtn = null;
    target.detailPronounceTv = null;
    target.detailMeanTv = null;
    target.detailExamplesTv = null;
  }
}
