/*
 * Binds the review list and its placeholder text onto WordsFragment after its layout is inflated,
 * and clears both on unbind.
 */
package mobi.belmevex.easykorean.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

/**
 * Binds WordsFragment's list and placeholder from fragment_words_review.
 */
public class WordsFragment_ViewBinding implements Unbinder {
  private WordsFragment target;

  public WordsFragment_ViewBinding(WordsFragment target, View source) {
    this.target = target;

    // Both lookups throw when the id is missing or when the view has another class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_words, "field 'recyclerView'", RecyclerView.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind fail above rather than clear
    // the fields twice.
    this.target = null;

    target.recyclerView = null;
    target.placeHolderTv = null;
  }
}
