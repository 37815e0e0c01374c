package cn.tellazo.user.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.testing.AppDriver;
import com.blankj.utilcode.util.SPUtils;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserScreensTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    /** Signs 小明 in, goes through the splash to MainActivity and opens the 我的 tab. */
    Activity userTab() {
        d.signIn("k-20001");
        SPUtils.getInstance().put("use_guide", false);
        d.launch();
        d.advance(3000);
        Activity main = d.follow();
        FragmentTabHost tabs = main.findViewById(R.id.tab_host);
        tabs.setCurrentTabByTag("我的");
        d.idle();
        return main;
    }

    Activity open(View v) {
        v.performClick();
        d.idle();
        return d.follow();
    }

    @Test
    public void explore() {
        Activity main = userTab();
        System.out.println("USER:\n" + AppDriver.texts(main));
        int[] ids = {R.id.avatar, R.id.setting, R.id.helperLayout, R.id.pocketMoneyLayout, R.id.rl_feedback_layout, R.id.cl_time_manager, R.id.applicationStatusLayout};
        for (int id : ids) {
            try {
                Activity a = open(main.findViewById(id));
                d.idle();
                System.out.println("SCREEN " + a.getClass().getName() + ":\n" + AppDriver.texts(a));
                a.finish();
                d.idle();
            } catch (Throwable t) {
                System.out.println("FAIL " + main.getResources().getResourceEntryName(id));
                t.printStackTrace(System.out);
            }
        }
    }
}
