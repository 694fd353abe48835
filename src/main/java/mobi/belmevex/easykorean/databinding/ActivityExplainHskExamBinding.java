/*
 * View binding for the activity_explain_hsk_exam layout: a ConstraintLayout root and eight
 * required child views, including a standard ViewPager. bind resolves the children by id in
 * declaration order and throws NullPointerException naming the first id it cannot find, so a
 * returned binding has every field set. The inflate overloads build the tree first and then
 * delegate to bind.
 */
package mobi.belmevex.easykorean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import mobi.belmevex.easykorean.R;

public final class ActivityExplainHskExamBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constrainToolbar;

    @NonNull
    public final ConstraintLayout constraintContent;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView imgReview;

    @NonNull
    public final TextView tvLabelQuestion;

    @NonNull
    public final TextView tvPositionQuestion;

    @NonNull
    public final TextView tvToolbar;

    @NonNull
    public final ViewPager vpQuestion;

    /**
     * Private; bind is the only caller and passes views it has already checked for null.
     */
    private ActivityExplainHskExamBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ConstraintLayout constrainToolbar,
                                          @NonNull ConstraintLayout constraintContent,
                                          @NonNull ImageView imgBack, @NonNull ImageView imgReview,
                                          @NonNull TextView tvLabelQuestion,
                                          @NonNull TextView tvPositionQuestion,
                                          @NonNull TextView tvToolbar, @NonNull ViewPager vpQuestion) {
        this.rootView = rootView;
        this.constrainToolbar = constrainToolbar;
        this.constraintContent = constraintContent;
        this.imgBack = imgBack;
        this.imgReview = imgReview;
        this.tvLabelQuestion = tvLabelQuestion;
        this.tvPositionQuestion = tvPositionQuestion;
        this.tvToolbar = tvToolbar;
        this.vpQuestion = vpQuestion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExplainHskExamBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout params are not resolved against a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExplainHskExamBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // The false argument keeps inflate returning the layout's own root. Attaching happens
        // separately and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_explain_hsk_exam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExplainHskExamBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each failed lookup leaves id set and breaks out; only a full run reaches the return
        // inside the block.
        missingId:
        {
            id = R.id.constrainToolbar;
            ConstraintLayout constrainToolbar = ViewBindings.findChildViewById(rootView, id);
            if (constrainToolbar == null) {
                break missingId;
            }

            id = R.id.constraintContent;
            ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
            if (constraintContent == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.imgReview;
            ImageView imgReview = ViewBindings.findChildViewById(rootView, id);
            if (imgReview == null) {
                break missingId;
            }

            id = R.id.tvLabelQuestion;
            TextView tvLabelQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelQuestion == null) {
                break missingId;
            }

            id = R.id.tvPositionQuestion;
            TextView tvPositionQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvPositionQuestion == null) {
                break missingId;
            }

            id = R.id.tvToolbar;
            TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbar == null) {
                break missingId;
            }

            id = R.id.vpQuestion;
            // Unlike ActivityDoExamBinding, this field is a plain ViewPager, so any ViewPager
            // subclass declared in the layout is accepted.
            ViewPager vpQuestion = ViewBindings.findChildViewById(rootView, id);
            if (vpQuestion == null) {
                break missingId;
            }

            // The root cast requires a ConstraintLayout at the top of the layout; anything else
            // throws ClassCastException.
            return new ActivityExplainHskExamBinding((ConstraintLayout) rootView, constrainToolbar,
                    constraintContent, imgBack, imgReview, tvLabelQuestion, tvPositionQuestion,
                    tvToolbar, vpQuestion);
        }
        // Reached only after a break; the message carries the full resource name of the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
