package cn.tellazo.user.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Injects the "question" extra into HelperCenterDetailActivity.uuid; ARouter finds this class by its name.
class `HelperCenterDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject is handed any other class.
        val substitute = target as HelperCenterDetailActivity
        // The extra name must match the @Autowired name that callers pass when routing.
        substitute.uuid = substitute.intent.getStringExtra("question")
    }
}
