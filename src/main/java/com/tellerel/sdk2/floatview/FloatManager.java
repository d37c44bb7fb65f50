/*
 * Shows a draggable floating button in the host window through WindowManager, snaps it to the
 * nearest side edge on release, and after a delay slides it mostly off-screen. Touch events drive
 * dragging and snapping, while a main-looper Handler runs the delayed steps: message 0 starts the
 * slide animation, 1 recomputes which side the button sits on, and 2 re-enables moving. The
 * dropped position is written to KyzhSpDatas.floatX and floatY, and initWindowManagerValues reads
 * them back. The context must be an Activity because the release handler casts it.
 */
package com.tellerel.sdk2.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.utils.AppUtils;
import com.tellerel.sdk2.utils.ViewUtils;

public class FloatManager implements View.OnTouchListener, Handler.Callback {
    private final static String TAG = "FloatManager";

    /**
     * Delay in milliseconds between release or setup and the slide toward the edge; also the
     * default delay before the side is rechecked after adding the view.
     */
    private static final long MAX_ADSORB_EDGE_TIMEOUT = 1000;

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams;
    private FloatView mWindowView;
    private final Handler mHandler;
    private float downX;
    private float downY;
    private ValueAnimator mValueAnimator;

    private volatile boolean isAddedWindow = false;
    private volatile boolean isCanMove = false;
    /**
     * True when the button is docked on the left edge, false on the right; movePage uses it to
     * choose the slide target.
     */
    private boolean isLeftOrRight = true;
    private byte[] mLock = new byte[0];

    private Point mOldPoint = new Point();


    /**
     * True while the edge animation runs; every touch action is consumed until onAnimationEnd
     * clears it, so the animator and a drag never both write mLayoutParams.x.
     */
    private Boolean animatorActive = false;

    private Context mContext;

    /**
     * 初始化
     */
    public FloatManager(Context context, WindowManager windowManager) {
        this.mContext = context;
        mWindowManager = windowManager;
        mLayoutParams = new WindowManager.LayoutParams();
        // Bound to the main looper so delayed messages and their layout updates run on the UI
        // thread whatever thread built the manager.
        mHandler = new Handler(Looper.getMainLooper(), this);
        initWindowManagerValues();
    }


    /**
     * 设置 WindowManager 的值
     */
    public void initWindowManagerValues() {
        //获取屏幕宽高
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // 设置window type
        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;

        // 设置图片格式，效果为背景透明
        mLayoutParams.format = PixelFormat.TRANSLUCENT;

        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        mLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        //调整悬浮窗显示的停靠位置为左侧置顶
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;

        // 以屏幕左上角为原点，设置 x、y 初始值，相对于 gravity
        if (KyzhSpDatas.floatX==-1){
            mLayoutParams.x = 0;
        }else {
            mLayoutParams.x = (int) KyzhSpDatas.floatX;
        }
        if (KyzhSpDatas.floatY==-1){
            // With no saved position the button starts a quarter of the way down, e.g. a
            // 2340-pixel-high screen gives y = 585.
            mLayoutParams.y = screenHeight / 4;
        }else {
            mLayoutParams.y = (int) KyzhSpDatas.floatY;
        }
        Log.e(TAG, "onTouch: 存储初始 "+KyzhSpDatas.floatX );
        Log.e(TAG, "onTouch: 存储初始 "+KyzhSpDatas.floatY);

        // 设置悬浮窗口长宽数据
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Log.e(TAG, "onTouch: onTouch: 存储初始");


        // A saved x of 0 is the left edge and any positive x comes from a right-side snap, so the
        // side follows from its sign.
        if (mLayoutParams.x >0){
            isLeftOrRight = false;
        }else {
            isLeftOrRight = true;
        }
        // Schedules the first slide one second after setup; movePage reads mWindowView, so
        // addWindowView has to run before this message fires.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(0), MAX_ADSORB_EDGE_TIMEOUT);

    }

    public EmptyListener floatListener;

    public void setOnClickListener(View.OnClickListener onClickListener, EmptyListener floatListener) {
        // The click listener is only set when a view has already been added and floatListener is
        // non-null; otherwise both arguments are ignored.
        if (mWindowView != null && floatListener != null){
            this.floatListener = floatListener;
            mWindowView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 添加浮动窗口
     */

    public void addWindowView(FloatView windowView) {
        addWindowView(windowView, MAX_ADSORB_EDGE_TIMEOUT);
    }

    public void addWindowView(FloatView windowView, long delay) {
        synchronized (mLock) {
            this.mWindowView = windowView;
            mWindowView.setOnTouchListener(this);
            mWindowManager.addView(mWindowView, mLayoutParams);
            isAddedWindow = true;
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), delay);

    }


    /**
     * 移除浮动窗口
     */
    public void removeWindowView(View windowView) {
        synchronized (mLock) {
            // Resets the side flag and the stored view's translation so a later add starts on the
            // left with no offset.
            this.isLeftOrRight = true;
            mWindowView.setTranslationX(0);
            mWindowManager.removeView(windowView);
            isAddedWindow = false;
        }
    }

    /*
     * 判断浮动窗口是否添加到屏幕上
     */
    public boolean isAddedWindow() {
        return isAddedWindow;
    }

    /**
     * 清除所有消息
     */
    public void clearAllMessage() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(0);
        mHandler.removeMessages(2);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animatorActive) {
                    return true;
                }
                clearAllMessage();
                isCanMove = true;
                mOldPoint.x = mLayoutParams.x;
                mOldPoint.y = mLayoutParams.y;
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (animatorActive) {
                    return true;
                }
                // Pending slide and side messages are cancelled on every move so the button does
                // not slide away while being dragged; message 2 is left alone.
                mHandler.removeMessages(1);
                mHandler.removeMessages(0);

