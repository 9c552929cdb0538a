/*
 * Owns the draggable floating icon window for one activity. It adds the inflated view to the
 * activity's WindowManager, binds a menu implementation chosen by pack channel, and moves the
 * window in response to touch. A drag writes layoutParams directly, and on release a ValueAnimator
 * with EdgeAnimatorListener slides the window to the nearer left or right edge. Delayed handler
 * messages drive the rest: HIDE plays a fill-after tuck animation toward the edge, and MOVE plays
 * an edge animation after a snap. ToggleClickListener and the menus share menuOpen, menu and
 * scheduleAutoHide with this class, so the open or closed state is kept across all of them.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.weight.HandlerUtil;
import com.ralrirex.mobile.utils.DimenUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

public final class FloatWindowManager implements View.OnTouchListener, HandlerUtil.BaseHandlerCallBack {

    /**
     * These are the handler message codes. HIDE tucks the icon against its edge, and MOVE replays
     * the edge animation once a drag has snapped.
     */
    private static final int HIDE = 3;
    private static final int MOVE = 4;

    private static FloatWindowManager instance = null;

    private final Activity activity;

    /**
     * xInView and yInView hold the touch point inside the view at ACTION_DOWN. xInScreen and
     * yInScreen hold the current touch point on screen. The Down pair records where the gesture
     * started, for the slop test.
     */
    private float xInView;
    private float yInView;
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;
    private boolean edgeHidden; // 已播放贴边隐藏动画

    /**
     * These are package-visible so that EdgeAnimatorListener can push animated x values through
     * the same window and params.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    private HandlerUtil.BaseHandler handler;

    /**
     * This is true while a menu strip is open. While it is set, touches do not drag the window and
     * only toggle the menu via click.
     */
    boolean menuOpen;
    private int touchSlop;
    private boolean moved;
    private ValueAnimator edgeAnimator;
    FloatMenuView menu;

    private boolean isMiniGame;

    View floatView;
    private View floatIcon;
    private View floatLayout;

    /**
     * Keeps one instance for the most recent activity. Asking with a different activity removes
     * the old window before building a new one.
     */
    public static FloatWindowManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatWindowManager(activity);
        }
        if (instance.activity != activity) {
            instance.removeView();
            instance = new FloatWindowManager(activity);
        }
        return instance;
    }

    private FloatWindowManager(Activity activity) {
        this.activity = activity;
        this.handler = new HandlerUtil.BaseHandler(this);
        this.touchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop();

        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        // The window starts at the left edge, a quarter of the screen height down.
        layoutParams.y = DimenUtil.getScreenHeight(this.activity) / 4;
        layoutParams.windowAnimations = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        floatView = LayoutInflater.from(this.activity).inflate(ResUtil.getLayoutId(this.activity, "tfz_float_view"), null);
        // On a finishing activity the view is inflated but never added, and no menu is bound.
        // showView and ToggleClickListener both check for the null menu.
        if (this.activity != null && !this.activity.isFinishing()) {
            windowManager.addView(floatView, layoutParams);
            //根据渠道包名找到对应的视图
            String packChannel = TfzSDK.getInstance().getPackChannel();
            // Pack channel TfzMiniGame selects MiniGameFloatMenu, and every other channel gets
            // DefaultFloatMenu.
            isMiniGame = packChannel.equals("TfzMiniGame");
            if (isMiniGame) {
                menu = new MiniGameFloatMenu();
                menu.bind(this.activity, floatView, this);
                floatLayout = menu.getFloatLayout();
                floatIcon = menu.getFloatIcon();
            } else {
                menu = new DefaultFloatMenu();
                menu.bind(this.activity, floatView, this);
                floatLayout = menu.getFloatLayout();
                floatIcon = menu.getFloatIcon();
            }

            LogUtil.e( "isNewYear  = " + isMiniGame  + "  " );

            // Touch and click handling are attached only when the menu found both views in the
            // layout.
            if (floatLayout != null && floatIcon != null) {
                floatLayout.setOnTouchListener(this);
                floatLayout.setOnClickListener(new ToggleClickListener(this));
            }
        }
    }

    /**
     * Compares the window's left x (touch x on screen minus touch x in the view) with half the
     * screen width. Example: with a width of 1080, a raw x of 700 and xInView of 40 give 660,
     * which is more than 540, so the icon counts as on the right.
     */
    final boolean isOnLeftEdge() {
        return xInScreen - xInView <= DimenUtil.getScreenWidth(activity) / 2;
    }

    /**
     * This is the top of the visible display frame. It is subtracted from raw y so that the values
     * written into layoutParams.y are measured from that top rather than the physical screen top.
     */
    private float getVisibleTop() {
        Rect visibleRect = new Rect();
        floatView.getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect.top;
    }

    /**
     * Re-adds the window if it was removed, otherwise just re-applies the params. Either way the
     * edge hide is scheduled for 1 s later. A window made on a finishing activity has no menu
     * bound and is not shown.
     */
    public void showView() {
        try {
            if (floatView != null && menu != null) {
                if (floatView.getParent() != null) {
                    windowManager.updateViewLayout(floatView, layoutParams);
                } else {
                    windowManager.addView(floatView, layoutParams);
                }
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(HIDE, 1000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeViewImmediate detaches the view synchronously, so getInstance can add a new window
     * right after.
     */
    public void removeView() {
        if (floatView != null && floatView.getParent() != null) {
            if (windowManager != null) {
                windowManager.removeViewImmediate(floatView);
            }
        }
    }

    /**
     * Marks the menu closed and posts HIDE after 1 s.
     */
    public void scheduleAutoHide() {
        menuOpen = false;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(HIDE, 1000L);
        }
    }

    @Override
    public void handleMessageBack(Message msg) {
        switch (msg.what) {
            case HIDE:
                // If the window has been removed nothing is animated, but edgeHidden is still set.
                if (floatView.getParent() != null) {
                    Animation animation = null;
                    if (isOnLeftEdge()) {
                        animation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_hide_left"));
                    } else {
                        animation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_hide_right"));
                    }
                    if (animation != null) {
                        // Fill-after keeps the tucked pose once the animation ends. ACTION_DOWN
                        // clears it, so the icon is fully shown while it is touched.
                        animation.setFillAfter(true);
                        floatLayout.startAnimation(animation);
                    }
                }
                edgeHidden = true;
                break;
            case MOVE:
                if (floatView.getParent() != null) {
                    Animation animation = null;
                    if (isOnLeftEdge()) {
                        animation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_edge_left"));
                    } else {
                        animation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_edge_right"));
                    }
                    if (animation != null) {
                        floatLayout.startAnimation(animation);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With a menu open, every touch is consumed and only ACTION_UP acts, clicking to collapse
        // the menu.
        if (menuOpen) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                floatLayout.performClick();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                floatLayout.clearAnimation();
                xInView = event.getX();
                yInView = event.getY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getVisibleTop();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getVisibleTop();
                moved = false;
                // The pending hide is cancelled so the icon is not tucked away mid-gesture.
                handler.removeMessages(HIDE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    float dx = xDownInScreen - event.getRawX();
                    float dy = yDownInScreen - (event.getRawY() - getVisibleTop());
                    // Once either axis exceeds the touch slop, the gesture counts as a drag until
                    // the next ACTION_DOWN. Example: with a slop of 24, a 10 px wobble stays a
                    // tap, and that tap toggles the menu on release.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        moved = true;
                    }
                }
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getVisibleTop();
                layoutParams.x = (int) (xInScreen - xInView);
                layoutParams.y = (int) (yInScreen - yInView);
                // The window follows the finger, so the touch point stays at the same spot inside
                // the view.
                windowManager.updateViewLayout(floatView, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                if (edgeAnimator != null && edgeAnimator.isRunning()) {
                    edgeAnimator.cancel();
                }

                // Resetting xInView and xInScreen makes isOnLeftEdge report the snapped side
                // afterwards: the left side gives 0, and the right side gives the full screen
                // width, which is more than half. Example: on a 1080 px screen the animator runs
                // from the current x to 0 or to 1080.
                if (isOnLeftEdge()) {
                    xInView = 0;
                    xInScreen = 0;
                    edgeAnimator = ValueAnimator.ofInt(layoutParams.x, (int) (xInScreen - xInView));
                } else {
                    xInView = 0;
                    xInScreen = DimenUtil.getScreenWidth(activity);
                    edgeAnimator = ValueAnimator.ofInt(layoutParams.x, (int) (xInScreen - xInView));
                }
                layoutParams.y = (int) (yInScreen - yInView);
                edgeAnimator.setDuration(200);
                edgeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                edgeAnimator.addUpdateListener(new EdgeAnimatorListener(this));
                edgeAnimator.start();

                // A drag, or a tap on a tucked icon, only re-shows the icon: MOVE fires after the
                // 200 ms snap and HIDE fires again 1.5 s later. A plain tap on a visible icon
                // toggles the menu instead.
                if (moved || edgeHidden) {
                    handler.removeMessages(MOVE);
                    handler.sendEmptyMessageDelayed(MOVE, 200);

                    handler.removeMessages(HIDE);
                    handler.sendEmptyMessageDelayed(HIDE, 1500L);
                } else {
                    floatLayout.performClick();
                }
                edgeHidden = false; // 重置标记
                break;
        }
        // Because every event is consumed, the click listener fires only through the explicit
        // performClick calls.
        return true;
    }
}
