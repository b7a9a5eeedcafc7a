/*
 * Hosts the game: it loads the native cocos2dcpp library and publishes itself and a main-looper
 * Handler through static fields, then builds the Downjoy glue in onCreate. Other code posts
 * messages to mHandler to show a toast, vibrate or open an image chooser. The chooser's answer
 * comes back in onActivityResult, which copies the picked image to the avatar path for the
 * remembered uid and only then tells native code.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.ixtaren.downJoy.downJoyMain;
import com.ixtaren.nvshen.a8.HandlerMsg;
import com.ixtaren.nvshen.a8.MiscHelper;

public class AppActivity extends Activity {
	private static final int PICK_AVATAR_REQUEST = 1;

	public static Context mContext;
	public static Handler mHandler;
	// the game's native code reaches the Downjoy glue here, to call downjoyPayment
	public static downJoyMain mDownJoy;

	/**
	 * Uid of the latest avatar request, kept until onActivityResult; a second request before the
	 * result arrives replaces it.
	 */
	private int mAvatarUid;

	static {
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Bound to the main looper, so messages posted from any thread are handled on the UI
		// thread.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HandlerMsg.TOAST_REQUEST:
					Toast.makeText(AppActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case HandlerMsg.VIBRATE_REQUEST:
					MiscHelper.Vibrate(100);
					break;
				case HandlerMsg.SHOW_AVATAR_REQUEST:
					mAvatarUid = (Integer) msg.obj;
					Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
					startActivityForResult(Intent.createChooser(pick, null), PICK_AVATAR_REQUEST);
					break;
				}
			}
		};
		mDownJoy = new downJoyMain(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled pick or missing result data write nothing and tell
		// native code nothing.
		if (requestCode != PICK_AVATAR_REQUEST || resultCode != RESULT_OK || data == null) {
			return;
		}
		try (InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(MiscHelper.geAvatarPath(mAvatarUid))) {
			in.transferTo(out);
		} catch (Exception e) {
			Log.e("AppActivity", "avatar not saved", e);
			// Returning here means nativeSetAvatar runs only after the copy and both stream closes
			// succeeded.
			return;
		}
		MiscHelper.nativeSetAvatar(mAvatarUid);
	}
}
