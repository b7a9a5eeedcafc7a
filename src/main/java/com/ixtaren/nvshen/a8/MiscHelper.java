/*
 * Static helpers for the Cocos2d-x activity, most of them built on AppActivity.mContext and
 * AppActivity.mHandler, which must be set first. UI requests such as toasts, vibration and the
 * avatar dialog are posted as handler messages using HandlerMsg codes. Other methods read package
 * metadata, version data, device identifiers and local addresses. Small text files are kept in
 * three places: a version file and an order directory on external storage, and numbered credential
 * slots in the internal files directory. getAllOrderFiles passes each stored order id to
 * nativeOrderReq until delOrderFile removes it.
 */
package com.ixtaren.nvshen.a8;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.cocos2dx.cpp.AppActivity;

public class MiscHelper {		
		public static void showToast(String msg){
			// The message goes through the handler, so the toast is shown on the handler's thread;
			// obj carries the text.
			Message message = AppActivity.mHandler.obtainMessage();
			message.what = HandlerMsg.TOAST_REQUEST;
			message.obj = msg;
			message.sendToTarget(); 
		}
	
		public static void Vibrate(long milliseconds)
		{
			Vibrator vib = (Vibrator) AppActivity.mContext.getSystemService(Service.VIBRATOR_SERVICE);
			vib.vibrate(milliseconds);
		}
		
		public static void Vibrate(long[] pattern,boolean isRepeat)
		{
			Vibrator vib = (Vibrator) AppActivity.mContext.getSystemService(Service.VIBRATOR_SERVICE);
			// A repeat index of 1 loops from the second element, and -1 plays once. For example,
			// {0,300,200} repeating waits 0 ms once, then cycles vibrate 300 ms and pause 200 ms.
			vib.vibrate(pattern, isRepeat ? 1 : -1);
		}
		
		
		public static void setVibrate() {
			// No duration is attached; the handler for VIBRATE_REQUEST decides what to do.
			Message message = AppActivity.mHandler.obtainMessage();
			message.what = HandlerMsg.VIBRATE_REQUEST;
			message.sendToTarget();
		}
		
		public static int getMetaData(Context context, String key) {
			// Returns 0 for a null context or key, a failed package lookup, missing metadata or an
			// absent key, because Bundle.getInt defaults to 0, so 0 cannot be told apart from a
			// stored 0.
			int data_id = 0;
			if ((context == null) || (key == null)) {
				return data_id;
			}
			try {
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				Bundle bundle = null;
				if (applicationInfo != null) {
					bundle = applicationInfo.metaData;
				}
				if (bundle != null) {
					data_id = bundle.getInt(key);
				}
			} catch (NameNotFoundException e) {
			}
			return data_id;
		}



