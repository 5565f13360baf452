package com.lanvelia.user.ui.Mine

import com.lanvelia.user.adapter.PeopleListAdapter3

/**
 * Zero-argument factory; each call builds a new adapter over the activity's current peopleList and
 * type.
 */
internal class OrderDetailsAdapterFactory(val activity: OrderDetailsActivity) : Function0<PeopleListAdapter3> {


    override fun invoke(): PeopleListAdapter3 {
        return PeopleListAdapter3(activity.peopleList, activity.type, OrderDetailsChooseListener(this))
    }


}
