/*
 * Starts the activity and idles the main looper. It then prints the latest dialog's title, its
 * positive and negative button labels, and the engine log gathered so far, and asserts nothing.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Starts the program under Robolectric and prints what the screen shows; not a test (README: start). */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void launch() {
		Host.start();
		Host.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The cast holds because the latest dialog after start is the login AlertDialog.
		System.out.println("screen: dialog \"" + shadowOf(dialog).getTitle() + "\" with buttons ["
				+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
				+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
		System.out.println("engine log: " + Host.engineLog());
	}
}
