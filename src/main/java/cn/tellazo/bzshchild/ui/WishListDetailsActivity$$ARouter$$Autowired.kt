/*
 * Fills WishListDetailsActivity's uuid from the launching Intent's "uuid" string extra whenever
 * inject is called on that activity.
 */
package cn.tellazo.bzshchild.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WishListDetailsActivity$$ARouter$$Autowired` : ISyringe {
    // autowired service
    private var serializationService: SerializationService? = null

    /**
     * The argument must be a WishListDetailsActivity or the cast throws; uuid is set to null when
     * the extra is absent.
     */
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = `object` as WishListDetailsActivity
        // Field injection
        activity.uuid = activity.getIntent().getStringExtra("uuid")

    }
}
