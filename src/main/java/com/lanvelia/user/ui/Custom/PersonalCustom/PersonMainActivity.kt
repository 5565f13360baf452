/*
 * Hosts two custom order lists as tabs of a ViewPager. The type 1 list opens company order details
 * and the type 2 list opens passenger order details, each for the clicked row's id. The pages are
 * built lazily and served by position through the pager's adapter. onAttachFragment gives pages
 * the system re-creates on its own the same click callbacks.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.lanvelia.user.R
import com.lanvelia.user.fragment.PersonCustomFragment
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.StatusBarUtil

import org.jetbrains.anko.startActivity

class PersonMainActivity : BaseActivity() {
    var fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passenger_main)
        StatusBarUtil.initStatus(window)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        // This order fixes the pages: position 0 is type 1 and position 1 is type 2, which matches
        // the tab titles set below.
        fragments.add(conmanyOrderFragment)
        fragments.add(passengerOrderFragment)
        findViewById<ViewPager>(R.id.passenger_pager).setAdapter(object : FragmentStatePagerAdapter(getSupportFragmentManager()) {


            override fun getItem(position: Int): Fragment {
                return fragments.get(position)
            }

            override fun getCount(): Int {
                return fragments.size
            }
        })
        // setupWithViewPager builds one tab per adapter page, so both tabs exist only after this
        // call, and the getTabAt lookups below must follow it.
        findViewById<TabLayout>(R.id.passenger_tab).setupWithViewPager(findViewById<ViewPager>(R.id.passenger_pager))
        findViewById<TabLayout>(R.id.passenger_tab)!!.getTabAt(0)!!.setText("平台发起")
        findViewById<TabLayout>(R.id.passenger_tab)!!.getTabAt(1)!!.setText("贵宾发起")
    }

    /**
     * A page the system re-created after rotation or process restore takes the callback of its type.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // A re-created page has no callback yet. The lazy fragment of the same type is built here
        // only to borrow its listener.
        if (fragment is PersonCustomFragment && fragment.callback == null)
            fragment.callback = (if (fragment.type == 1) conmanyOrderFragment else passengerOrderFragment).callback
    }

    private val conmanyOrderFragment: PersonCustomFragment by lazy{
        PersonCustomFragment(1, object : PersonCustomFragment.onItemClickListener {

            override fun onItemClick(position: Int, id: Long) {
                // The row id goes to the detail screen as a Long extra under the key "id".
                startActivity<CompanyDetailActivtyActivity>("id" to id)
            }
        })
    }
    private val passengerOrderFragment: PersonCustomFragment by lazy{
        PersonCustomFragment(2, object : PersonCustomFragment.onItemClickListener {

            override fun onItemClick(position: Int, id: Long) {
                startActivity<PassengerDetailsActivity>("id" to id)
            }
        })
    }




}
