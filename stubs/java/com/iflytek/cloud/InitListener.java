// Stand-in for the cloud speech SDK's init callback (not served by any registry).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
