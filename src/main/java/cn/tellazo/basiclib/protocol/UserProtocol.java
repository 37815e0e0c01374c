/*
 * Route paths and extra keys for screens in the /user/ group. It extends BaseRouteProtocol, so the
 * scheme, host and PATH constants are reachable through it. No NAME here uses them, though: each
 * NAME is only GroupName plus a screen name.
 */
package cn.tellazo.basiclib.protocol;

public interface UserProtocol extends BaseRouteProtocol {
    /**
     * Resolved inside the nested interfaces, so SettingActivity.NAME is "/user/SettingActivity".
     * AppProtocol's own GroupName does not clash, since this interface does not extend it.
     */
    String GroupName = "/user/";

    /**
     * 个人信息
     */
    interface UserProfileActivity {
        String NAME = GroupName + "UserProfileActivity";
    }

    /**
     * 关于
     */
    interface AboutActivity {
        String NAME = GroupName + "AboutActivity";

        /**
         * Same "type" text as ChildProfileActivity.KEY_TYPE and AppProtocol's
         * MainActivity.KEY_TYPE.
         */
        String TYPE = "type";
    }

    /**
     * 设置界面
     */
    interface SettingActivity {
        String NAME = GroupName + "SettingActivity";
    }

    /**
     * 修改昵称
     */
    interface UserModifyNickNameActivity {
        String NAME = GroupName + "UserModifyNickNameActivity";
    }

    /**
     * 帮助中心页面
     */
    interface HelpCenterActivity {
        String NAME = GroupName + "HelpCenterActivity";
    }

    /**
     * 帮助中心明细
     */
    interface HelperCenterDetailActivity {
        String NAME = GroupName + "HelperCenterDetailActivity";
        String KEY_QUESTION = "question";
    }

    /**
     * 时间管理
     */
    interface TimeManagerActivity {
        String NAME = GroupName + "TimeManagerActivity";
    }

    /**
     * 时间管理设置
     */
    interface TimeManagerSettingActivity {
        String NAME = GroupName + "TimeManagerSettingActivity";
        /**
         * Keys for this screen's extras; the sender and the screen must use these same constants
         * for the values to arrive.
         */
        String MODEL_TYPE = "model_type";
        String MODEL_TIME = "model_time";
        String MODEL_NAME = "model_name";
    }

    /**
     * 应用管理
     */
    interface ApplicationManagerActivity {
        String NAME = GroupName + "ApplicationManagerActivity";
    }

    /**
     * 应用上网
     */
    interface ApplicationStatusActivity {
        String NAME = GroupName + "ApplicationStatusActivity";
    }

    /**
     * 反馈
     */
    interface FeedbackActivity {
        String NAME = GroupName + "FeedbackActivity";
    }

    /**
     * 零花钱
     */
    interface PocketMoneyActivity {
        String NAME = GroupName + "PocketMoneyActivity";
    }

    /**
     * 身份切换
     */
    interface ChildProfileActivity {

        String NAME = GroupName + "ChildProfileActivity";
        /**
         * kid_uuid and uuid are distinct keys, so two ids can travel side by side in one set of
         * extras.
         */
        String KEY_TYPE = "type";
        String KEY_KID_UUID = "kid_uuid";
        String KEY_UUID = "uuid";
    }

    /**
     * 子女列表
     */
    interface ChildListActivity {

        String NAME = GroupName + "ChildListActivity";
        /**
         * Same text as ChildProfileActivity.KEY_UUID.
         */
        String KEY_UUID = "uuid";
    }
}
