/*
 * Resolves the launcher intent for the app's own package, builds that activity through
 * Robolectric's full setup, and prints the activity class with the title and message of the newest
 * dialog.
 */
package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: launches the app as the launcher does and prints what the screen shows. */
public class StartExample extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws ClassNotFoundException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> activity = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(activity, launcher).setup().get();
        System.out.println("Screen: " + screen.getClass().getName());
        // getLatestDialog is null when no dialog was shown, and both casts below also need the
        // dialog to be an AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | " + shadowOf((AlertDialog) dialog).getMessage());
    }
}
