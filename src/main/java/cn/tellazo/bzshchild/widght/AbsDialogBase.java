/*
 * Base for floating views placed directly in the WindowManager. Subclasses override create() to
 * call inflate() and to set mViewMode, mGravity or focus before the first show. show adds the view
 * on its first successful call and afterwards only makes it visible again. hide and gone change
 * visibility but keep the view attached. remove detaches the view, resets the added state and
 * clears pending handler work, so a later show adds it again with fresh layout parameters.
 */
package cn.tellazo.bzshchild.widght;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.android.launcher3.floatingwindow.FloatWindowParamManager;

public abstract class AbsDialogBase  {

    public static final String TAG = "AbsFloatBase";

    /**
     * Each mode selects one of the four boolean pairs that getLayoutParam passes to
     * FloatWindowParamManager.
     */
    static final int FULLSCREEN_TOUCHABLE = 1;
    static final int FULLSCREEN_NOT_TOUCHABLE = 2;
    //宽高为wrap_content的可touch view
    static final int  WRAP_CONTENT_TOUCHABLE= 3;
    //宽高为wrap_content的不可touch
    static final int WRAP_CONTENT_NOT_TOUCHABLE= 4;
    protected WindowManager mWindowManager;
    WindowManager.LayoutParams mLayoutParams;
    protected View mInflate;
    Context mContext;

    //部分布局大小问题导致无法gone等监听 需要特殊处理 将此标志设置为true
    private boolean mInvisibleNeed = false;
    //请求焦点(比如最近任务需要切换到键盘输入状态)
    private boolean mRequestFocus = false;
    protected int mGravity = Gravity.CENTER;

    //悬浮窗是否被添加
    private boolean mAdded;

    //默认尺寸 不可playTouch 如果子类需要改变 自行在具体的create()里面设置
    protected int mViewMode = WRAP_CONTENT_NOT_TOUCHABLE;

    Handler mHandler = new Handler(Looper.getMainLooper());

    /********************全局控制********************/

    public void setInvisibleNeed(boolean invisibleNeed) {
        mInvisibleNeed = invisibleNeed;
    }

    public void requestFocus(boolean focus) {
        mRequestFocus = focus;
    }

    /**
     * create() runs from the constructor, so a subclass override runs before that subclass's own
     * field initializers and constructor body. The override must call super to obtain
     * mWindowManager.
     */
    public AbsDialogBase(Context context){
        this.mContext = context;
        create();
    }

    @CallSuper
    public void create(){
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public synchronized @CallSuper void show(){

        if (mInflate==null){
            throw new IllegalStateException("FloatView can not be null");
        }

        if (mAdded){
            //已经显示过创建好了的view 不用重新加到mWindowManager中
            //但是状态改成show
            mInflate.setVisibility(View.VISIBLE);
            return;
        }

        //创建布局参数
        getLayoutParam(mViewMode);
        mInflate.setVisibility(View.VISIBLE);
        try {
            // If adding fails, mAdded stays false and the subclass is notified; the next show
            // retries the add.
            mWindowManager.addView(mInflate,mLayoutParams);
            mAdded = true;
        } catch (Exception e) {
            Log.e(TAG,"添加悬浮窗失败！！！！！！请检查悬浮窗权限");
            onAddWindowFailed(e);
        }

    }

    public @CallSuper void hide(){
        if (mInflate!=null){
            mInflate.setVisibility(View.INVISIBLE);
        }
    }

    public @CallSuper void gone(){
        if (mInflate!=null){
            mInflate.setVisibility(View.GONE);
        }
    }

    /**
     * mInflate is kept, so show can add the same view again. All callbacks posted to mHandler are
     * dropped.
     */
    public @CallSuper void remove(){
        if (mInflate!=null && mWindowManager!=null){
            if (mInflate.isAttachedToWindow()){
                mWindowManager.removeView(mInflate);
            }
            mAdded = false;
        }
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /********************工具方法********************/

    @CallSuper
    protected View inflate(@LayoutRes int layoutId){
        mInflate = View.inflate(mContext, layoutId, null);
        return mInflate;
    }
    protected <T extends View> T findView(@IdRes int id){
        if (mInflate!=null){
            return mInflate.findViewById(id);
        }
        return null;
    }

    protected abstract void onAddWindowFailed(Exception e);

    protected void getLayoutParam(int viewMode){
        switch (viewMode){
            case FULLSCREEN_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(true,true);
                break;
            case FULLSCREEN_NOT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(true,false);
                break;
            case WRAP_CONTENT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(false,true);
                break;
            case WRAP_CONTENT_NOT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(false,false);
                break;
        }
        if (mRequestFocus){
            // Clears only the not-focusable bit so the window can take input focus; every other
            // flag is left as it was.
            mLayoutParams.flags = mLayoutParams.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        mLayoutParams.gravity = mGravity;
    }

    /**
     * 以浮动方式显示为可见
     */
    public boolean getVisibility(){
        // Only VISIBLE counts; both INVISIBLE and GONE return false.
        return mInflate!=null && mInflate.getVisibility()==View.VISIBLE;
    }

    /**
     * 切换悬浮窗状态
     */
    public void toggleVisibility(){
        // A visible view is hidden, as INVISIBLE when mInvisibleNeed is set or as GONE otherwise.
        // Any other state calls show, which also adds the view if it is not yet added.
        if (mInflate!=null){
            if (getVisibility()){
                //已经显示为可见
                if (mInvisibleNeed){
                    hide();
                }else {
                    gone();
                }
            }else {
                show();
            }
        }
    }


}
