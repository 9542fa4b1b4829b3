/*
 * Binds a LinearLayout layout holding a MaterialButton, four TextViews and an included layout.
 * bind walks the IDs in a fixed order and wraps the included view in
 * IncludeEditBirdIdAnswersBinding as soon as it is found. All six members are final and set once
 * in the private constructor. The first missing ID becomes a NullPointerException that names it.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class CantFindBirdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnReportNoMatches;

    /**
     * A nested binding rather than a view. Its root is the view found under
     * include_edit_bird_id_answers, and callers reach the included children through it.
     */
    @NonNull
    public final IncludeEditBirdIdAnswersBinding includeEditBirdIdAnswers;

    @NonNull
    public final TextView letMerlinKnow;

    @NonNull
    public final TextView tvAfterReportNoMatches;

    @NonNull
    public final TextView tvMerlinAccuracy;

    @NonNull
    public final TextView tvReportNoMatchesTitle;

    private CantFindBirdBinding(@NonNull LinearLayout rootView,
                                @NonNull MaterialButton btnReportNoMatches,
                                @NonNull IncludeEditBirdIdAnswersBinding includeEditBirdIdAnswers,
                                @NonNull TextView letMerlinKnow,
                                @NonNull TextView tvAfterReportNoMatches,
                                @NonNull TextView tvMerlinAccuracy,
                                @NonNull TextView tvReportNoMatchesTitle) {
        this.rootView = rootView;
        this.btnReportNoMatches = btnReportNoMatches;
        this.includeEditBirdIdAnswers = includeEditBirdIdAnswers;
        this.letMerlinKnow = letMerlinKnow;
        this.tvAfterReportNoMatches = tvAfterReportNoMatches;
        this.tvMerlinAccuracy = tvMerlinAccuracy;
        this.tvReportNoMatchesTitle = tvReportNoMatchesTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CantFindBirdBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the layout stays detached and its root's layout attributes
        // are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CantFindBirdBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params, and addView below attaches when requested. A
        // null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.cant_find_bird, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CantFindBirdBinding bind(@NonNull View rootView) {
        // holds the ID of the view being looked up, reported if it is missing
        int id;
        // Every lookup first stores its ID in id, so leaving this block by break hands the missing
        // ID to the error code after it.
        missingId: {
            id = R.id.btn_report_no_matches;
            MaterialButton btnReportNoMatches = ViewBindings.findChildViewById(rootView, id);
            if (btnReportNoMatches == null) {
                break missingId;
            }
            id = R.id.include_edit_bird_id_answers;
            // The included view is found as a plain View and is not kept itself. Only the binding
            // built from it on the next line is stored.
            View includeEditBirdIdAnswers = ViewBindings.findChildViewById(rootView, id);
            if (includeEditBirdIdAnswers == null) {
                break missingId;
            }
            // The nested bind runs in the middle of the sequence. If it throws, the four TextView
            // lookups after it are never reached.
            IncludeEditBirdIdAnswersBinding binding_includeEditBirdIdAnswers = IncludeEditBirdIdAnswersBinding.bind(includeEditBirdIdAnswers);
            id = R.id.let_merlin_know;
            TextView letMerlinKnow = ViewBindings.findChildViewById(rootView, id);
            if (letMerlinKnow == null) {
                break missingId;
            }
            id = R.id.tv_after_report_no_matches;
            TextView tvAfterReportNoMatches = ViewBindings.findChildViewById(rootView, id);
            if (tvAfterReportNoMatches == null) {
                break missingId;
            }
            id = R.id.tv_merlin_accuracy;
            TextView tvMerlinAccuracy = ViewBindings.findChildViewById(rootView, id);
            if (tvMerlinAccuracy == null) {
                break missingId;
            }
            id = R.id.tv_report_no_matches_title;
            TextView tvReportNoMatchesTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvReportNoMatchesTitle == null) {
                break missingId;
            }
            // This line is reached only when all lookups succeeded. The root is cast to
            // LinearLayout, so any other root type throws ClassCastException.
            return new CantFindBirdBinding((LinearLayout) rootView, btnReportNoMatches,
                    binding_includeEditBirdIdAnswers, letMerlinKnow, tvAfterReportNoMatches,
                    tvMerlinAccuracy, tvReportNoMatchesTitle);
        }
        // id still holds the failed lookup. For example, a missing report button is reported with
        // entry btn_report_no_matches in package:id/entry form.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
