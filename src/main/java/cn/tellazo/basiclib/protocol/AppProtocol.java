/*
 * Lists route paths and extra keys for screens in the /app/ group. Each nested interface names one
 * screen, its NAME is GroupName plus the screen name, and some add keys for the extras that screen
 * reads.
 */
package cn.tellazo.basiclib.protocol;

public interface AppProtocol {
    String GroupName = "/app/";

    /**
     * 主页面
     */
    interface MainActivity {

        /**
         * Resolves to "/app/MainActivity". BindDeviceActivity.NAME, "/app/BindDeviceActivity", is
         * the one RefreshTokenHelper navigates to.
         */
        String NAME = GroupName + "MainActivity";

        String KEY_TYPE = "type";
        /**
         * The two accepted values for the KEY_TYPE extra.
         */
        String KEY_TYPE_ME = "myactivity";//我的活动
        String KEY_TYPE_ALL = "allactivity";//全部活动

    }

    /**
     * 绑定设备
     */
    interface BindDeviceActivity {

        String NAME = GroupName + "BindDeviceActivity";

    }

    /**
     * 每日英语
     */
    interface EveryDayEnglishActivity {

        String NAME = GroupName + "EveryDayEnglishActivity";

    }

    /**
     * 查看其他应用置顶
     */
    interface ShowOtherApplicationTopActivity {

        String NAME = GroupName + "ShowOtherApplicationTopActivity";

    }

    /**
     * 开通服务
     */
    interface OpenServiceActivity {

        String NAME = GroupName + "OpenServiceActivity";

    }

    /**
     * 任务大厅详情
     */
    interface TaskHallDetailsActivity {

        String NAME = GroupName + "TaskHallDetailsActivity";
        /**
         * The three detail screens use the same "uuid" text, so a value put under one of these
         * constants is read back by any of them.
         */
        String UUID = "uuid";

    }

    /**
     * 心愿清单详情
     */
    interface WishListDetailsActivity {

        String NAME = GroupName + "WishListDetailsActivity";
        String UUID = "uuid";

    }

    /**
     * 通知详情页
     */
    interface NotificationInfoActivity {

        String NAME = GroupName + "NotificationInfoActivity";
        String UUID = "uuid";

    }


}
