/*
 * View binding for the activity_do_exam layout: a ConstraintLayout root plus thirteen required
 * child views, among them a HeightWrappingViewPager. The inflate overloads create the view tree
 * and hand it to bind. bind looks each child up by id in field order and stops at the first
 * missing one. A binding is constructed only when all thirteen lookups succeed, so every public
 * field is non-null afterwards.
 */
package mobi.belmevex.easykorean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.custom_view.HeightWrappingViewPager;

public final class ActivityDoExamBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout adsView;

    @NonNull
    public final ConstraintLayout constrainToolbar;

    @NonNull
    public final ConstraintLayout constraintContent;

    @NonNull
    public final ConstraintLayout constraintTimer;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView imgBgTime;

    @NonNull
    public final ImageView imgReport;

    @NonNull
    public final ImageView imgReview;

    @NonNull
    public final LinearLayout lnToolbar;

    @NonNull
    public final TextView tvLabelQuestion;

    @NonNull
    public final TextView tvPositionQuestion;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final HeightWrappingViewPager vpQuestion;

    /**
     * Only bind calls this, after every lookup has returned non-null; the root is stored
     * separately from the children.
     */
    private ActivityDoExamBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull LinearLayout adsView, @NonNull ConstraintLayout constrainToolbar,
                                  @NonNull ConstraintLayout constraintContent,
                                  @NonNull ConstraintLayout constraintTimer, @NonNull ImageView imgBack,
                                  @NonNull ImageView imgBgTime, @NonNull ImageView imgReport,
                                  @NonNull ImageView imgReview, @NonNull LinearLayout lnToolbar,
                                  @NonNull TextView tvLabelQuestion, @NonNull TextView tvPositionQuestion,
                                  @NonNull TextView tvTime, @NonNull HeightWrappingViewPager vpQuestion) {
        this.rootView = rootView;
        this.adsView = adsView;
        this.constrainToolbar = constrainToolbar;
        this.constraintContent = constraintContent;
        this.constraintTimer = constraintTimer;
        this.imgBack = imgBack;
        this.imgBgTime = imgBgTime;
        this.imgReport = imgReport;
        this.imgReview = imgReview;
        this.lnToolbar = lnToolbar;
        this.tvLabelQuestion = tvLabelQuestion;
        this.tvPositionQuestion = tvPositionQuestion;
        this.tvTime = tvTime;
        this.vpQuestion = vpQuestion;
    }

    /**
     * Returns the root view created by inflate or given to bind, typed as ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut that inflates with no parent and no attachment, so the root's XML layout params are
     * not resolved against a parent.
     */
    @NonNull
    public static ActivityDoExamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDoExamBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned root is this layout's view; when attachToParent is
        // set, the view is added to parent, which must then be non-null.
        View root = inflater.inflate(R.layout.activity_do_exam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDoExamBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The labelled block exits early through break, with id holding the lookup that failed;
        // falling out of the block means a view was missing.
        missingId:
        {
            id = R.id.adsView;
            // findChildViewById returns the view cast to the declared type, so an id bound to
            // another view class fails with ClassCastException at this assignment.
            LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
            if (adsView == null) {
                break missingId;
            }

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

            id = R.id.constraintTimer;
            ConstraintLayout constraintTimer = ViewBindings.findChildViewById(rootView, id);
            if (constraintTimer == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.imgBgTime;
            ImageView imgBgTime = ViewBindings.findChildViewById(rootView, id);
            if (imgBgTime == null) {
                break missingId;
            }

            id = R.id.imgReport;
            ImageView imgReport = ViewBindings.findChildViewById(rootView, id);
            if (imgReport == null) {
                break missingId;
            }

            id = R.id.imgReview;
            ImageView imgReview = ViewBindings.findChildViewById(rootView, id);
            if (imgReview == null) {
                break missingId;
            }

            id = R.id.lnToolbar;
            LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
            if (lnToolbar == null) {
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

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.vpQuestion;
            // A plain ViewPager under this id does not match the HeightWrappingViewPager type and
            // throws on assignment.
            HeightWrappingViewPager vpQuestion = ViewBindings.findChildViewById(rootView, id);
            if (vpQuestion == null) {
                break missingId;
            }

            // The root cast assumes the layout's top view is a ConstraintLayout.
            return new ActivityDoExamBinding((ConstraintLayout) rootView, adsView, constrainToolbar,
                    constraintContent, constraintTimer, imgBack, imgBgTime, imgReport, imgReview,
                    lnToolbar, tvLabelQuestion, tvPositionQuestion, tvTime, vpQuestion);
        }
        // getResourceName turns the failing id into its full name, such as one ending in
        // id/tvTime, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
