/*
 * Builds a full-width share sheet on a plain Dialog and uses the UMeng share SDK to send a web
 * link carrying the given uuid to WeChat chat or WeChat Moments. init must run before show or
 * dismiss: it creates the dialog, wires the three buttons to onClick and sets the window layout.
 * onClick dispatches on the view id and dismisses the dialog after starting a share.
 */
package cn.tellazo.bzshchild.widght;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.tellazo.bzshchild.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog implements View.OnClickListener {

    private double lat = 0; // 中心点的位置，经纬度
    private double lng = 0;
    private String address;
    private Dialog mDialog;
    /**
     * Appended to the share link as the uuid query value; empty until init.
     */
    private String uuid ="";
    /**
     * Becomes the description of the shared web card.
     */
    private String title ="";


    //初始化对话框
    public void init(Activity context, String uuid, String title){
        this.uuid = uuid;
        this.title =title;
        // 定制Dialog布局
        View contentView = context.getLayoutInflater().inflate(
                R.layout.dialog_share, null);
        // 监听dialog上的点击事件
        contentView.findViewById(R.id.share_weixin).setOnClickListener(ShareDialog.this);
        contentView.findViewById(R.id.share_circle).setOnClickListener(ShareDialog.this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(ShareDialog.this);

        // 定制Dialog
        mDialog = new Dialog(context, R.style.user_transparentFrameWindowStyle);
        mDialog.setContentView(contentView, // 自定义的View（含layout id和widget id）
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        // 设置Dialog
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.user_main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        mDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.setCanceledOnTouchOutside(true);


    }


    @Override
    public void onClick(View view) {

        // Every button dismisses the dialog. The two share buttons build the same link and card;
        // they differ in the target platform, and only the WeChat chat branch reports progress
        // with toasts.
        final int id = view.getId();
        if (id == R.id.tv_cancel) {
            mDialog.dismiss();

        } else if (R.id.share_weixin == id) {
            // The thumbnail and the share are tied to the activity on top at click time, not to
            // the activity passed to init.
            UMImage image = new UMImage(ActivityUtils.getTopActivity(), R.mipmap.logo);
            UMWeb web = new UMWeb("https://share.example/child?uuid=" + uuid);
            web.setTitle("倍知守护活动");//标题
            web.setThumb(image);  //缩略图
            web.setDescription(title);//描述
            // The listener reports each stage of the share with a short toast: start, success,
            // failure with the error's message, or cancel.
            new ShareAction(ActivityUtils.getTopActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            ToastUtils.showShort("开始分享");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShort("分享完成");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.showShort("分享失败:" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                            ToastUtils.showShort("取消分享");
                        }
                    })//回调监听器
                    .withMedia(web)

                    .share();//分享内容
            // The sheet is dismissed right after share is called, without waiting for the
            // callbacks.
            mDialog.dismiss();

        } else if (R.id.share_circle == id) {
            UMImage image = new UMImage(ActivityUtils.getTopActivity(), R.mipmap.logo);
            UMWeb web = new UMWeb("https://share.example/child?uuid=" + uuid);
            web.setTitle("倍知守护活动");//标题
            web.setThumb(image);  //缩略图
            web.setDescription(title);//描述
            // Same link and card as the chat branch, sent to Moments. Its callbacks are empty, so
            // no outcome is shown to the user.
            new ShareAction(ActivityUtils.getTopActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    })//回调监听器
                    .withMedia(web)
                    .share();//分享内容
            mDialog.dismiss();

        }
    }


    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void show() {
        // init must have run first, since mDialog is only created there.
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }


}
