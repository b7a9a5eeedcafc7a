/*
 * Message codes that MiscHelper posts to AppActivity.mHandler for vibration, toasts and avatar
 * dialogs.
 */
package com.ixtaren.nvshen.a8;

public class HandlerMsg {
	public static final int VIBRATE_REQUEST = 0x1000;
	public static final int TOAST_REQUEST = 0x1001;
	public static final int SHOW_AVATAR_REQUEST = 0x1002;
}
