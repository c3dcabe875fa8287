/*
 * Shows a splash layout that fades in over two seconds, then opens LaunchActivity with the extras
 * and data URI of the intent that started it, and finishes itself. When the launch only brought an
 * existing task to the front, it finishes at once without showing anything. The layout and its
 * root view are looked up by resource name at runtime.
 */
package com.aldano.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.norveno.zhzc.LaunchActivity;

//假启动页
public class AldaNoSplashActivity extends FragmentActivity {
	Intent intentData;

	/**
	 * 启动游戏Activity
	 */
	private void startGameActivity() {
		Intent intent = new Intent(this, LaunchActivity.class);
		if (intentData != null) {
			intent.putExtras(intentData);
			// The data URI is copied only when it is present and its string form is non-empty,
			// while extras are copied for any incoming intent.
			if (intentData.getData() != null
					&& !TextUtils.isEmpty(intentData.getData().toString())) {
				intent.setData(intentData.getData());
			}
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intentData = getIntent();

		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(getResources().getIdentifier("nj_splash_layout", "layout", getPackageName()));
		RelativeLayout app_launcher_page_bg = (RelativeLayout) findViewById(getResources()
				.getIdentifier("rl_nj_splash", "id", getPackageName()));


		// 渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(2000);
		app_launcher_page_bg.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startGameActivity();
			}
		});
	}
}
