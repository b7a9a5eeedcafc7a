/*
 * Robolectric tests of the activity itself. Its start publishes the context and handler and shows
 * the login dialog, MiscHelper's handler messages give a toast and a vibration, an avatar pick is
 * saved and reported, and an invite code lands on the clipboard. The avatar tests call a private
 * MiscHelper method by reflection and return the pick through the shadow activity, which runs
 * onActivityResult.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import com.ixtaren.nvshen.a8.MiscHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private AppActivity activity;

	@Before
	public void start() {
		activity = Host.start();
	}

	@Test
	public void startSetsContextAndHandlerAndShowsLogin() {
		assertSame(activity, AppActivity.mContext);
		assertSame(Looper.getMainLooper(), AppActivity.mHandler.getLooper());
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		assertEquals("Downjoy 登录", shadowOf(login).getTitle());
	}

	@Test
	public void toastAndVibrationGoThroughTheHandler() {
		MiscHelper.showToast("hello");
		MiscHelper.setVibrate();
		Host.idle();
		// The asserts follow an idle of the main looper, which runs the handler messages the two
		// calls posted.
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
	}

	@Test
	public void pickedAvatarIsSavedAndGameTold() throws Exception {
		IntentForResult pick = showAvatarDialog(7);
		Intent chooser = pick.intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// createChooser wraps the GET_CONTENT intent, so its action and type are read from the
		// EXTRA_INTENT extra.
		Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
		assertEquals("image/*", inner.getType());

		Uri picture = Uri.parse("content://media/external/images/1");
		// The shadow content resolver hands these three bytes to openInputStream for the picked
		// Uri.
		shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));

		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(MiscHelper.geAvatarPath(7)).toPath()));
		assertTrue(Host.engineLog().contains("nativeSetAvatar(7)"));
	}

	@Test
	public void cancelledAvatarPickSavesAndTellsNothing() throws Exception {
		// RESULT_CANCELED with null data makes onActivityResult return early, so there is no file
		// and no native call for uid 8.
		shadowOf(activity).receiveResult(showAvatarDialog(8).intent, Activity.RESULT_CANCELED, null);
		assertFalse(MiscHelper.hasAvatarOnSDCard(8));
		assertFalse(Host.engineLog().contains("nativeSetAvatar(8)"));
	}

	@Test
	public void inviteCodeLandsOnClipboard() {
		MiscHelper.copyInviteCodeToClipboard("X7K2");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("X7K2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	// the game's C++ code calls this private method through JNI
	private IntentForResult showAvatarDialog(int uid) throws Exception {
		Method show = MiscHelper.class.getDeclaredMethod("showAvatarDialog", int.class);
		show.setAccessible(true);
		show.invoke(null, uid);
		// Idling runs the posted SHOW_AVATAR_REQUEST, which starts the chooser for result.
		Host.idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}
}
