// Stand-in of the Downjoy SDK (sign-in and billing service), not served by any registry: see README.
package com.downjoy;

public interface CallbackListener<T> {
	void callback(int status, T data);
}
