/*
 * Draws a draggable floating button into the activity's window through WindowManager, docks it to
 * the left or right edge on release, and after five idle seconds shifts, shrinks and fades it
 * toward that edge. A press released within 10 px of where it began opens a PopupWindow menu
 * beside the button, or reports item 0 to the registered listener when no user is logged in; menu
 * items report 1 and 2. Touch handling, the hide timer and menu dismissal all edit the shared
 * wmParams and apply it through updateViewPosition. The constructor's steps run in a fixed order,
 * because later steps use the window manager, params and views the earlier ones create.
 */
package com.aldano.sdk.p.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

class FloatView implements IFloatUI, View.OnClickListener {
    private Activity mActivity;
    /**
     * Static, as is statusBarHeight, so every FloatView shares them and each new instance
     * overwrites them.
     */
    private static WindowManager wManager;
    private View.OnTouchListener touchListener;

    private WindowManager.LayoutParams wmParams;

    private int screenWidth;
    private int LEFT = 0,RIGHT = 1;
    private int mHintLocation = LEFT;

   // 悬浮窗 触摸
    private float xInView,yInView,xDownInScreen,yDownInScreen,xInScreen,yInScreen;
    /**
     * Subtracted from every raw screen y in the touch handlers; zero when the activity is
     * fullscreen.
     */
    private static int statusBarHeight;

    // 主悬浮视图
    private View mParentView;
    private ImageView floatIV;

    // 弹出菜单
    private ImageView rightIconIV,leftIconIV;
    private LinearLayout menuItem_01,menuItem_02;
    private TextView menuItem_name_01,menuItem_name_02;
    private ImageView menuItem_icon_01,menuItem_icon_02;
    private View placeHolderLeft,placeHolderRight;

    private View popMainView;
    private PopupWindow mPopupWindow;

    private IViewMenuItem vMenuItemClickListener;

    private CountDownTimer mHideTimer;
    /**
     * Starts as 54 dp; initFloat converts it to pixels in place, so initFloatWindowManage must run
     * first, while it still holds the dp value, and later readers get pixels.
     */
    private int viewHeight = 54;
    /**
     * Natural width of the menu layout, measured once on the first menu open and then reused.
     */
    private int measuredBigWinWidth = 0;
    private int measuredSmallWinWidth = 0;
    /**
     * Half the button's pixel size; the hide animation shifts the icon by this much toward its
     * edge, so a 162 px button shifts 81 px.
     */
    private int length;

    /**
     * True from the hide timer firing until the next tap on the hidden icon restores it.
     */
    private boolean isHide = false;   // 是否执行 隐藏后在点击操作

    FloatView(Activity activity){
        this.mActivity = activity;
        initView();
    }

    /**
     * 获取WindowManager的LayoutParams
     */
    private void initView(){
        // Order matters: params are built before addView uses them, and floatBtnEvent and
        // initTimer need floatIV from initFloat.
        initFloatWindowManage();
        initFloat();
        floatBtnEvent();
        initTimer();
        initFloatLayout();
    }

    private void initFloatWindowManage() {
        // Screen width is read once here; docking and the hide timer compare against this value.
        wManager = mActivity.getWindowManager();
        screenWidth = wManager.getDefaultDisplay().getWidth();
        int screenHeight = wManager.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGBA_8888;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            wmParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wmParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        wmParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Both saved coordinates at zero means no saved position, so the button starts at the left
        // edge a quarter down the screen, e.g. y = 480 on a 1920 px tall display.
        if(FloatPresentImpl.lastPosX ==0 && FloatPresentImpl.lastPosY ==0){
            wmParams.x = 0;
            wmParams.y = screenHeight/4;
        }else {
            wmParams.x = FloatPresentImpl.lastPosX;
            wmParams.y = FloatPresentImpl.lastPosY;
        }
        // The window starts as a 54 dp square; opening a menu later widens it and closing resets
        // the width.
        wmParams.width = CommonUtils.dip2px(mActivity,viewHeight);
        wmParams.height = CommonUtils.dip2px(mActivity,viewHeight);
        LogUtil.d("WindowManager  screenWidth:"+screenWidth+"  screenHeight:"+screenHeight);
        LogUtil.d("悬浮窗上次显示位置  X:"+wmParams.x+"  Y:"+wmParams.y);
    }

