// Stand-in of the Downjoy SDK (sign-in and billing service), not served by any registry: see README.
package com.downjoy;

public interface LogoutListener {
	void onLogoutSuccess();

	void onLogoutError(String msg);
}
