/*
 * Robolectric tests that click through the Downjoy dialogs the activity shows, then check the
 * latest toast, the latest dialog title and the engine log Host collects. Each test starts a fresh
 * activity whose latest dialog is the login dialog. Every click is followed by idling the main
 * looper, so posted work runs before the asserts.
 */
package com.ixtaren.downJoy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.lang.reflect.Field;

import com.downjoy.Downjoy;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class downJoyMainTest {
	private AppActivity activity;

	@Before
	public void start() {
		activity = Host.start();
	}

	@Test
	public void loginTellsGameUmidNameAndToken() {
		login("alice");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Umid and token come from UUID.randomUUID, so they are matched by shape only: 36 hex
		// digits and dashes.
		String uuid = "[0-9a-f-]{36}";
		assertTrue(Host.engineLog().get(0).matches("dangleLoginSuccess\\(" + uuid + ", alice, " + uuid + "\\)"));
	}

	@Test
	public void loginWithEmptyNameFails() {
		// The login button trims a single space to empty and reports code 2001, so nothing reaches
		// the game's log.
		login(" ");
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.engineLog().isEmpty());
	}

	@Test
	public void cancelledLoginOpensExitDialogWhoseCancelReopensLogin() {
		// The negative button reports 2002 and leads to the exit dialog, whose own cancel must
		// reopen login rather than finish.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
		assertEquals("退出游戏", title());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Downjoy 登录", title());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitConfirmFinishesAndTellsGame() {
		click(DialogInterface.BUTTON_NEGATIVE);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals("dangleExitGame()", Host.engineLog().get(0));
	}

	@Test
	public void logoutReopensLoginAndTellsGame() {
		login("bob");
		Downjoy.getInstance().logout();
		Host.idle();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals("Downjoy 登录", title());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Host.engineLog().contains("dangleZhuxiao()"));

		// A second logout finds no login info left, so the listener's error path runs.
		Downjoy.getInstance().logout();
		Host.idle();
		assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paymentResultGoesToGame() throws Exception {
		pay(DialogInterface.BUTTON_POSITIVE);
		assertEquals("失败支付", ShadowToast.getTextOfLatestToast());
		pay(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

		// Billing answers 2001 unless the static paid flag is set, so the flag is flipped by
		// reflection and reset in finally, keeping later tests unpaid.
		Field paid = Downjoy.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			pay(DialogInterface.BUTTON_POSITIVE);
		} finally {
			paid.set(null, false);
		}
		assertEquals("成功支付", ShadowToast.getTextOfLatestToast());
		// Codes reach the game in click order: 2001 failed, 2002 cancelled, 2000 paid.
		assertEquals("[danglePayCallBack(2001), danglePayCallBack(2002), danglePayCallBack(2000)]",
				Host.engineLog().toString());
	}

	private void pay(int button) {
		AppActivity.mDownJoy.downjoyPayment("alice", 6f, "order-1", "60 钻石", "60 钻石, 立即到账");
		Host.idle();
		assertEquals("60 钻石", title());
		click(button);
	}

	private void login(String name) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		click(DialogInterface.BUTTON_POSITIVE);
	}

	private void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		Host.idle();
	}

	private String title() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
	}
}
