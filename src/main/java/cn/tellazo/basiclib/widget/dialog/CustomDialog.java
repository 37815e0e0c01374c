/*
 * A Dialog configured through its Builder. The Builder inflates a layout, collects size, gravity,
 * style and cancel settings, and can fill views before the dialog exists. build picks a themed or
 * unthemed constructor, and the constructors copy the settings. onCreate later sets the content
 * view and the window size. onStart adds a transparent full-screen window when fullscreen is set.
 * The instance methods look up ids in the same inflated layout, so they work both before and after
 * show.
 */
package cn.tellazo.basiclib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.util.SizeUtils;
import cn.tellazo.basiclib.util.WebViewUtil;
import cn.tellazo.basiclib.widget.DKWebView;

public class CustomDialog extends Dialog {

    /**
     * The layout inflated by Builder.view, which every id lookup in this class and its Builder
     * goes through. If it is never set, those lookups throw a NullPointerException.
     */
    private View view;
    private boolean cancelTouchout;
    private int width;
    private int height;
    private Context context;
    private int gravity;
    private boolean fullscreen;


    private CustomDialog(Builder builder) {
        super(builder.context);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelTouchout = builder.cancelTouchout;
        view = builder.view;
        gravity = builder.gravity;
        fullscreen = builder.fullscreen;
    }

    @Override
    protected void onStart() {
        // This runs after onCreate on the first show and before super.onStart, so this full-screen
        // layout replaces the size onCreate set. The transparent background leaves only the
        // content view visible.
        if (fullscreen) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.onStart();
    }

    /**
     * Same as the other constructor but applies the given theme. build uses this one unless the
     * style is -1.
     */
    private CustomDialog(Builder builder, int resStyle) {
        super(builder.context, resStyle);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelTouchout = builder.cancelTouchout;
        view = builder.view;
        gravity = builder.gravity;
        fullscreen = builder.fullscreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // One flag drives both, so false stops outside taps and the back key from cancelling.
        setCanceledOnTouchOutside(cancelTouchout);
        setCancelable(cancelTouchout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // width 0 keeps the theme's window size. -1 means match parent on both axes. Any other
        // value is a pixel width with the Builder's pixel height, or wrap-content when none is set.
        if (width != 0 && width != ViewGroup.LayoutParams.MATCH_PARENT) { //表示以px为单位进行设置
            params.gravity = Gravity.CENTER;
            // The Builder's gravity starts at 0, not -1. Unless gravity was called, this replaces
            // CENTER with 0.
            if (gravity != -1) {
                params.gravity = gravity;
            }

            // Example: widthdp(280) with no height set gives a window 280dp wide, in pixels, and
            // wrap-content high.
            params.height = height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = width;
            window.setAttributes(params);
        } else if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (gravity != -1) {
                params.gravity = gravity;
            }
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }


    }

    /**
     * Works before the first show because view is the Builder's inflated layout. An id missing
     * from that layout makes findViewById return null, and this line throws.
     */
    public void addViewOnclick(@IdRes int viewRes, View.OnClickListener listener) {
        view.findViewById(viewRes).setOnClickListener(listener);
    }

    public void setTextColor(@IdRes int viewRes, @ColorInt int textColor) {
        ((TextView) view.findViewById(viewRes)).setTextColor(textColor);
    }

    public void setText(int viewRes, CharSequence charSequence) {
        ((TextView) view.findViewById(viewRes)).setText(charSequence);
    }

    public void setText(int viewRes, String text) {
        ((TextView) view.findViewById(viewRes)).setText(text);
    }

    /**
     * Chosen for int arguments. The String and CharSequence overloads take literal text.
     */
    public void setText(int viewRes, @StringRes int text) {
        ((TextView) view.findViewById(viewRes)).setText(text);
    }

    /**
     * TextView.setTextSize(float) reads the value in sp.
     */
    public void setTextSize(int viewRes, int size) {
        ((TextView) view.findViewById(viewRes)).setTextSize(size);
    }

    public void setImageRes(int viewRes, @DrawableRes int res) {
        ((ImageView) view.findViewById(viewRes)).setImageResource(res);
    }

    public View getView(@IdRes int viewRes) {
        return view.findViewById(viewRes);
    }