		public static void closeInputMethod() {
			InputMethodManager imm = (InputMethodManager) AppActivity.mContext.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				// When the input method is active, the soft input is toggled and a back key press
				// is simulated.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				simulateKey(KeyEvent.KEYCODE_BACK);
			}
		}
		
		public static void simulateKey(final int keyCode) {
			// sendKeyDownUpSync cannot run on the main thread, so it runs on a new thread; any
			// exception there is swallowed.
			new Thread() {
				public void run() {
					try {
						Instrumentation inst = new Instrumentation();
						inst.sendKeyDownUpSync(keyCode);
					} catch (Exception e) {
					}
				}
			}.start();
		}
		
		public static int getVerCode() {
			// Stays -1 if the package lookup fails.
			int verCode = -1;
			PackageManager pm = AppActivity.mContext.getPackageManager();
			try {
				PackageInfo pakinfo = pm.getPackageInfo(AppActivity.mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
				if(pakinfo !=null)
				verCode = pakinfo.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			return verCode;
		}
		
		public static void setVersion(String v) {
			 try {
		    		// When external storage is mounted the path is <storage root>/<package>v.,
		    		// with no slash before "v.", so it is a sibling file and not inside the
		    		// package directory; otherwise it is the relative path "v.". An existing file
		    		// is deleted, so the new text fully replaces it.
		    		String savePath = "";
			        if (Environment.getExternalStorageState().equals(
			     		Environment.MEDIA_MOUNTED)) {
			    	 savePath = Environment.getExternalStorageDirectory()
			  	   		.getAbsolutePath() + "/" + getPackageName();
			     }
			    savePath  = savePath + "v.";
			    File targetFile = new File(savePath);
			    if (targetFile.exists()) {
					targetFile.delete();
				}
			    
			    RandomAccessFile raf = new RandomAccessFile(targetFile, "rw");
				raf.write(v.getBytes());
				raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
		public static String getVersion() {
			// Uses the same path as setVersion. Lines are joined without separators, and the
			// trimmed text before the first comma is returned; returns "" if the file is absent or
			// reading fails.
			try {
		    		String savePath = "";
			        if (Environment.getExternalStorageState().equals(
			     		Environment.MEDIA_MOUNTED)) {
			    	 savePath = Environment.getExternalStorageDirectory()
			  	   		.getAbsolutePath() + "/" + getPackageName();
			     }
			    savePath  = savePath + "v.";
			    File file = new File(savePath);
			    if (file.exists()) {
			    	
					FileInputStream fis = new FileInputStream(savePath);
					BufferedReader br = new BufferedReader(
							new InputStreamReader(fis));
					StringBuilder sb = new StringBuilder("");
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String[] arr = sb.toString().trim().split(",");
					br.close();
					return arr[0].trim();
				 
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
		
		
		public static void clearSD() {
		    // Only slots 1, 2 and 3 are deleted; a credential written with any other ipID stays.
		    String savePath = getSaveNameAndPwdPath() + String.valueOf(1);
		    File targetFile = new File(savePath);
			if (targetFile.exists()) {
				targetFile.delete();
			}
			savePath = getSaveNameAndPwdPath() + String.valueOf(2);
		    targetFile = new File(savePath);
			if (targetFile.exists()) {
				targetFile.delete();
			}
			savePath = getSaveNameAndPwdPath() + String.valueOf(3);
		    targetFile = new File(savePath);
			if (targetFile.exists()) {
				targetFile.delete();
			}
		}
		
		public static String getVerName() {
			// Stays "" if the lookup fails.
			String verName = "";
			 
			PackageManager pm = AppActivity.mContext.getPackageManager();
			try {
				PackageInfo pakinfo = pm.getPackageInfo(AppActivity.mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
				if(pakinfo !=null)
				verName = pakinfo.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			return verName;
		}
		
		
		public static String getChannelName() {
			// "cytx" is returned when the context is null, the lookup fails or CHANNEL_NAME is
			// absent.
			String channelName = "cytx";

			if ((AppActivity.mContext == null)) {
				channelName = "cytx";
			} else {
			try {
				PackageManager packageManager = AppActivity.mContext.getPackageManager();
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(AppActivity.mContext.getPackageName(),
								PackageManager.GET_META_DATA);
				Bundle bundle = null;
				if (applicationInfo != null) {
					bundle = applicationInfo.metaData;
				}
				if (bundle != null) {
					channelName = bundle.getString("CHANNEL_NAME", channelName);
				}
			} catch (NameNotFoundException e) {
			}
			}
			return channelName;
		}
		
		
		public static int getChannelId()
		{
			// Like the two getters below, this returns 0 when the metadata key is missing.
			return getMetaData(AppActivity.mContext, "CHANNEL");
		}


		public static int getPlatformSdkId()
		{
			return getMetaData(AppActivity.mContext, "PLATFORM_SDK_ID");
		}

		public static int getSpaceTypeId()
		{
			return getMetaData(AppActivity.mContext, "GAME_SPACE_TYPE_ID");
		}
		
		public static String getPhoneDeviceType() {
			return android.os.Build.MODEL;
		}

		public static String getPhoneMAC() {
			return getLocalMacAddressFromIp();
		}

		/**
		 * Returns the first address, IPv4 or IPv6, that is neither loopback nor link-local, in the
		 * order the interfaces list them; returns null if none is found or enumeration fails.
		 */
		public static String getLocalIpAddress() {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
						.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
							.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()
								&& !inetAddress.isLinkLocalAddress()) {
							return inetAddress.getHostAddress();
						}
					}
				}
			} catch (SocketException ex) {
				Log.e("WifiPreference IpAddress", ex.toString());
			}
			return null;
		}
		
		public static String getLocalMacAddressFromIp() {
			// Finds the interface holding the address from getLocalIpAddress; any exception, such
			// as a null interface or a null hardware address, leaves the result as "".
			String mac_s=  "";
			try
			{
			byte[] mac ;
			NetworkInterface ne = NetworkInterface.
			getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
			mac = ne.getHardwareAddress();
			mac_s =  byte2hex(mac);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return mac_s;
			}
		
		/**
		 * Writes two lowercase hex digits per byte with no separators, e.g. {0x0A, (byte)0xFF}
		 * gives "0aff"; the & 0xFF masks sign extension that would otherwise turn 0xFF into
		 * "ffffffff".
		 */
		public static String byte2hex(byte[] b) {
			StringBuffer hs=new StringBuffer(b.length);
			String stmp="";
			int len=b.length;
			for (int n = 0; n < len; n++) {
				stmp = Integer.toHexString(b[n]&0xFF);
				if(stmp.length()==1)
				hs = hs.append("0").append(stmp);
				else
				hs=hs.append(stmp);
			}
			return String.valueOf(hs);
		}
		
		public static String getPhoneIMEI() {
			// Returns "" when the ID is null or the call throws, for example when permission is
			// missing.
			String imei = "";
			try {
				TelephonyManager tm = (TelephonyManager) AppActivity.mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
				if (imei == null)
					imei = "";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imei;
		}

		public static String getPhoneIMSI() {
			// Same fallback to "" as getPhoneIMEI.
			String imsi = "";
			try {
				TelephonyManager tm = (TelephonyManager) AppActivity.mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				imsi = tm.getSubscriberId();
				if (imsi == null) {
					imsi = "";
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			return imsi;
		}
		

		public static String getPhoneOSVersion() {
			return android.os.Build.VERSION.RELEASE;
		}

		
		public static String getPackageName()
		{
			return AppActivity.mContext.getPackageName();
		}
		
		
		public static String getOrderPath(String orderid) {
			// Builds <storage root>/<package>/.order/<orderid> and creates the directory if
			// needed; when storage is not mounted the prefix stays empty and the result is "/" +
			// orderid.
			String savePath = "";
	         if (Environment.getExternalStorageState().equals(
	    	 Environment.MEDIA_MOUNTED)) {
	    	 savePath = Environment.getExternalStorageDirectory()
	      		.getAbsolutePath() + "/" + getPackageName() + "/.order";
	    	 File path = new File(savePath);
	    	 if(!path.exists())
	    		 path.mkdirs();
	    		 
	     }
		    return savePath + "/" + orderid;
		}
		
		public static void addOrderToFile(String orderid) {			
			    // Each order gets a file named by its id whose content is the id itself; an
			    // existing file is deleted first so the content is replaced.
			    String savePath = getOrderPath(orderid);
			    if(savePath != "")						
					try {
						File targetFile = new File(savePath);

						// 如果文件存在，删除它
						if (targetFile.exists()) {
							targetFile.delete();
						}							 

						RandomAccessFile raf = new RandomAccessFile(targetFile,"rw");					
						raf.write(orderid.getBytes());	
						raf.close();

					} catch (Exception e) {
						e.printStackTrace();
					}

		}
		
		public static void delOrderFile(String orderid) {			
		    // Deleting the file stops getAllOrderFiles from reporting this order again.
		    String savePath = getOrderPath(orderid);
		    if(savePath != "")						
		    {
			       				
				try {
					File targetFile = new File(savePath);
		
					// 如果文件存在，删除它
					if (targetFile.exists()) {
						targetFile.delete();
					}		
		
					} catch (Exception e) {
						e.printStackTrace();
					}
		   }
		}
		
		/**
		 * Sends each file name in the .order directory, trimmed, to native code; File.list gives
		 * no fixed order. Nothing is sent when storage is not mounted or the directory is missing.
		 */
		public static void getAllOrderFiles() {
			

	    	 if (Environment.getExternalStorageState().equals(
	    	 Environment.MEDIA_MOUNTED)) {
	    	 String path = Environment.getExternalStorageDirectory()
	      		.getAbsolutePath() + "/" + getPackageName() + "/.order";
	    	 File file = new File(path) ;
	    	 if(file.exists()) {
	    		 String[] fileNames = file.list();
	    		 
	    		 if(fileNames != null)
	    		 for(int i=0;i<fileNames.length;i++)
	    		 {
	    			    nativeOrderReq(fileNames[i].trim());
	    		 }
	    	 }
	    		 
	     }
	}
		
		public static String getSaveNameAndPwdPath() {
			// Gives <filesDir>/<package>.user.info in release builds and .user.debug otherwise,
			// and asks native code on every call. Callers add the slot number, e.g.
			// "...user.info2" for ipID 2.
			String saveNameAndPwdPath = AppActivity.mContext.getFilesDir()
					.getAbsolutePath() + "/" + getPackageName();
		    if(nativeIsReleaseVersion())
		      saveNameAndPwdPath  = saveNameAndPwdPath + ".user.info";
		    else
		      saveNameAndPwdPath  = saveNameAndPwdPath + ".user.debug";
		    return saveNameAndPwdPath;
		}
		

		public static void copyInviteCodeToClipboard(String code) {
			ClipboardManager clipboard = (ClipboardManager) AppActivity.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("invite code", code));
		}
		
		/**
		 * Replaces the slot's content; getUserNameOrPwdWithSDcard reads it back as comma-separated
		 * fields.
		 */
		public static void writeUserNameAndPwdToSDcard(String userNameAndPwd,int ipID) {
			 try {
		    		String savePath = getSaveNameAndPwdPath() + String.valueOf(ipID);
				    File targetFile = new File(savePath);

					// 如果文件存在，删除它
					if (targetFile.exists()) {
						targetFile.delete();
					}							 

					RandomAccessFile raf = new RandomAccessFile(targetFile,"rw");
					raf.write(userNameAndPwd.getBytes());	
					raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		/**
		 * Lines are joined, then split on commas and indexed by who, e.g. content "alice,secret"
		 * gives "alice" for who 0 and "secret" for who 1; an out-of-range index throws, is caught
		 * and gives "".
		 */
		public static String getUserNameOrPwdWithSDcard(int who,int ipID) {
			try {
				String pathString =  getSaveNameAndPwdPath() + String.valueOf(ipID);
			    File file = new File(pathString);
			    if (file.exists()) {
					FileInputStream fis = new FileInputStream(pathString);
					BufferedReader br = new BufferedReader(
							new InputStreamReader(fis));
					StringBuilder sb = new StringBuilder("");
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String[] arr = sb.toString().trim().split(",");
					br.close();
					return arr[who].trim();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
		
		public static void downloadApp(String url) {
			// Opens the URL in a viewing app and then finishes the current activity; the cast
			// means mContext must be an Activity, or a ClassCastException is thrown after the
			// launch.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppActivity.mContext.startActivity(intent);
			((Activity)AppActivity.mContext).finish();
		}
		
	public static void muzhiSdkRecharge(String nickName,String cpOrderID,int amount) {
	}
	
	private static void showAvatarDialog(int uid) {
		// The uid is boxed into obj for the SHOW_AVATAR_REQUEST handler.
		Message message = AppActivity.mHandler.obtainMessage();
		message.what = HandlerMsg.SHOW_AVATAR_REQUEST;
		message.obj = uid;
		message.sendToTarget();
	}
	
	public static String geAvatarShortPath(int uid) {
		// File name only; geAvatarPath builds the same name inside the avatars directory.
		String pathString =  "image_" + uid+".png";
		return pathString;
	}
	
	
	public static String geAvatarPath(int uid) {
		// Returns "" when external storage is not mounted or building the path throws; creating
		// the avatars directory is a side effect of each call.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return "";
		}
		String pathString = "";
		try {
			String dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + getPackageName() + "/avatars";
			File path = new File(dirPath);
			if(!path.exists())
				path.mkdirs();
			pathString = dirPath + "/" + "image_" + uid + ".png";
		} catch (Exception e) {
		}

		return pathString;
	}
	
	public static native void nativeSetAvatar(int uid);
	
	public static String getAvatarFile(int uid) {
		// Returns the full path only if the file exists, otherwise "".
		String avatarFile = "";
		if(hasAvatarOnSDCard(uid)) {
		avatarFile = geAvatarPath(uid);
		}
		
		return avatarFile;
	}
	
	public static boolean hasAvatarOnSDCard(int uid) {
		// Through geAvatarPath this also creates the avatars directory if it is missing.
		boolean has = false;
		String avatarPath = geAvatarPath(uid);
		if(avatarPath != "" && avatarPath != null)
		{
			File path = new File(avatarPath);
			if(path.exists())
				has = true;
		}
		return has;
	}
	
	public static native boolean nativeIsReleaseVersion();
	
	public static native void nativeBuyTour(int id);
		
	public static native void nativeOrderReq(String orderid);
	
	public static void mmSdkRecharge(String cpOrderId, String price, int type)
	{
	}
	
	
}
