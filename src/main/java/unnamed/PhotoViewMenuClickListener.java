/*
 * Handles the photo viewer's menu taps, with actionId choosing one of four actions on the given
 * PhotoViewFragment: 0 opens the crop screen for fragment.mediaUri, 1 asks the user to confirm a
 * delete, 2 opens the store promoting ad removal, and any other value runs the rating prompt. The
 * rating branch reads the fragment's start counter from its preferences, then either builds a
 * rating dialog or navigates back, and always stores the incremented counter afterwards. The
 * delete and rating actions do nothing when getHostActivity() returns null.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import globe.tiny.planet.globalphoto.tinyplanet.R;
import globe.tiny.planet.globalphoto.tinyplanet.fragment.PhotoViewFragment;

public final class PhotoViewMenuClickListener implements View.OnClickListener {
    public final int actionId;
    public final PhotoViewFragment fragment;

    public PhotoViewMenuClickListener(PhotoViewFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                // The source-screen tag and the photo Uri go to the crop destination in one
                // Bundle, and navigate gets no NavOptions.
                Bundle bundle = BundleUtil.newStringBundle("previous_act", "activity_photoview");
                bundle.putParcelable("photoUri", fragment.mediaUri);
                NavHostFragment.findNavController(fragment).navigate(R.id.action_photo_view_to_crop, bundle, null);
                return;
            }
            case 1: {
                HostActivity activity = fragment.getHostActivity();
                if (activity != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    // Touches outside the dialog do not dismiss it.
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.setTitle(fragment.getString(R.string.dialog_delete_title));
                    confirmDialog.setMessage(fragment.getString(R.string.dialog_delete_message));
                    String cancelLabel = fragment.getString(R.string.action_cancel);
                    // getClass() is called only so that a null string throws NullPointerException
                    // here; the same idiom recurs throughout this file.
                    cancelLabel.getClass();
                    confirmDialog.setNegativeButton(cancelLabel, new DismissClickListener());
                    // The cancel button gets a DismissClickListener, while the delete button gets
                    // FragmentActionListener variant 5 with both the fragment and the activity, so
                    // any work after confirmation runs in that listener.
                    confirmDialog.setPositiveButton(fragment.getString(R.string.action_delete), new FragmentActionListener(5, fragment, activity));
                    confirmDialog.show();
                }
                return;
            }
            case 2: {
                // The store destination receives the ad-removal SKU under the flag_promote key.
                Bundle bundle = BundleUtil.newStringBundle("flag_promote", "sku_remove_ads");
                NavHostFragment.findNavController(fragment).navigate(R.id.action_photo_view_to_store, bundle, null);
                return;
            }
            default: {
                HostActivity activity = fragment.getHostActivity();
                if (activity != null) {
                    SharedPreferences preferences = fragment.preferences;
                    // A null preferences object counts as zero starts, which the check below
                    // treats the same as a first start.
                    fragment.countStart = preferences != null ? preferences.getInt("count_start_pref", 0) : 0;
                    // Offer the rating dialog only if the user has not rated yet, on the first start or after the third
                    if ((preferences != null ? preferences.getInt("rating_pref", 0) : 0) == 0) {
                        int countStart = fragment.countStart;
                        // Worked example: stored counts of 0, and of 4 or more, build the dialog,
                        // while 1, 2 and 3 navigate back; the counter is bumped afterwards either
                        // way.
                        if (countStart == 0 || countStart > 3) {
                            // One RatingDialogState is shared by the review callback, the three
                            // listeners and the delayed runnable, so its activity and dialog
                            // fields are filled in before any of them receives it.
                            RatingDialogState dialogState = new RatingDialogState(5, false);
                            dialogState.activity = activity;
                            Object systemService = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            systemService.getClass();
                            View contentView = ((LayoutInflater) systemService).inflate(R.layout.dialog_rating, null);
                            contentView.getClass();
                            Dialog dialog = new Dialog(activity);
                            dialogState.dialog = dialog;
                            // Android requires the feature before setContentView, so these two
                            // calls must stay in this order.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(contentView);
                            dialog.setCanceledOnTouchOutside(false);
                            // Neither a back press nor an outside touch can close the dialog, so
                            // it has to be dismissed from code.
                            dialog.setCancelable(false);
                            Window window = dialog.getWindow();
                            window.getClass();
                            // Only the inflated layout draws a background.
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // The review flow is requested only for a live activity. Any exception
                            // from creating the manager or adding the listener is swallowed, so
                            // the custom dialog is still built, just without a reviewManager.
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                try {
                                    ReviewManager manager = ReviewManagerFactory.create(activity);
                                    manager.getClass();
                                    dialogState.reviewManager = manager;
                                    Task task = manager.requestReviewFlow();
                                    task.getClass();
                                    // Completion of the review-flow task is handled by
                                    // ScreenEventListener variant 13, which gets the shared state.
                                    task.addOnCompleteListener(new ScreenEventListener(13, dialogState)).getClass();
                                } catch (Exception e) {
                                }
                            }
                            // The cancel and OK buttons share dialogState and differ only in the
                            // variant they pass to RatingButtonListener, 0 and 1.
                            View cancelView = contentView.findViewById(R.id.tv_cancel);
                            cancelView.getClass();
                            ((TextView) cancelView).setOnClickListener(new RatingButtonListener(dialogState, 0));
                            View okView = contentView.findViewById(R.id.tv_ok);
                            okView.getClass();
                            ((TextView) okView).setOnClickListener(new RatingButtonListener(dialogState, 1));
                            View ratingView = contentView.findViewById(R.id.rating_bar);
                            ratingView.getClass();
                            ((RatingBar) ratingView).setOnRatingBarChangeListener(new RatingBarChangeListener(dialogState));
                            View titleView = contentView.findViewById(R.id.tv_title);
                            titleView.getClass();
                            TextView titleText = (TextView) titleView;
                            View messageView = contentView.findViewById(R.id.tv_message);
                            messageView.getClass();
                            TextView messageText = (TextView) messageView;
                            View versionView = contentView.findViewById(R.id.tv_version);
                            versionView.getClass();
                            TextView versionText = (TextView) versionView;
                            // If the package lookup fails, the stack trace is printed and the
                            // version label keeps its layout text.
                            try {
                                versionText.setText("version "
                                        + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The message body is whatever Firebase Remote Config currently
                            // returns for the r_message key.
                            messageText.setText(FirebaseRemoteConfig.getInstance().getString("r_message"));
                            // This counter lives in a private preferences file named after the
                            // package, not in fragment.preferences.
                            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // This counter is kept under a separate key from
                            // "count_start_pref" and defaults to 1, so the first prompt already
                            // passes the check below.
                            int promptCount = sharedPreferences.getInt("count", 1);
                            // apply() writes asynchronously, unlike the commit() used for
                            // count_start_pref further down.
                            editor.putInt("count", promptCount + 1);
                            editor.apply();
                            if (promptCount >= 1) {
                                // dialogState goes to ReviewPromptRunnable, which is posted on the
                                // main looper to run 100 ms later instead of running inline.
                                new Handler(Looper.getMainLooper()).postDelayed(new ReviewPromptRunnable(15, dialogState), 100L);
                            }
                        } else {
                            fragment.navigateBack();
                        }
                    } else {
                        fragment.navigateBack();
                    }
                    // The increment comes after the branch, so the check above saw the value from
                    // before this start; example: 3 is checked, then 4 is saved.
                    int count = ++fragment.countStart;
                    SharedPreferences.Editor editor1 = fragment.preferencesEditor;
                    if (editor1 != null) {
                        editor1.putInt("count_start_pref", count);
                    }
                    SharedPreferences.Editor editor2 = fragment.preferencesEditor;
                    if (editor2 != null) {
                        // commit() writes synchronously; with a null editor, the incremented count
                        // stays only in fragment.countStart.
                        editor2.commit();
                    }
                }
                return;
            }
        }
    }
}
