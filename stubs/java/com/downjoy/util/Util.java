// Stand-in of the Downjoy SDK (sign-in and billing service), not served by any registry: see README.
package com.downjoy.util;

import android.content.Context;
import android.widget.Toast;

public class Util {
	public static void alert(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
