// Stand-in for the cloud speech SDK's synthesis error (not served by any registry).
package com.iflytek.cloud;

public class SpeechError extends Exception {
	public SpeechError(int code) {
		super("speech error " + code);
	}
}
