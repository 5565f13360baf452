/*
 * Lists the user's saved contacts, fetched again from the server each time the fragment resumes,
 * and opens the add-contact screen for new or tapped entries. The type argument is read in
 * onViewCreated before the lazy adapter is first touched, so the adapter gets the real value. When
 * type equals the select-passengers constant, a confirm button appears. Checkbox callbacks then
 * build a selection list that is returned to the host activity as a JSON string before it
 * finishes. Each fetch switches between the list layout and an empty-state layout.
 */
package com.lanvelia.user.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.sinata.xldutils.fragment.BaseFragment
import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.adapter.PeopleListAdapter
import com.lanvelia.user.beans.UserContact
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Mine.user.AddPeopleActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.Const

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity
import org.json.JSONArray
import org.json.JSONObject

class PeopleFragment : BaseFragment() {
    var type: Int = 0
    val adapter:PeopleListAdapter by lazy { PeopleListAdapter(type,list,object :PeopleListAdapter.onClickListener{
        override fun onChoose(position: Int, checked: Boolean) {
            // ckecklist holds the same instances as list, so remove finds the contact that was
            // added.
            if(checked){
                ckecklist.add(list[position])
            }else{
                ckecklist.remove(list[position])
            }
        }

        // Tapping a row opens the editor with that contact under "userInfo".
        override fun onClick(data: UserContact) {
            startActivity<AddPeopleActivity>("userInfo" to data)
        }

    }) }

    /**
     * Fetching on every resume makes contacts added or edited in AddPeopleActivity show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
    /**
     * Not reset by getData, so selections stay across reloads.
     */
    var ckecklist = arrayListOf<UserContact>()
    var list= arrayListOf<UserContact>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 2 when the argument is absent.
        type=arguments?.getInt("type",2)!!
        view.findViewById<RecyclerView>(R.id.rv_people).layoutManager=LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_people).adapter=adapter
        // bt_addPeople2 is made visible only when contacts exist; both buttons open an empty add
        // screen.
        view.findViewById<TextView>(R.id.bt_addPeople2).onClick {
            startActivity<AddPeopleActivity>()
        }
        view.findViewById<TextView>(R.id.bt_addPeople).onClick {
            startActivity<AddPeopleActivity>()
        }
        if(type==Const.UserType.SELECT_PASSENGERS) {
            view.findViewById<TextView>(R.id.bt_selecteople).visibility= View.VISIBLE
            view.findViewById<TextView>(R.id.bt_selecteople).onClick {

                // With nothing checked the tap does nothing. Two checked contacts give an array of
                // two objects with keys id, name, card and phone.
                if (ckecklist.size > 0) {

                    // Return the selected contacts to the host activity as a JSON array
                    val array = JSONArray()
                    for (item in ckecklist) {
                        val ob = JSONObject()
                        ob.put("id", item.id)
                        ob.put("name", item.name)
                        ob.put("card", item.idCardNo)
                        ob.put("phone", item.phone)
                        array.put(ob)
                    }
                    val intent = Intent()
                    intent.putExtra("checkList", array.toString())
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
            }
        }
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_people
    }

    companion object {
        /**
         * Puts type in the arguments bundle, where onViewCreated reads it back.
         */
        fun newInstance(type:Int): PeopleFragment {
            val fragment = PeopleFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun onFirstVisibleToUser() {

    }

    /**
     * Shows a progress dialog first; both the success and error paths dismiss it.
     */
    private fun getData() {
        showDialog()
        defaultScheduler(HttpManager.getUserContact())
                .subscribe(object : ResultDataSubscriber<ArrayList<UserContact>>(this) {
                    override fun onSuccess(msg: String?, data: ArrayList<UserContact>?) {
                        dismissDialog()
                        // The adapter holds this same list, so it is refilled in place rather than
                        // replaced.
                        list.clear()
                        data?.forEach { list.add(it) }
                        if (list.size > 0) {
                            view!!.findViewById<TextView>(R.id.bt_addPeople2).visibility = View.VISIBLE
                            view!!.findViewById<LinearLayout>(R.id.layout_people).visibility = View.VISIBLE
                            view!!.findViewById<LinearLayout>(R.id.layout_noPeople).visibility = View.GONE
                            // Only the non-empty branch notifies the adapter; the empty branch
                            // hides the list layout instead.
                            adapter.notifyDataSetChanged()
                        } else {
                            view!!.findViewById<TextView>(R.id.bt_addPeople2).visibility = View.GONE
                            view!!.findViewById<LinearLayout>(R.id.layout_noPeople).visibility = View.VISIBLE
                            view!!.findViewById<LinearLayout>(R.id.layout_people).visibility = View.GONE
                        }
                        dismissDialog()
                    }

                    override fun isShowToast(): Boolean {
                        return true
                    }

                    override fun onError(code: Int, msg: String) {
                        dismissDialog()
                        super.onError(code, msg)
                        dismissDialog()
                    }
                })
    }

}
