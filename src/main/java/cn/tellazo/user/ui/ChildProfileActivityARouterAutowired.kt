/*
 * Copies the "uuid", "type" and "kid_uuid" intent extras into a ChildProfileActivity, using an
 * empty string for a missing kid_uuid.
 */
package cn.tellazo.user.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChildProfileActivity$$ARouter$$Autowired` : ISyringe
{
    private var serializationService: SerializationService? = null

    override fun inject(target: Any)
    {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a ChildProfileActivity, or the cast fails.
        val activity = target as ChildProfileActivity

        activity.uuid = activity.intent.getStringExtra("uuid")
        activity.type = activity.intent.getStringExtra("type")
        activity.kidUUID = activity.intent.getStringExtra("kid_uuid") ?: ""

    }
}
