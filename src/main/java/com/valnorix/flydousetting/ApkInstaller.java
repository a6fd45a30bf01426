package com.valnorix.flydousetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Asks whether to get the speech component when synthesis answers that it is not installed, and
// opens its store page.
public class ApkInstaller {
	private Activity activity;

	public ApkInstaller(Activity activity) {
		this.activity = activity;
	}

	public void install() {
		new AlertDialog.Builder(activity)
				.setTitle("安装语音组件")
				.setMessage("朗读需要语音组件，是否现在下载安装？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.iflytek.speechcloud")));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
