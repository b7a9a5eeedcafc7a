/*
 * Robolectric tests of MiscHelper's static calls against a started activity. They cover values
 * read from the manifest, the stored version, pending order files, saved login entries, avatar
 * files, phone data and the download intent. Calls that reach native code are read back from the
 * engine log Host gathers, and device values are set through Robolectric shadows before being
 * read.
 */
package com.ixtaren.nvshen.a8;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiscHelperTest {
	private AppActivity activity;

	@Before
	public void start() {
		activity = Host.start();
	}

	@Test
	public void versionAndChannelDataComeFromManifest() {
		assertEquals(3, MiscHelper.getVerCode());
		assertEquals("1.0.3", MiscHelper.getVerName());
		assertEquals("com.ixtaren.nvshen.a8", MiscHelper.getPackageName());
		assertEquals("downjoy", MiscHelper.getChannelName());
		assertEquals(12, MiscHelper.getChannelId());
		assertEquals(4, MiscHelper.getPlatformSdkId());
		assertEquals(1, MiscHelper.getSpaceTypeId());
		// A null context or a null key falls back to 0 instead of throwing.
		assertEquals(0, MiscHelper.getMetaData(null, "CHANNEL"));
		assertEquals(0, MiscHelper.getMetaData(activity, null));
	}

	@Test
	public void storedVersionIsReadBack() {
		// Nothing stored reads as empty, and of two writes only the later one is kept.
		assertEquals("", MiscHelper.getVersion());
		MiscHelper.setVersion("1.2.0");
		MiscHelper.setVersion("1.2.7");
		assertEquals("1.2.7", MiscHelper.getVersion());
	}

	@Test
	public void pendingOrdersAreEachToldToGame() {
		MiscHelper.addOrderToFile("A100");
		MiscHelper.addOrderToFile("B200");
		MiscHelper.getAllOrderFiles();
		List<String> told = Host.engineLog();
		assertTrue(told.contains("nativeOrderReq(A100)") && told.contains("nativeOrderReq(B200)"));

		MiscHelper.delOrderFile("A100");
		// Clearing the log first makes the exact list show only the second scan, proving A100's
		// file is gone.
		ShadowLog.clear();
		MiscHelper.getAllOrderFiles();
		assertEquals(List.of("nativeOrderReq(B200)"), Host.engineLog());
	}

	@Test
	public void savedLoginNamesAreReadBackAndCleared() {
		MiscHelper.writeUserNameAndPwdToSDcard("alice,secret", 1);
		MiscHelper.writeUserNameAndPwdToSDcard("bob,pw", 3);
		// Index 0 gives the part before the comma and 1 the part after it; the second argument
		// picks a slot, and an unwritten slot such as 2 reads as empty.
		assertEquals("alice", MiscHelper.getUserNameOrPwdWithSDcard(0, 1));
		assertEquals("secret", MiscHelper.getUserNameOrPwdWithSDcard(1, 1));
		assertEquals("bob", MiscHelper.getUserNameOrPwdWithSDcard(0, 3));
		assertEquals("", MiscHelper.getUserNameOrPwdWithSDcard(0, 2));
		assertTrue(MiscHelper.getSaveNameAndPwdPath().endsWith(".user.info"));
		// The slot number is appended to the file name, and the file lives in the app's files
		// directory.
		assertTrue(new File(activity.getFilesDir(), "com.ixtaren.nvshen.a8.user.info1").exists()); // private, not on the SD card

		MiscHelper.clearSD();
		assertEquals("", MiscHelper.getUserNameOrPwdWithSDcard(0, 1));
		assertEquals("", MiscHelper.getUserNameOrPwdWithSDcard(0, 3));
	}

	@Test
	public void avatarIsFoundOnceItsFileIsThere() throws Exception {
		assertFalse(MiscHelper.hasAvatarOnSDCard(5));
		assertEquals("", MiscHelper.getAvatarFile(5));
		// createNewFile returning true also proves that no avatar file for uid 5 existed before.
		assertTrue(new File(MiscHelper.geAvatarPath(5)).createNewFile());
		assertTrue(MiscHelper.hasAvatarOnSDCard(5));
		assertEquals(MiscHelper.geAvatarPath(5), MiscHelper.getAvatarFile(5));
	}

	@Test
	public void deviceDataComesFromHost() {
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		// The phone-state permission is granted first, since reading the device and subscriber ids
		// requires it.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(telephony).setDeviceId("860000000000001");
		shadowOf(telephony).setSubscriberId("460001234567890");
		assertEquals("860000000000001", MiscHelper.getPhoneIMEI());
		assertEquals("460001234567890", MiscHelper.getPhoneIMSI());
		assertEquals(Build.MODEL, MiscHelper.getPhoneDeviceType());
		assertEquals(Build.VERSION.RELEASE, MiscHelper.getPhoneOSVersion());
		// Each byte becomes two lowercase hex digits, zero-padded: 0x0a gives 0a, 0xff gives ff, 0
		// gives 00.
		assertEquals("0a1bff00", MiscHelper.byte2hex(new byte[] {0x0a, 0x1b, (byte) 0xff, 0}));
	}

	@Test
	public void downloadAppViewsUrlAndFinishes() {
		MiscHelper.downloadApp("http://localhost/game.apk");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://localhost/game.apk"), view.getData());
		assertTrue(activity.isFinishing());
	}
}
