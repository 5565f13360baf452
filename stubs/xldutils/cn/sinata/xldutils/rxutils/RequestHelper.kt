// Stand-in for the xldutils helper library (cn.sinata.xldutils), written from this app's calls:
// the screens pass themselves to ResultDataSubscriber as its RequestHelper.
package cn.sinata.xldutils.rxutils

import android.content.Context

/**
 * What hosts a request: an activity or a fragment.
 */
interface RequestHelper {
    /**
     * Where the subscriber shows its toasts; null once the host is gone.
     */
    fun requestContext(): Context?
}
