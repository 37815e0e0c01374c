/*
 * Static helpers that turn relative image paths into full URLs and load images into ImageView
 * targets through Glide. addHeaderUrl prefixes the bucket domain held by QiniuTokenHolder. The
 * load methods build a request from a URL or drawable id, may size it through SizeUtils.dp2px, may
 * apply a center crop with rounded corners or a circle crop, and hand the result to the view. Some
 * requests go through the generated GlideApp entry point, others through Glide directly. Only the
 * two loadCircleImage overloads fall back to a placeholder head mipmap when loading fails.
 */
package cn.tellazo.basiclib.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import cn.tellazo.basiclib.GlideApp;
import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.common.qiniu.QiniuTokenHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    public static final int DEFAULT_AVATAR_PLACEHOLDER_RESID = 1;
    public static final int DEFAULT_AVATAR_ERRORHOLDER_RESID = 2;

    /**
     * 获取服务器图片
     */
    public static String addHeaderUrl(String url) {

        // Null or empty input becomes an empty string, which then falls into the prefix branch
        // below and yields the domain followed by a single slash.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        // Any value beginning with http, https included, is returned unchanged. For example,
        // "img/a.png" becomes domain + "/img/a.png", and "/img/a.png" gives the same result,
        // because a slash is only added when the path lacks one.
        if (!url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = QiniuTokenHolder.getInstance().getQiniuTokenResponse().getHttp_bucket_domain() + url;
            } else {
                url = QiniuTokenHolder.getInstance().getQiniuTokenResponse().getHttp_bucket_domain() + "/" + url;
            }
        }

        return url;

    }

    /**
     * 原图片加载
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .into(imageView);
    }
    /**
     * 调整大小
     */
    public static void loadImageWithSize(Context context, String url, ImageView imageView, int width, int height) {
        // width and height go through SizeUtils.dp2px before override, so the decoded bitmap gets
        // that fixed pixel size instead of being sized to the view.
        GlideApp.with(context)
                .load(url)
                .override(SizeUtils.dp2px(context, width), SizeUtils.dp2px(context, height))
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundImage(Context context, String url, int corners, ImageView imageView) {

        // The corner radius goes through SizeUtils.dp2px, and the same converted value is written
        // to the error log on the next line.
        RoundedCorners roundedCorners = new RoundedCorners(SizeUtils.dp2px(context, corners));
        Logger.e(SizeUtils.dp2px(context, corners) + "");
        // Transforms run in order: CenterCrop first fills the target, then RoundedCorners rounds
        // the cropped bitmap, so the rounded corners land on the visible edges.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载圆角图片带尺寸
     */
    public static void loadRoundImage(Context context, String url, int corners, int width, int height,
                                      ImageView imageView) {
        RoundedCorners roundedCorners = new RoundedCorners(SizeUtils.dp2px(context, corners));
        // Same crop-then-round order as the overload above, plus a fixed decode size built from
        // the converted width and height.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners)
                .override(SizeUtils.dp2px(context, width), SizeUtils.dp2px(context, height));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        RequestOptions options = RequestOptions.circleCropTransform();
        // If the URL load fails, Glide runs the separate error request for the head placeholder
        // mipmap and shows its result instead.
        Glide.with(context).load(url).apply(options)
                .error(Glide.with(imageView).load(R.mipmap.pic_head_holder))
                .into(imageView);
    }

    public static void loadCircleImage(Context context, String url, int width, ImageView imageView) {
        // override with a single value asks for a square of that size, which matches the circle
        // crop.
        RequestOptions options = RequestOptions.circleCropTransform()
                .override(SizeUtils.dp2px(context, width));
        Glide.with(context).load(url).apply(options)
                .error(Glide.with(imageView).load(R.mipmap.pic_head_holder))
                .into(imageView);
    }

    public static void loadNormalImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Same request as loadCircleImage but without an error fallback request.
     */
    public static void loadCircleImageFromDisk(Context context, String url, ImageView imageView) {
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(context).load(url).apply(options)
                .into(imageView);
    }

    public static void loadCircleImageFromRes(Context context, @DrawableRes int resId, ImageView imageView) {
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(context).load(resId).apply(options)
                .into(imageView);
    }
    public static void loadImageFromRes(Context context, @DrawableRes int resId, ImageView imageView) {
        Glide.with(context).load(resId)
                .into(imageView);
    }

    /**
     * Circle crop at a square size given by the converted width, with no error fallback.
     */
    public static void loadCircleImageWithSizeFromDisk(Context context, String url, int width, ImageView imageView) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .override(SizeUtils.dp2px(context, width));
        Glide.with(context).load(url).apply(options)
                .into(imageView);
    }

    public static void loadRoundHeadImageWithSize(Context context, String url, int corner, int width, ImageView imageView) {

        RoundedCorners roundedCorners = new RoundedCorners(SizeUtils.dp2px(context, corner));

        // Unlike loadRoundImage, no CenterCrop is applied, so only the corners of the image are
        // rounded as Glide scaled it. DiskCacheStrategy.ALL keeps both the source data and the
        // transformed result on disk, and the single-value override gives a square target.
        GlideApp.with(context).load(url)
                .transform(roundedCorners)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(SizeUtils.dp2px(context, width))
                .into(imageView);
    }
}
