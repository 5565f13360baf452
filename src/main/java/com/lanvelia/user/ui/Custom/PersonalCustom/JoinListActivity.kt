/*
 * Lists the join orders for one line in a RecyclerView and opens JoinMainActivity for a tapped
 * order. The line id comes from the intent, and the adapter wraps the mutable list field. getData
 * refills that list from HttpManager.getAllJoinOrder on every onResume, so the rows refresh each
 * time the screen comes back to the front. A loading dialog is shown before each request and
 * dismissed on success or error.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import com.lanvelia.user.R
import com.lanvelia.user.adapter.JoinOrderAdapter
import com.lanvelia.user.beans.JoinPersonOrder
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.defaultScheduler
import kotlinx.android.synthetic.main.activity_join_order.*
import org.jetbrains.anko.startActivity

class JoinListActivity : BaseActivity() {
    /**
     * This is 0 when the intent has no lineId, and that 0 is then sent with the request and passed
     * on with each click.
     */
    val lineId by lazy { intent.getLongExtra("lineId",0L) }
    var list: ArrayList<JoinPersonOrder> = ArrayList<JoinPersonOrder>()
    val adapter by lazy {
        JoinOrderAdapter(list,object : JoinOrderAdapter.onClickListener{
            override fun onClick(id: String) {
                startActivity<JoinMainActivity>("orderId" to id,"lineId" to lineId)

            }
        })
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_order)
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        rv_join.layoutManager = LinearLayoutManager(applicationContext)
        rv_join.adapter = adapter
    }


    override fun onResume() {

        getData()
        super.onResume()
    }

    private fun getData(){
        showDialog()
        HttpManager.getAllJoinOrder(lineId).defaultScheduler()
                .subscribe(object : ResultDataSubscriber<ArrayList<JoinPersonOrder>>(this){
                    override fun onSuccess(msg: String?, data: ArrayList<JoinPersonOrder>?) {
                        // The list is cleared first, so a null result leaves an empty list instead
                        // of stale rows. The same list instance is kept because the adapter holds
                        // it.
                        list.clear()
                        if(data !=null){
                            list.addAll(data)
                        }
                        adapter.notifyDataSetChanged()
                        dismissDialog()
                    }

                    override fun isShowToast(): Boolean {
                        return true
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        dismissDialog()
                    }
                })
    }
}
