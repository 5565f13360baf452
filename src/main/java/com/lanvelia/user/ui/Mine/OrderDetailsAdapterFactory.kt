/*
 * Builds the passenger list adapter from the activity's peopleList and type. Taps are wired to an
 * OrderDetailsChooseListener, which reaches the activity back through this factory.
 */
package com.lanvelia.user.ui.Mine

import com.lanvelia.user.adapter.OrderPeopleListAdapter

internal class OrderDetailsAdapterFactory(val activity: OrderDetailsActivity) : Function0<OrderPeopleListAdapter> {


    override fun invoke(): OrderPeopleListAdapter {
        return OrderPeopleListAdapter(activity.peopleList, activity.type, OrderDetailsChooseListener(this))
    }


}
