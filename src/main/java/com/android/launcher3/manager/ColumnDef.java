/*
 * Groups the integer codes for app lock state, screen lock mode, time mode and app use type, each
 * with an IntDef annotation that lists its allowed values and is kept at runtime. Codes repeat
 * across groups: 0, for example, is UNLOCKED, MODE_NORMAL, WORK_DAY and LEARN_TYPE, so only the
 * group a value came from tells what it means.
 */
package com.android.launcher3.manager;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ColumnDef {
    public interface LockApp {
        int UNLOCKED = 0;

        /**
         * 锁定状态
         */
        int LOCKED = 1;

        /**
         * 使用期限到期
         */
        int DEADLINE = 2;

        @IntDef({UNLOCKED, LOCKED, DEADLINE})
        @Retention(RetentionPolicy.RUNTIME)
        @interface LockAppMode {
        }
    }

    public interface LockScreen {

        /**
         * 未锁屏状态
         */
        int MODE_UNLOCK = -1;
        /**
         * 锁屏状态
         */
        int MODE_NORMAL = 0;
        /**
         * 强制锁屏状态
         */
        int MODE_FORCE_LOCK = 1;
        /**
         * 休息模式
         */
        int MODE_REST = 2;

        @IntDef({MODE_UNLOCK, MODE_NORMAL, MODE_FORCE_LOCK, MODE_REST})
        @Retention(RetentionPolicy.RUNTIME)
        @interface LockScreenMode {
        }
    }


    public interface TimeManager {

        int WORK_DAY = 0;
        int WEEK_RESET = 1;
        int HOLIDAY_MODE = 2;

        @IntDef({WORK_DAY, WEEK_RESET, HOLIDAY_MODE})
        @Retention(RetentionPolicy.RUNTIME)
        @interface TimeMode {

        }
    }

    public interface AppUseType {

        /**
         * The adapters switch on these four codes, and any other value gets no label there.
         */
        int LEARN_TYPE = 0;
        int GAME_LOCK_TYPE = 1;
        int UNCLASS_TYPE = 2;
        int SAFE_TYPE = 3;

        @IntDef({LEARN_TYPE, GAME_LOCK_TYPE, UNCLASS_TYPE, SAFE_TYPE})
        @Retention(RetentionPolicy.RUNTIME)
        @interface UseTypeMode {

        }
    }
}
