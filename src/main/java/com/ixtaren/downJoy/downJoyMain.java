/*
 * Connects a Cocos2d-x activity to the Downjoy SDK singleton and forwards SDK results to native
 * code through the static native methods. The constructor configures the SDK and opens the login
 * dialog right away. Cancelling login opens the exit dialog, and cancelling exit reopens login, so
 * the user goes round until they log in or exit. A successful logout also reopens login before
 * native code is told. Payment opens the SDK dialog and passes its status code to native code.
 */
package com.ixtaren.downJoy;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.util.Util;

import org.cocos2dx.cpp.AppActivity;

public class downJoyMain {

	
	public Downjoy downjoy;
	/**
	 * Implemented in the native library; login success passes umid, user name and token in that
	 * order into the parameters named uin, sid and session.
	 */
	public static native void dangleLoginSuccess(String uin, String sid, String session);
	public static native void dangleZhuxiao();
	public static native void dangleExitGame();
	public static native void danglePayCallBack(int status);
	
	/**
     * 退出登录
     */
    private LogoutListener mLogoutListener = new LogoutListener() {

		@Override
		public void onLogoutSuccess() {
			Util.alert(mAct, "注销成功");
			// Routes through downjoyLogout so the login dialog reopens before the native logout
			// notice is sent.
			downjoyLogout();
		}

		@Override
		public void onLogoutError(String msg) {
			Util.alert(mAct, "注销失败");
		}

    };
	
	AppActivity mAct;
	/**
	 * mAct must be set before initDownjoy, because that call opens the login dialog hosted on this
	 * activity.
	 */
	public	downJoyMain(AppActivity act)
	{
		mAct = act;
		initDownjoy();
	}
	
	private void initDownjoy() {
		// 获取单例实例
		downjoy = Downjoy.getInstance();
		// 设置登录成功后显示dangle猫头图标
		downjoy.showDownjoyIconAfterLogined(true);
		// 设置dangle猫头图标出现的位置
		downjoy.setInitLocation(4);
		// 设置注销回调函数
        downjoy.setLogoutListener(mLogoutListener);
        
		// Login is requested as soon as the SDK is configured, so constructing this object shows
		// the dialog.
		downjoyLogin();
	}
	
	private void downjoyLogout() {
		if (downjoy != null) {
			// Login is reopened first, then native code is told about the logout.
			downjoyLogin();
			dangleZhuxiao();
		}
	}

	private void downjoyLogin() {
		if (downjoy != null) {
			downjoy.openLoginDialog(mAct, new CallbackListener<LoginInfo>() {

				@Override
				public void callback(int status, LoginInfo data) {

					// Any other status, or null data, is ignored: no alert, no native call and no
					// new dialog.
					if (status == 2000 && data != null) {
						// 2000 登录成功
						String umid = data.getUmid();
						String username = data.getUserName();
						String token = data.getToken();
						Util.alert(mAct, "登录成功");
						
						dangleLoginSuccess(umid, username, token);

					} else if (status == 2001 && data != null) {
						// 2001 登录失败
						Util.alert(mAct, "登录失败");

					} else if (status == 2002 && data != null) {
						// 2002 取消登录
						Util.alert(mAct, "登录取消");
						// Cancelling login leads to the exit dialog, whose own cancel branch calls
						// downjoyLogin again.
						downjoyExit();

					}

				}

			});

		}
	}

	
	/**
	 * The result only says whether the exit dialog was shown, not what the user chose.
	 */
	private boolean downjoyExit() {
		boolean opened = false;

		if (null == downjoy) {
			opened = false;
		} else {
			downjoy.openExitDialog(mAct, new CallbackListener<String>() {

				@Override
				public void callback(int status, String data) {
					if (2000 == status) {
						// 2000 确定退出游戏,这里关闭游戏
						mAct.finish();
						dangleExitGame();
					} else if (2002 == status) {
						// 2002 取消退出游戏
						downjoyLogin();
					}
				}

			});

			opened = true;
		}
		return opened;
	}
	

	/**
	 * goodId is sent as the transaction number, and uid is sent as the player name.
	 */
	public void downjoyPayment(String uid, float money, String goodId, String name, String des) {
		if (downjoy != null) {
			String productName = name; // 商品名称
			String transNo = goodId; // 交易流水号
			String description = des; // 商品描述
			String serverName = "gate_one"; // 服务器名称
			String playerName = uid; // 玩家名称
			downjoy.openPaymentDialog(mAct, money, productName, description,
					transNo, serverName, playerName,
					new CallbackListener<String>() {

						@Override
						public void callback(int status, String data) {
							if (status == 2000) {
								Util.alert(mAct, "成功支付");
							} else if (status == 2001) {
								Util.alert(mAct, "失败支付");
							} else if (status == 2002) {
								Util.alert(mAct, "取消支付");
							}
							
							// Every status reaches native code, including codes that got no alert
							// above.
							danglePayCallBack(status);
						}

					});

		}

	}
}