                if (isCanMove) {

                    int halfWidth = view.getMeasuredWidth() / 2;
                    // Centres the button under the finger: with a 90-pixel-wide view and raw x of
                    // 500, x becomes 455.
                    mLayoutParams.x = (int) event.getRawX() - halfWidth;
                    mLayoutParams.y = (int) event.getRawY() - view.getMeasuredHeight() / 2;
                    KyzhSpDatas.floatY = mLayoutParams.y;

                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                    //记录是靠左边还是靠右边
                    DisplayMetrics metrics = new DisplayMetrics();
                    mWindowManager.getDefaultDisplay().getMetrics(metrics);
                    int halfScreenWidth = metrics.widthPixels / 2;
                    // This test adds only a quarter of the width: with width 90, x 520 and a
                    // 1080-wide screen, 520 + 22 = 542 > 540, so the side becomes right.
                    if (mLayoutParams.x + halfWidth / 2 <= halfScreenWidth) {
                        isLeftOrRight = true;
                    } else {
                        isLeftOrRight = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (animatorActive) {
                    return true;
                }
                mHandler.sendMessage(mHandler.obtainMessage(1));
                mHandler.sendMessageDelayed(mHandler.obtainMessage(0), MAX_ADSORB_EDGE_TIMEOUT);

                // 获取屏幕宽高
                DisplayMetrics metrics = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                // 设置吸附在靠近屏幕左侧还是右侧
                if (mLayoutParams.x + view.getMeasuredWidth() / 2 <= screenWidth / 2) {
                    mLayoutParams.x = 0;
                    KyzhSpDatas.floatX = mLayoutParams.x;
                } else {
                    int screenHeight = metrics.heightPixels;

                    // Landscape takes the width from ViewUtils.getScreenWidth; portrait uses the
                    // smaller display dimension, e.g. 1080 by 2340 with width 90 gives x = 990,
                    // flush with the right edge.
                    if (AppUtils.isLand((Activity) mContext)){
                        mLayoutParams.x = ViewUtils.getScreenWidth() - view.getMeasuredWidth();
                        KyzhSpDatas.floatX = mLayoutParams.x;
                    }else {
                        mLayoutParams.x = Math.min(screenWidth, screenHeight) - view.getMeasuredWidth();
                        KyzhSpDatas.floatX = mLayoutParams.x;
                    }

                }

                isCanMove = false;
                mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                break;
        }
        // Returning false lets the view's own touch handling continue, so the click listener still
        // fires on a tap.
        return false;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                movePage();
                isCanMove = true;
                break;
            case 1:
                if (mLayoutParams.x > 0) {
                    this.isLeftOrRight = false;
                } else {
                    this.isLeftOrRight = true;
                }
                break;
            case 2:
                isCanMove = true;
                break;
        }
        return true;
    }


    public void movePage() {
        animatorActive = true;
        // 回弹到屏幕边缘，只露出悬浮窗的一部分

        int hiddenWidth = mWindowView.getMeasuredWidth() / 3 * 2;///每一份占总宽度的1/3，缩小一份，就是2/3
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        if (isLeftOrRight) {
            mValueAnimator = ValueAnimator.ofInt(mLayoutParams.x, -hiddenWidth);

        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            // The right-side target also leaves a third visible: on a 1080-wide screen with width
            // 90, x ends at 1080 - 30 = 1050.
            mValueAnimator = ValueAnimator.ofInt(mLayoutParams.x, screenWidth - mWindowView.getMeasuredWidth() / 3);


        }

        //设置动画时间,不可太短，太短，没有吸附的视觉效果
        mValueAnimator.setDuration(1000);

        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after cancel, so a slide replaced by a
                // newer one does not leave touches blocked.
                animatorActive = false;
                super.onAnimationEnd(animation);
            }
        });

        //设置插值器
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        //添加刷新监听
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //时间回调
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLayoutParams.x = (int) animation.getAnimatedValue();
                //刷新视图
                try {
                    // updateViewLayout throws if the view is no longer attached, for example after
                    // removeWindowView during a slide, so the error is caught and printed.
                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mValueAnimator.start();
    }

    public boolean isLeftOrRight() {
        return isLeftOrRight;
    }

    public void notifyFloat() {
        // Schedules a side recheck one second later, the same step that runs after add or release.
        this.mHandler.sendMessageDelayed(mHandler.obtainMessage(1), MAX_ADSORB_EDGE_TIMEOUT);
    }
}
