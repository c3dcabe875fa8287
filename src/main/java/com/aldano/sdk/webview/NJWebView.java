/*
 * WebView that overlays its own thin horizontal progress bar, driven by an inner chrome client
 * that shows the bar while a page loads and hides it at 100 percent. Every constructor runs init,
 * so the bar exists before any progress or scroll callback uses it.
 */
package com.aldano.sdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aldano.sdk.utils.AldaNoResourceUtil;

public class NJWebView extends WebView {
	
    private ProgressBar mProgressBar;

	public NJWebView(Context context) {
		super(context);
		init(context);
	}

	public NJWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@SuppressLint("NewApi")
	private void init(Context context) {
        mProgressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 8);
        mProgressBar.setLayoutParams(params);
        
        Drawable drawable = context.getResources().getDrawable( AldaNoResourceUtil.getDrawable(context,"web_progress_bar_states"));
        mProgressBar.setProgressDrawable(drawable);
        addView(mProgressBar);
        // Setting another chrome client later replaces this one, and the bar then stops updating.
        setWebChromeClient(new WebChromeClient());
	}
	
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                // Shows the bar again when a new load starts after an earlier one hid it.
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
    
    @Override
    @SuppressLint("NewApi")
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar's layout params carry x and y offsets inside the WebView. Copying the scroll
        // position into them keeps the bar pinned to the visible top edge instead of scrolling
        // away with the content.
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
