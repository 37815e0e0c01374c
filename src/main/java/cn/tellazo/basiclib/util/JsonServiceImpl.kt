package cn.tellazo.basiclib.util

import android.content.Context
import android.util.LruCache
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import java.lang.reflect.Type
import java.util.UUID

/**
 * Passes objects between routes without serializing them: the object is kept in memory
 * and a random UUID is handed out in place of the JSON text.
 */
@Route(path = "/service/cache")
class JsonServiceImpl : SerializationService {

    private val cacheInstance: LruCache<String, Any> by lazy {
        // LruCache's default sizeOf counts each entry as 1, so this caps the number of objects,
        // not bytes: a 256 MB heap allows about 33 million entries.
        LruCache<String, Any>((Runtime.getRuntime().maxMemory() / 8).toInt())
    }


    override fun init(context: Context) {

    }

    override fun <T : Any> json2Object(input: String, clazz: Class<T>): T {
        return parseObject(input, clazz)
    }

    override fun object2Json(instance: Any): String {
        val uuid = UUID.randomUUID().toString()
        cacheInstance.put(uuid, instance)
        return uuid
    }

    // Each cached object can be taken out only once.
    override fun <T : Any> parseObject(uuid: String, clazz: Type): T {
        val instance = cacheInstance.get(uuid)
        cacheInstance.remove(uuid)
        return instance as T
    }
}
