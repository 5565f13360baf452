package com.lanvelia.user.ui.Mine

import com.lanvelia.user.adapter.PeopleListAdapter3
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument factory; each call builds a new adapter over the activity's current peopleList and
 * type.
 */
internal class OrderDetailsAdapterLambda(val activity: OrderDetailsActivity) : Lambda<PeopleListAdapter3>(0), Function0<PeopleListAdapter3> {


    override fun invoke(): PeopleListAdapter3 {
        return PeopleListAdapter3(activity.peopleList, activity.type, OrderDetailsChooseListener(this))
    }


}
