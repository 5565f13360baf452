/*
 * Shows the user's saved addresses in a list that is fetched again from the server each time the
 * fragment resumes, and switches between the list and an empty-state layout. The "type" argument,
 * stored by newInstance and read in onViewCreated, decides what tapping a row does. In select mode
 * the tapped address is handed back to the host activity as a result; otherwise it opens in
 * AddAddressActivity for editing. The lazy adapter holds the same list instance, so getData
 * refills that list in place and then notifies the adapter.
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
import com.lanvelia.user.adapter.AddressListAdapter
import com.lanvelia.user.beans.UserAddress
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.ui.Mine.user.AddAddressActivity
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.Const

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class AddressFragment : BaseFragment() {

    companion object {
        /**
         * Stores type in the arguments bundle so onViewCreated can read it back.
         */
        fun newInstance(type: Int): AddressFragment {
            var fragment = AddressFragment();
            val bundle = Bundle();
            bundle.putInt("type", type)
            fragment.arguments = bundle;
            return fragment;
        }
    }

    var type: Int = 0
    var list: ArrayList<UserAddress> = arrayListOf()

    /**
     * The adapter is built on first access, in onViewCreated right after type is read, so it
     * receives the argument value rather than the initial 0.
     */
    private val adapter: AddressListAdapter by lazy {
        AddressListAdapter(type, list, object : AddressListAdapter.onClickListener {
            override fun onClick(data: UserAddress) {
                // In select mode, id, name, phone and address go back as extras with RESULT_OK,
                // and the host activity finishes.
                if (type == Const.UserType.SELECT_ADDRESS) {
                    var intent = Intent()
                    intent.putExtra("id", data.id)
                    intent.putExtra("name", data.receiverName)
                    intent.putExtra("phone", data.receiverPhone)
                    intent.putExtra("address", data.receiverAddress)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                } else {
                    // Joins the three region names into one display string, e.g. "A", "B", "C"
                    // gives "A B C". The separate ids and names are still passed for the edit
                    // form.
                    val pro = data.receiverStateName + " " + data.receiverCityName + " " + data.receiverDistrictName
                    activity!!.startActivity<AddAddressActivity>(
                        "id" to data.id,
                        "state" to data.receiverStateName,//代表省的名字
                        "proId" to data.receiverState,//代表省的id
                        "cityId" to data.receiverCity,//代表市的id
                        "city" to data.receiverCityName,//代表市的名字
                        "disId" to data.receiverDistrict,//代表区的id
                        "dis" to data.receiverDistrictName,//代表区的名字
                        "pro" to pro,
                        "name" to data.receiverName,
                        "phone" to data.receiverPhone,
                        "address" to data.receiverAddress,
                        "default" to data.isDefault
                    )

                }
            }
        }
        )
    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 2 when the key is absent. This must run before the adapter is assigned
        // below, because that is when the lazy adapter captures type.
        type = arguments!!.getInt("type", 2)
        getView()!!.findViewById<RecyclerView>(R.id.rv_Address).layoutManager = LinearLayoutManager(context)
        getView()!!.findViewById<RecyclerView>(R.id.rv_Address).adapter = adapter

        // With no extras, AddAddressActivity opens empty for a new address. This button is shown
        // only when the list has entries.
        getView()!!.findViewById<TextView>(R.id.bt_addAddress2).onClick {
            activity!!.startActivity<AddAddressActivity>()
        }

        getView()!!.findViewById<TextView>(R.id.bt_addAddress).onClick {
            activity!!.startActivity<AddAddressActivity>()
        }
    }

    override fun onFirstVisibleToUser() {

    }

    override fun contentViewId(): Int {
        return R.layout.fragment_address
    }

    /**
     * Shows a loading dialog, then replaces the shared list with the server response and updates
     * which layouts are visible.
     */
    private fun getData() {
        showDialog()
        HttpManager.getUserAddress()
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<ArrayList<UserAddress>>(this) {
                override fun onSuccess(msg: String?, data: ArrayList<UserAddress>?) {
                    dismissDialog()
                    // The list is cleared before copying, so a null or empty response leaves it
                    // empty and takes the empty-state branch.
                    list.clear()
                    if (data != null && data.size > 0) {
                        data.forEach {
                            list.add(it)
                        }
                    }

                    // When the list is non-empty, the list, people header and second add button
                    // are shown and the no-address layout is hidden; otherwise the reverse.
                    if (list.size > 0) {
                        getView()!!.findViewById<TextView>(R.id.bt_addAddress2).visibility = View.VISIBLE
                        getView()!!.findViewById<RecyclerView>(R.id.rv_Address).visibility = View.VISIBLE
                        getView()!!.findViewById<LinearLayout>(R.id.layout_people).visibility = View.VISIBLE
                        getView()!!.findViewById<LinearLayout>(R.id.layout_noAddress).visibility = View.GONE
                        adapter.notifyDataSetChanged()
                    } else {
                        getView()!!.findViewById<TextView>(R.id.bt_addAddress2).visibility = View.GONE
                        getView()!!.findViewById<LinearLayout>(R.id.layout_noAddress).visibility = View.VISIBLE
                        getView()!!.findViewById<RecyclerView>(R.id.rv_Address).visibility = View.GONE
                        getView()!!.findViewById<LinearLayout>(R.id.layout_people).visibility = View.GONE
                    }
                    dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return true
                }

                // Dismisses the loading dialog before passing the error code and message to the
                // base subscriber.
                override fun onError(code: Int, msg: String) {
                    dismissDialog()
                    super.onError(code, msg)
                    dismissDialog()
                }
            })

    }
}
