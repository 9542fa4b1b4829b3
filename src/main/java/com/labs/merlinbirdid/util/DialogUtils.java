/*
 * Static helpers that build and show Android dialogs: a non-cancelable spinner progress dialog
 * tinted with the app's action-bar color, a single-choice list, and alerts with an OK button. The
 * alert overloads that take resource ids resolve their strings with ctx.getString and delegate to
 * the String overloads. The String alerts and the list dialog show nothing unless the context is
 * an Activity that is not finishing. The progress helpers skip that check.
 */
package com.labs.merlinbirdid.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.labs.merlinbirdid.app.R;

public class DialogUtils {

    /**
     * Builds the dialog but does not show it. The ProgressBar is looked up in the on-show listener
     * because the dialog creates its views when it is first shown.
     */
    public static ProgressDialog makeIndeterminateProgressDialog(final Context ctx, String title, String message) {
        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setOnShowListener(dialog1 -> {
            ProgressBar spinner = dialog.findViewById(android.R.id.progress);
            if (spinner != null) {
                if (spinner.getIndeterminateDrawable() != null) {
                    // MULTIPLY blends the default spinner drawable with the core_action_bar color.
                    spinner.getIndeterminateDrawable().setColorFilter(
                            ctx.getResources().getColor(R.color.core_action_bar), PorterDuff.Mode.MULTIPLY
                    );
                }
            }
        });
        return dialog;
    }

    /**
     * Shows the dialog at once, without the Activity check the alert helpers use. The caller keeps
     * the returned dialog so it can dismiss it later.
     */
    public static ProgressDialog showIndeterminateProgressDialog(Context ctx, String title, String message) {
        ProgressDialog dialog = makeIndeterminateProgressDialog(ctx, title, message);
        dialog.show();
        return dialog;
    }

    /**
     * Each string becomes a plain row with no buttons. The listener receives the index of the
     * tapped row in items.
     */
    public static void showSingleSelectDialog(Context ctx, String[] items, DialogInterface.OnClickListener listener) {
        if (!activityRunning(ctx)) {
            return;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.select_dialog_item, items);
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setAdapter(adapter, listener)
                .create();
        dialog.show();
    }

    public static void alert(Context ctx, String message) {
        // A null title leaves the dialog without a title.
        alert(ctx, null, message);
    }

    public static void alert(Context ctx, String title, String message) {
        if (!activityRunning(ctx)) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
    }

    public static void alert(Context ctx, String message, DialogInterface.OnClickListener okListener) {
        if (!activityRunning(ctx)) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton(R.string.ok, okListener)
                .create();
        dialog.show();
    }

    public static void alert(Context ctx, String title, String message, DialogInterface.OnClickListener okListener) {
        if (!activityRunning(ctx)) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, okListener)
                .create();
        dialog.show();
    }

    /**
     * The resource-id overloads resolve text before delegating, so they stay silent under the same
     * conditions as the String versions.
     */
    public static void alert(Context ctx, int messageId) {
        alert(ctx, ctx.getString(messageId));
    }

    public static void alert(Context ctx, int messageId, DialogInterface.OnClickListener okListener) {
        alert(ctx,ctx.getString(messageId),okListener);
    }

    public static void alert(Context ctx, int titleId, int messageId, DialogInterface.OnClickListener okListener) {
        alert(ctx, ctx.getString(titleId), ctx.getString(messageId), okListener);
    }

    public static void alert(Context ctx, int titleId, int messageId) {
        alert(ctx, ctx.getString(titleId), ctx.getString(messageId));
    }

    /**
     * Returns true only for an Activity that is not finishing. Any other Context, such as an
     * application context, yields false, so the dialog is skipped without notice.
     */
    private static boolean activityRunning(Context ctx) {
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            return !activity.isFinishing();
        }
        return false;
    }

}
