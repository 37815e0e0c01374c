package cn.tellazo.bzshchild.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.pojo.home.GuideResponse;
import cn.tellazo.basiclib.setting.EmptyPresenter;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.ConfigsManager;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshchild.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: pages the images the splash cached; 立即体验 ends it for good and goes on as the
 * splash would.
 */
public class GuideActivity extends BaseActivity<EmptyPresenter> {

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initComponents() {
        GuideResponse guide = ConfigsManager.getInstance().getBanner();
        List<String> pages = guide == null || guide.getList() == null ? new ArrayList<>() : guide.getList();
        ViewPager pager = findViewById(R.id.vp_guide);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                GlideUtils.loadImage(GuideActivity.this, GlideUtils.addHeaderUrl(pages.get(position)), image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });

        findViewById(R.id.tv_enter).setOnClickListener(v -> {
            SPUtils.getInstance().put("use_guide", false);
            if (DKUserManager.isLogined()) {
                ARouter.getInstance().build("/app/MainActivity").navigation();
            } else {
                ActivityUtils.startActivity(BindDeviceActivity.class);
            }
            finish();
        });
    }
}
