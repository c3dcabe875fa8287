/*
 * Builds the user agreement and privacy policy page: the launching intent's page_action extra
 * picks which fragment fills the window's content view, and the fragment can use the inherited
 * progress dialog.
 */
package com.aldano.sdk.activity;

import android.os.Bundle;

import com.aldano.sdk.fragment.AldaNoUserPrivacyPolicyFragment;

/**
 * 用户协议与隐私政策界面, 由隐私弹窗的链接启动
 */
public class AldaNoActivity extends AldaNoBaseActivity {
    public static final String PAGE_ACTION = "page_action";
    public static final int PAGE_USER_PRIVACYPOLICY = 1;//用户协议/隐私政策

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is not passed on: the page is built anew from the intent.
        super.onCreate(null);
        // A missing extra reads as 0, which matches no case, so the activity stays empty.
        int action = getIntent().getIntExtra(PAGE_ACTION, 0);
        switch (action) {
            case PAGE_USER_PRIVACYPOLICY:
                // The fragment's back button goes back in the WebView, then calls onBackPressed,
                // which finishes this activity.
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, AldaNoUserPrivacyPolicyFragment.newInstance(this))
                        .commit();
                break;
        }
    }
}