    /**
     * Setters return this for chaining, except setMargindp and setMarginpx. view must be called
     * before addViewOnclick and the text, color and drawable setters, since they look up ids in
     * the inflated layout.
     */
    public static final class Builder {
        private Context context;
        private int height;
        private int width;
        private boolean cancelTouchout = true;
        private View view;
        /**
         * Default theme. style(-1) makes build use the constructor without a theme.
         */
        private int resStyle = R.style.Dialog;
        private int gravity;
        private boolean fullscreen = false;
        private int margin;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置View
         *
         * @param resView
         * @return
         */
        public Builder view(int resView) {
            // Inflated without a parent, so the root's layout_width and layout_height are ignored
            // and onCreate's window settings decide the size.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        /**
         * 设置重力
         *
         * @param gravity
         * @return
         */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 设置Size
         *
         * @param height
         * @return
         */
        public Builder heightpx(int height) {
            this.height = height;
            return this;
        }

        /**
         * 设置Size
         *
         * @param width
         * @return
         */
        public CustomDialog.Builder widthpx(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置Size
         *
         * @param dp
         * @return
         */
        public CustomDialog.Builder heightdp(int dp) {
            // Converted to pixels once, with the Builder's context, at the time it is set.
            this.height = SizeUtils.dp2px(context, dp);
            return this;
        }

        /**
         * 设置Size
         *
         * @param dp
         * @return
         */
        public CustomDialog.Builder widthdp(int dp) {
            this.width = SizeUtils.dp2px(context, dp);
            return this;
        }

        /**
         * 设置Size
         *
         * @param dp
         */
        public void setMargindp(int dp) {
            this.margin = SizeUtils.dp2px(context, dp);
        }


        /**
         * 设置Size
         *
         * @param margin
         */
        public void setMarginpx(int margin) {
            this.margin = margin;
        }

        /**
         * 通过dimenRes 设置尺寸
         *
         * @param dimenRes
         * @return
         */
        public CustomDialog.Builder heightDimenRes(int dimenRes) {
            // getDimensionPixelOffset truncates the dimension to whole pixels.
            this.height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }


        /**
         * 通过dimenRes 设置尺寸
         *
         * @param dimenRes
         * @return
         */
        public CustomDialog.Builder widthDimenRes(int dimenRes) {
            this.width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        /**
         * 设置样式
         *
         * @param resStyle
         * @return
         */
        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        /**
         * 设置点击外部取消
         *
         * @param cancelTouchout
         * @return
         */
        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }


        /***
         * 设置点击事件
         *
         * @param viewRes
         * @param listener
         * @return
         */
        public CustomDialog.Builder addViewOnclick(@IdRes int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        /**
         * 设置文本内容
         *
         * @param viewRes
         * @param text
         * @return
         */
        public Builder setText(@IdRes int viewRes, String text) {
            // Null or empty text hides the view with GONE, so it takes no space instead of showing
            // an empty line.
            if (TextUtils.isEmpty(text)) {
                view.findViewById(viewRes).setVisibility(View.GONE);

            } else {
                ((TextView) view.findViewById(viewRes)).setText(text);

            }
            return this;
        }

        /**
         * 设置文本内容
         *
         * @param viewRes
         * @param text
         * @return
         */
        public Builder setRichText(@IdRes int viewRes, String text) {
            if (TextUtils.isEmpty(text)) {
                view.findViewById(viewRes).setVisibility(View.GONE);

            } else {
                // The id must belong to a DKWebView, and the text is handed to
                // WebViewUtil.loadData.
                WebViewUtil.loadData((DKWebView) view.findViewById(viewRes), text);

            }
            return this;
        }


        public Builder setDrawable(@IdRes int viewRes, Drawable drawable) {
            // A null drawable hides the image view with GONE.
            if(drawable==null){
                view.findViewById(viewRes).setVisibility(View.GONE);
            }else{
                ((ImageView) view.findViewById(viewRes)).setImageDrawable(drawable);

            }
            return this;
        }

        /**
         * color is a resource id resolved here, unlike CustomDialog.setTextColor, which takes a
         * color value.
         */
        public Builder setTextColor(@IdRes int viewRes, @ColorRes int color) {
            ((TextView) view.findViewById(viewRes)).setTextColor(context.getResources().getColor(color));
            return this;

        }

        public Builder setText(@IdRes int viewRes, @StringRes int text) {
            // A negative id hides the view, so callers can pass -1 to leave the text out.
            if (text < 0) {
                view.findViewById(viewRes).setVisibility(View.GONE);

            } else {
                ((TextView) view.findViewById(viewRes)).setText(text);

            }
            return this;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        public Builder setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }

        public Builder set() {
            return this;
        }

        public CustomDialog build() {
            // -1 picks the constructor without a theme, so the dialog takes the platform's default
            // dialog theme.
            if (resStyle != -1) {
                return new CustomDialog(this, resStyle);
            } else {
                return new CustomDialog(this);
            }
        }
    }
}
