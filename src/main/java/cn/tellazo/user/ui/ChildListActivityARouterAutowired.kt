/*
 * Reads the "uuid" string extra from the activity's intent and stores it in
 * ChildListActivity.uuid, after looking up ARouter's SerializationService. The target must be a
 * ChildListActivity, otherwise the cast throws.
 */
package cn.tellazo.user.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by its class name
class `ChildListActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val activity = target as ChildListActivity
        activity.uuid = activity.getIntent().getStringExtra("uuid");
    }
}
