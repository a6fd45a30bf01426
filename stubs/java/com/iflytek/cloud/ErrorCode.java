// Stand-in for the cloud speech SDK's error codes (not served by any registry): only the codes the app reads.
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
}
