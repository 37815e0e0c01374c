/*
 * inject casts its target without a check, so it must receive a HelperCenterDetailActivity whose
 * intent carries the extra; each call also looks up ARouter's serialization service.
 */
package cn.tellazo.user.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Injects the "question" extra into HelperCenterDetailActivity.uuid; ARouter finds this class by its name.
class `HelperCenterDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as HelperCenterDetailActivity
        activity.uuid = activity.intent.getStringExtra("question")
    }
}
