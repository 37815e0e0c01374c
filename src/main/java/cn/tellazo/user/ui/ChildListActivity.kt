/*
 * Lists the children for the uuid received through routing. It fetches them once from
 * UserServiceFactory.childList and fills a ChildItemAdapter. When the server returns no children,
 * it opens the child profile screen instead and closes itself. Otherwise it shows the children
 * followed by one blank entry.
 */
package cn.tellazo.user.ui

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceFactory
import cn.tellazo.basiclib.api.user.ChildLisetResponse
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.setting.EmptyPresenter
import cn.tellazo.user.R
import cn.tellazo.user.adapter.ChildItemAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager
import io.reactivex.rxkotlin.subscribeBy

@Route(path = "/user/ChildListActivity")
class ChildListActivity : BaseActivity<EmptyPresenter>() {
    override fun createPresenter() = EmptyPresenter()
    override fun getLayoutId() = R.layout.user_activity_child_list

    private lateinit var childList: RecyclerView

    private lateinit var adapter: ChildItemAdapter

    @JvmField
    @Autowired(name = "uuid")
    var uuid = ""

    /**
     * The title bar, layout manager and adapter are set up before the fetch, so the results have
     * an adapter to land in.
     */
    override fun initComponents() {
        this.addSindleTitleBar("孩子详情")
        childList = findViewById(R.id.rl_child_list)
        childList.layoutManager = RxLinearLayoutManager(this)

        // The adapter receives the same uuid that is used for the request.
        adapter = ChildItemAdapter(R.layout.user_item_child, uuid)

        childList.adapter = adapter

        fetchChildList(uuid)
    }

    private fun fetchChildList(uuid: String) {
        val observable = UserServiceFactory.childList(uuid)

        observable.subscribeBy(
            onError = {
                val exception = ExceptionHandle.handleException(it)
                Log.d("ChildListActivity", exception.msg.toString())
            },
            onNext = {
                Log.d("ChildListActivity", it.toString())
                if (it.data.size == 0) {
                    // No children yet: go straight to creating a profile
                    ARouter.getInstance()
                        .build("/user/ChildProfileActivity")
                        .withString("uuid", uuid)
                        .withString("type", "1")
                        .navigation()
                    // Finishing closes this list, so going back from the profile screen does not
                    // return to it.
                    finish()
                }
                else {
                    // setNewData replaces any previous items; when two children are returned, the
                    // adapter ends up holding three items, the last one blank.
                    adapter.setNewData(it.data)
                    // Blank entry appended after the real children
                    val childLisetResponse = ChildLisetResponse()
                    childLisetResponse.uuid = ""
                    childLisetResponse.name = ""
                    childLisetResponse.avatar = ""
                    adapter.addData(childLisetResponse)
                }
            }
        )
    }
}
