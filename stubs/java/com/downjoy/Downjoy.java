// Stand-in of the Downjoy SDK (sign-in and billing service), not served by any registry: see README.
// Its dialogs are plain Android dialogs that call back with the SDK's codes; no server is asked.
// As a billing stand-in it answers unpaid.
package com.downjoy;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import java.util.UUID;

public class Downjoy {
	private static Downjoy instance;
	private static boolean paid; // billing answers unpaid; only code among the tests switches it

	private LogoutListener logoutListener;
	private LoginInfo loginInfo;

	public static synchronized Downjoy getInstance() {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	// the stand-in shows no floating icon, so its display and place are not kept
	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void setInitLocation(int location) {
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void openLoginDialog(Context context, final CallbackListener<LoginInfo> listener) {
		final EditText name = new EditText(context);
		name.setHint("用户名");
		new AlertDialog.Builder(context).setTitle("Downjoy 登录").setView(name).setCancelable(false)
				.setPositiveButton("登录", (dialog, which) -> {
					String userName = name.getText().toString().trim();
					if (userName.isEmpty()) { // 2001 login failed
						listener.callback(2001, new LoginInfo("", "", ""));
						return;
					}
					loginInfo = new LoginInfo(UUID.randomUUID().toString(), userName, UUID.randomUUID().toString());
					listener.callback(2000, loginInfo); // 2000 logged in
				})
				.setNegativeButton("取消", (dialog, which) -> listener.callback(2002, new LoginInfo("", "", ""))) // 2002 cancelled
				.show();
	}

	public void openExitDialog(Context context, final CallbackListener<String> listener) {
		new AlertDialog.Builder(context).setTitle("退出游戏").setCancelable(false)
				.setPositiveButton("确定", (dialog, which) -> listener.callback(2000, "")) // 2000 exit
				.setNegativeButton("取消", (dialog, which) -> listener.callback(2002, "")) // 2002 stay
				.show();
	}

	public void openPaymentDialog(Context context, float money, String productName, String description,
			final String transNo, String serverName, String playerName, final CallbackListener<String> listener) {
		new AlertDialog.Builder(context).setTitle(productName)
				.setMessage(description + "\n" + money + " 元").setCancelable(false)
				.setPositiveButton("支付", (dialog, which) -> listener.callback(paid ? 2000 : 2001, transNo)) // 2000 paid, 2001 failed
				.setNegativeButton("取消", (dialog, which) -> listener.callback(2002, transNo)) // 2002 cancelled
				.show();
	}

	// the call that the SDK's own menu makes when the user logs out there
	public void logout() {
		if (loginInfo == null) {
			logoutListener.onLogoutError("not logged in");
			return;
		}
		loginInfo = null;
		logoutListener.onLogoutSuccess();
	}
}
