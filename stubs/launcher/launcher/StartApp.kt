// Stand-in for the Android host (the device and its launcher), used by the README's start command
// (`mvn -B test -Pstart`): it starts the replacement backend, launches the manifest's launcher
// activity under Robolectric, lets it run, and prints what each screen shows. On the first run the
// privacy dialog shows; the host taps its accept button as a user would, and the home screen follows.
package launcher

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        show(activity)
        val accept = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(com.lanvelia.user.R.id.btnOK)
        if (accept != null) {
            println("[host] tapping \"${(accept as TextView).text}\"")
            accept.performClick()
            idle(1)
        } else idle(3)
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = launch(next)
            show(activity)
        }
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle(1)
        return activity
    }

    private fun idle(seconds: Long) {
        repeat(seconds.toInt() * 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
    }

    private fun show(activity: Activity) {
        println("=== ${activity.javaClass.simpleName} ===")
        texts(activity.window.decorView, "  ")
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("--- dialog ---")
            texts(dialog.window!!.decorView, "  ")
        }
    }

    private fun texts(v: View, indent: String) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) println(indent + v.text.toString().replace("\n", " "))
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), indent)
    }
}
