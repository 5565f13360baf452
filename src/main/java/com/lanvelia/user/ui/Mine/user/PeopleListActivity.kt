/*
 * Inflates activity_people_list as its content view right after the base onCreate and adds no
 * other behaviour.
 */
package com.lanvelia.user.ui.Mine.user

import android.os.Bundle
import com.lanvelia.user.R
import com.lanvelia.user.ui.Base.BaseActivity

class PeopleListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_list)
    }
}