    private void initFloat() {
        viewHeight = CommonUtils.dip2px(mActivity,viewHeight);
        mParentView = LayoutInflater.from(mActivity).inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fw_view"),  null);
        floatIV = (ImageView) mParentView.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_fw_icon"));

        Window window = mActivity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A fullscreen activity has no status bar above the content, so raw y needs no offset.
        if ((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN){
            statusBarHeight = 0;
        }else {
            statusBarHeight = CommonUtils.getStatusBarHeight(mActivity);
        }

        // The button becomes visible here; every later change to wmParams reaches it only through
        // updateViewLayout in updateViewPosition.
        wManager.addView(mParentView, wmParams);
    }

    private void initTimer(){
        length = viewHeight /2;
        // Count and interval are both five seconds, so onTick does nothing useful and onFinish
        // fires five seconds after each start.
        mHideTimer = new CountDownTimer(5 * 1000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // isDestroyed exists only from API 17, so older systems check isFinishing alone;
                // either way nothing is hidden once the activity is closing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                        LogUtil.d("游戏主界面关闭 悬浮窗不执行隐藏操作");
                        return;
                    }
                }else {
                    if (mActivity == null || mActivity.isFinishing()) {
                        LogUtil.d("游戏主界面关闭 悬浮窗不执行隐藏操作");
                        return;
                    }
                }

                LogUtil.d("定时器 悬浮窗执行隐藏操作");
                isHide = true;

                if(wmParams.x!=0 || wmParams.x!=screenWidth){
                    // Snaps to the nearer edge: with screenWidth 1080, x = 540 goes left to 0 and
                    // x = 541 goes right to 1080; the result is saved for the next instance.
                    if (wmParams.x <= screenWidth / 2) {
                        wmParams.x = 0;
                        mHintLocation = LEFT;
                    } else {
                        wmParams.x = screenWidth;
                        mHintLocation = RIGHT;
                    }
                    FloatPresentImpl.lastPosX = wmParams.x;
                }

                // The icon is shifted half its size toward its edge, faded and shrunk;
                // setFillAfter keeps the shift after the animation ends, and dropping the touch
                // listener lets the click listener below handle the next tap.
                if(mHintLocation==LEFT){
                    TranslateAnimation translateAnimation = new TranslateAnimation(0 - length, 0 - length, 0, 0);// x轴，从当前平移
                    translateAnimation.setDuration(1000);//设置动画持续时间为1秒
                    translateAnimation.setFillAfter(true);
                    floatIV.startAnimation(translateAnimation);

                    floatIV.setAlpha(0.3f);
                    floatIV.setScaleX(0.7f);
                    floatIV.setScaleY(0.7f);
                    floatIV.setOnTouchListener(null);
                }else {
                    TranslateAnimation translateAnimation = new TranslateAnimation(length, length, 0, 0);// x轴，从当前平移
                    translateAnimation.setDuration(1000);//设置动画持续时间为1秒
                    translateAnimation.setFillAfter(true);
                    floatIV.startAnimation(translateAnimation);

                    floatIV.setAlpha(0.3f);
                    floatIV.setScaleX(0.7f);
                    floatIV.setScaleY(0.7f);
                    floatIV.setOnTouchListener(null);
                }
                updateViewPosition();
            }
        };
        mHideTimer.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void floatBtnEvent() {
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        floatEventDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        floatEventMove(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        floatEventUp();
                        break;
                }
                // Consuming every event keeps the view's own click handling from running, so while
                // this listener is attached taps are recognised in floatEventUp, and the
                // OnClickListener fires only while the icon is hidden.
                return true;
            }
        };
        floatIV.setOnTouchListener(touchListener);

        floatIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("floatIV   onClick   ******");
                // Only a hidden icon restarts the timer here; the zero-distance animation replaces
                // the fill-after shift, putting the icon back in place.
                if(isHide){
                    mHideTimer.start();
                }
                if(mHintLocation==LEFT){
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);// x轴，从当前平移
                    translateAnimation.setDuration(1000);//设置动画持续时间为1秒
                    translateAnimation.setFillAfter(true);
                    floatIV.startAnimation(translateAnimation);

                    floatIV.setAlpha(1f);
                    floatIV.setScaleX(1f);
                    floatIV.setScaleY(1f);
                }else {
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);// x轴，从当前平移
                    translateAnimation.setDuration(1000);//设置动画持续时间为1秒
                    translateAnimation.setFillAfter(true);
                    floatIV.startAnimation(translateAnimation);

                    floatIV.setAlpha(1f);
                    floatIV.setScaleX(1f);
                    floatIV.setScaleY(1f);
                }

                // Resets the window to the 54 dp button width, and re-attaching the touch listener
                // brings back dragging and tap-to-open behaviour.
                wmParams.width = CommonUtils.dip2px(mActivity,54.0F);
                updateViewPosition();

                floatIV.setOnTouchListener(touchListener);
                isHide = false;
            }
        });
    }

    private void floatEventDown(MotionEvent event){
        LogUtil.i("floatEventDown       --------");
        // 获取相对View的坐标，即以此View左上角为原点
        xInView = event.getX();
        yInView = event.getY();
        // Screen y values are reduced by statusBarHeight here and in floatEventMove, so both use
        // the same origin.
        xDownInScreen = event.getRawX();
        yDownInScreen = event.getRawY() - statusBarHeight;
        xInScreen = event.getRawX();
        yInScreen = event.getRawY() - statusBarHeight;
        // Cancelled so the button cannot hide during a drag; floatEventUp starts it again.
        mHideTimer.cancel();
    }

    private void floatEventMove(MotionEvent event){
        LogUtil.i("floatEventMove       --------");
        //getX和getY是获取相对View的坐标，getRaw是获取绝对坐标
        xInScreen = event.getRawX();
        yInScreen = event.getRawY() - statusBarHeight;
        // The menu closes only when the finger has moved on both axes; a purely horizontal or
        // vertical move leaves it open.
        if(xInScreen != xDownInScreen && yInScreen != yDownInScreen){
            removeBigWindow();
        }
        // 更新浮动窗口位置参数
        wmParams.x = (int) (xInScreen - xInView);
        // Keeps the grabbed point under the finger: raw (500, 800) with statusBarHeight 60 and
        // offset (20, 30) gives x = 480, y = 710; both are saved for the next instance.
        wmParams.y = (int) (yInScreen - yInView);
        FloatPresentImpl.lastPosX = wmParams.x;
        FloatPresentImpl.lastPosY = wmParams.y;
        updateViewPosition();
    }

    private void floatEventUp(){
        // Docks by the finger's x, not the window's: with screenWidth 1080 a release at 539 docks
        // left at x = 0 and one at 540 docks right at x = 1080.
        LogUtil.i("floatEventUp       --------");
        //靠边
        if (xInScreen < screenWidth / 2) {
            wmParams.x = 0;
            mHintLocation = LEFT;
        } else {
            wmParams.x = screenWidth;
            mHintLocation = RIGHT;
        }
        FloatPresentImpl.lastPosX = wmParams.x;
        // Restarted after every release; openMenu cancels it again when a menu actually opens.
        mHideTimer.start();
        //判断是否是点击事件
        float distanceX = xDownInScreen - xInScreen;
        float distanceY = yDownInScreen - yInScreen;
        double distance = Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
        // A press that travelled at most 10 px counts as a tap: moving 6 px across and 8 px down
        // gives exactly 10 and opens the menu; a drag just applies the docked position.
        if (distance > 10) {
            updateViewPosition();
        } else {
            openMenu();
        }
    }

    private void initFloatLayout(){
        // The menu layout is inflated once and reused by every PopupWindow that initMenu creates;
        // this object handles clicks on its arrows and both items.
        popMainView = LayoutInflater.from(mActivity).inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fw_view_menu"), null);
        rightIconIV = (ImageView)popMainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_fw_menu_right"));
        leftIconIV = (ImageView)popMainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_fw_menu_left"));
        menuItem_01 = (LinearLayout)popMainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_ll_fw_menuItem_01"));
        menuItem_icon_01 = (ImageView) popMainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_fw_menuItem_iv_01"));
        menuItem_name_01 = (TextView) popMainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_fw_menuItem_tv_01"));
        menuItem_02 = (LinearLayout) popMainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_ll_fw_menuItem_02"));
        menuItem_icon_02 = (ImageView) popMainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_fw_menuItem_iv_02"));
        menuItem_name_02 = (TextView) popMainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_fw_menuItem_tv_02"));
        placeHolderLeft = (View) popMainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_fw_menu_place_holder_left"));
        placeHolderRight = (View) popMainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_fw_menu_place_holder_right"));

        rightIconIV.setOnClickListener(this);
        leftIconIV.setOnClickListener(this);
        menuItem_01.setOnClickListener(this);
        menuItem_02.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Views are matched by looking their ids up by name on each click. Either arrow closes the
        // menu; the items report 1 and 2, which needs registerMenuItemClickListener to have been
        // called first.
        if (id == AldaNoResourceUtil.getId(mActivity, "nj_fw_menu_right")
                || id == AldaNoResourceUtil.getId(mActivity, "nj_fw_menu_left")) {
            removeBigWindow();
        } else if (id == AldaNoResourceUtil.getId(mActivity, "nj_ll_fw_menuItem_01")) {
            vMenuItemClickListener.onMenuItemClick(1);
        } else if (id == AldaNoResourceUtil.getId(mActivity, "nj_ll_fw_menuItem_02")) {     // 用户中心
            vMenuItemClickListener.onMenuItemClick(2);

        }
    }

    public void updateMenuItemView(AldaNoUserModel userModel) {
        // A null model leaves the label as it is; otherwise the second item shows the
        // nj_usercenter string.
        if(userModel!=null){
            if(TextUtils.isEmpty(userModel.getMobile())){
                menuItem_name_02.setText(AldaNoResourceUtil.getString(mActivity, "nj_usercenter"));
            }else {
                menuItem_name_02.setText(AldaNoResourceUtil.getString(mActivity, "nj_usercenter"));
            }
        }
    }

    private void openMenu(){
        // Without a login no menu opens and the listener receives 0 instead; the timer is
        // cancelled only on the menu path, and the menu's dismissal restarts it.
        if (!LocalUserBuffer.getInstance().getLoginStatus()) {
            vMenuItemClickListener.onMenuItemClick(0);
        }else {
            initMenu();
            if (mHintLocation == RIGHT) {
                openRightMenu();
            } else {
                openLeftMenu();
            }
            mHideTimer.cancel();
        }
    }

    /**
     *  初始化弹出菜单
     */
    private void initMenu() {
        //创建并显示popWindow
        if(mPopupWindow == null&&floatIV!=null){
            // Created lazily and only when none exists; removeBigWindow nulls it, so each reopen
            // after a close builds a new popup with its own dismiss listener. Height is
            // viewHeight, already in pixels, matching the button.
            mPopupWindow = new PopupWindow(popMainView,
                    LayoutParams.WRAP_CONTENT,  // width
                    viewHeight,                 // height
                    true    // 设置PopupWindow是否可以获得焦点并且将WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 去掉
            );
            // Focusable passed as true to the constructor is then turned off, so the popup does
            // not take focus; outside touches, with a background drawable set, dismiss it.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);  // 点击外部 关闭窗口
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    LogUtil.i("mPopupWindow   onDismiss");
                    // Dismissal restarts the hide timer, resets the window to button width and
                    // shows the icon again, undoing what openLeftMenu and openRightMenu changed.
                    mHideTimer.start();
                    wmParams.width = CommonUtils.dip2px(mActivity,54.0F);
                    updateViewPosition();
                    floatIV.setAlpha(1f);
                    floatIV.setVisibility(View.VISIBLE);
                }
            });

            // Measuring with UNSPECIFIED on both axes yields the layout's natural width,
            // independent of the window it is shown in.
            if(measuredBigWinWidth==0){
                // 测量弹出菜单的宽度
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                popMainView.measure(w, h);
                measuredBigWinWidth = popMainView.getMeasuredWidth();
            }
        }
    }

    private void openLeftMenu() {
        LogUtil.i("floatView---openLeftMenu");
        // The icon is made invisible by alpha while the popup shows at the left; the left arrow
        // and right placeholder are shown.
        floatIV.setAlpha(0f);
        rightIconIV.setVisibility(View.GONE);
        leftIconIV.setVisibility(View.VISIBLE);
        placeHolderLeft.setVisibility(View.GONE);
        placeHolderRight.setVisibility(View.VISIBLE);
        mPopupWindow.setAnimationStyle(AldaNoResourceUtil.getStyle(mActivity, "XyFloatWindowAnimationLeft2Right"));
        mPopupWindow.showAtLocation(floatIV, Gravity.LEFT, 0, 0);

        // The window is widened to the menu width less the right arrow and left placeholder, e.g.
        // 600 - 60 - 20 = 520 px.
        wmParams.width = measuredBigWinWidth-rightIconIV.getMeasuredWidth()-placeHolderLeft.getMeasuredWidth();
        updateViewPosition();
    }

    private void openRightMenu() {
        LogUtil.i("openRightMenu  -----");
        // Mirror of openLeftMenu with the arrow and placeholder sides swapped; the width subtracts
        // the left arrow and right placeholder instead.
        floatIV.setAlpha(0f);
        rightIconIV.setVisibility(View.VISIBLE);
        leftIconIV.setVisibility(View.GONE);
        placeHolderLeft.setVisibility(View.VISIBLE);
        placeHolderRight.setVisibility(View.GONE);
        mPopupWindow.setAnimationStyle(AldaNoResourceUtil.getStyle(mActivity, "XyFloatWindowAnimationRight2Left"));
        mPopupWindow.showAtLocation(floatIV, Gravity.NO_GRAVITY, 0, 0);

        wmParams.width = measuredBigWinWidth-leftIconIV.getMeasuredWidth()-placeHolderRight.getMeasuredWidth();
        updateViewPosition();
    }

    /** 更新view位置*/
    private void updateViewPosition(){
        LogUtil.i("updateViewPosition  ==== wmParams.x = "+wmParams.x+" wmParams.y = "+wmParams.y);
        // Every change to x, y or width takes effect only here; updateViewLayout needs mParentView
        // still attached, so this must not run after removeAllWindow.
        wManager.updateViewLayout(mParentView, wmParams);
    }

    /**
     * 移除大悬浮窗口
     */
    public void removeBigWindow(){
        // Shows the icon and dismisses any open popup, which runs its onDismiss; nulling the popup
        // makes the next open build a new one.
        if(floatIV!=null){
            floatIV.setVisibility(View.VISIBLE);
        }
        if(mPopupWindow !=null){
            LogUtil.d("FloatView     removeBigWindow");
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 移除悬浮窗
     */
    public void removeAllWindow() {
        // Order matters: dismissing the popup restarts the hide timer through onDismiss, so the
        // timer is cancelled after the view is removed. Any exception is caught and ignored, which
        // also skips the steps after the one that threw.
        try {
            LogUtil.d("FloatView     removeAllWindow");
            removeBigWindow();
            mPopupWindow = null;
            wManager.removeViewImmediate(mParentView);
            mHideTimer.cancel();
        }catch (Exception e){

        }
    }

    @Override
    public void destroyFloat() {
        LogUtil.d("FloatView     destroyFloat");
        removeAllWindow();
    }

    public void registerMenuItemClickListener(IViewMenuItem iViewMenuItem) {
        // Must be set before a menu item is clicked or a logged-out user taps, since both call
        // this listener without a null check.
        vMenuItemClickListener = iViewMenuItem;
    }

}
