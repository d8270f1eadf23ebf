/*
 * Host side (not part of the app): runs MainActivity under Robolectric the way a user would,
 * typing, clicking and going back, and reads back what the screen shows.
 */
package com.dalrinex.example

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalrinex.base.MainActivity
import com.dalrinex.stub.StubServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class AppDriver(val stub: StubServer) {
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Counts the toasts already copied into toasts, so settle() adds each new one once. If two
     * toasts appear within one settle, only the latest text is kept.
     */
    private var toastsSeen = 0

    /** Intents the app started besides its own restarts */
    val started: MutableList<Intent> = ArrayList()
    /** Toasts shown since the last screen() */
    val toasts: MutableList<String> = ArrayList()

    val activity: MainActivity
        get() = controller!!.get()

    fun start(intent: Intent? = null): AppDriver {
        // The previous activity is taken down before a new one is built, so only one MainActivity
        // lives and activity always refers to it.
        controller?.pause()?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle()
        return this
    }

    /** True while another thread runs the app's code or one of its HTTP calls */
    private fun backgroundBusy(): Boolean = Thread.getAllStackTraces().any { (thread, stack) ->
        thread != Thread.currentThread() && stack.any { it.className.startsWith("com.dalrinex.base.") || it.className.endsWith("RealCall\$AsyncCall") }
    }

    /** Lets the main looper and the app's background work run until both are quiet */
    fun settle() {
        // Quiet must hold for three rounds in a row, because one idle pass can be followed by a
        // background thread posting to the main looper. After 10 seconds the loop ends without
        // failing, quiet or not.
        var quiet = 0
        val end = System.currentTimeMillis() + 10000
        while (quiet < 3 && System.currentTimeMillis() < end) {
            val looper = shadowOf(Looper.getMainLooper())
            // Busy is sampled before idle() runs, so work drained in this round still counts and
            // another round follows.
            val busy = !looper.isIdle || backgroundBusy()
            looper.idle()
            quiet = if (busy) 0 else quiet + 1
            // Gives background threads time to post their results back.
            Thread.sleep(10)
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount()
            toasts.add(ShadowToast.getTextOfLatestToast())
        }
        // Robolectric records started activities instead of launching them, and each one is taken
        // from the record only once.
        val next = shadowOf(activity).nextStartedActivity ?: return
        // MainActivity again: a single-top intent reaches the running one (onNewIntent), another restarts it
        if (next.component?.className != MainActivity::class.java.name) started.add(next)
        else if (next.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) controller!!.newIntent(next) else start(next)
        // Handling the intent may start more work or another activity, so the driver settles
        // again.
        settle()
    }

    /** Lets time pass on the app's clock (a player's own thread moves on with it), settling as it goes */
    fun pass(millis: Long = 1000) {
        // Time moves in 50 ms steps and a remainder is dropped, e.g. 1020 passes 1000 ms and 30
        // passes none.
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            settle()
        }
    }

    /**
     * Dismissed dialogs stay in the shown list, so only those still showing count.
     */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** Top window first: the showing dialogs, newest first, then the activity */
    private fun windows(): List<View> = dialogs().reversed().map { it.window!!.decorView } + activity.window.decorView

    private fun views(root: View): Sequence<View> = sequence {
        // A hidden view hides its whole subtree, so its children are skipped with it.
        if (!root.isShown) return@sequence
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun find(target: String): View? {
        // The target is tried as an id name first, then as exact visible text. 0 means there is no
        // id of that name.
        val id = activity.resources.getIdentifier(target, "id", activity.packageName)
        for (window in windows()) {
            // The top window wins, so a dialog's view is found before an activity view with the
            // same name.
            views(window).firstOrNull { (id != 0 && it.id == id) || (it is TextView && it.text.toString() == target) }?.let { return it }
        }
        return null
    }

    /**
     * The options menu lives on this toolbar. It is null when the layout has none.
     */
    private fun toolbar(): Toolbar? = activity.findViewById(androidx.appcompat.R.id.action_bar)

    fun type(target: String, text: String) {
        (find(target) as EditText).setText(text)
        settle()
    }

    fun click(target: String) {
        val view = find(target)
        if (view == null) {
            // Menu items are not views in the tree, so a target not on screen is looked up by menu
            // title.
            val menu = toolbar()!!.menu
            val item = (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.title.toString() == target }
                ?: throw AssertionError("Nothing to click named $target on:\n" + screen())
            menu.performIdentifierAction(item.itemId, 0)
        } else {
            // A row of an AdapterView takes clicks through the list's item listener, not its own
            // click listener.
            val row = row(view)
            val list = row?.parent as? AdapterView<*>
            var target: View = view
            // Climbs to the nearest ancestor with a click listener, so clicking a label reaches
            // the clickable container around it. It never climbs past the row.
            while (!target.hasOnClickListeners() && target.parent is View && target != row) target = target.parent as View
            if (list != null) list.performItemClick(row, list.getPositionForView(row), 0) else target.performClick()
        }
        settle()
    }

    /** The list row (of a ListView or a RecyclerView) that holds the view, if any */
    private fun row(view: View): View? {
        var row: View = view
        // Stops at the child of an AdapterView or RecyclerView. A view with neither above it
        // climbs to the root.
        while (row.parent is View && row.parent !is AdapterView<*> && row.parent !is RecyclerView) row = row.parent as View
        // The root's parent is not a View, so reaching it means there is no row.
        return if (row.parent is View) row else null
    }

    fun longClick(target: String) {
        val view = find(target) ?: throw AssertionError("Nothing to long click named $target on:\n" + screen())
        (row(view) ?: view).performLongClick()
        settle()
    }

    /** Pulls to refresh the list holder with the given id, as a swipe down would */
    fun refresh(target: String) {
        val holder = find(target) as SwipeRefreshLayout
        // SwipeRefreshLayout has no getter for its listener, so it is read through the library's
        // private field mListener.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(holder) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
    }

    fun back() {
        // The newest showing dialog is on top and is cancelled first, as a back press would.
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.cancel() else activity.onBackPressedDispatcher.onBackPressed()
        settle()
    }

    /** The title, each window's visible texts, the menu, toasts and started intents */
    fun screen(): String {
        val out = StringBuilder("== ${activity.title} ==\n")
        // Bottom window first, so the activity's texts print before those of its dialogs.
        for (window in windows().reversed()) {
            if (window != activity.window.decorView) out.append("  [dialog]\n")
            for (view in views(window)) {
                // Empty texts are skipped, except fields and check boxes, which show even when
                // empty.
                if (view !is TextView || view.text.isNullOrEmpty() && view !is EditText && view !is CompoundButton) continue
                // The toolbar's title is already printed in the header line.
                if (view.parent is Toolbar) continue
                val box = if (view is CompoundButton) (if (view.isChecked) "[x] " else "[ ] ") else ""
                // Fields show their id name, which a steps file needs for type.
                val field = if (view is EditText) "${activity.resources.getResourceEntryName(view.id)}=" else ""
                out.append("  $box$field${view.text}\n")
            }
        }
        val menu = toolbar()?.menu
        if (menu != null && menu.size() > 0) out.append("  menu: ${(0 until menu.size()).joinToString { menu.getItem(it).title.toString() }}\n")
        toasts.forEach { out.append("  toast: $it\n") }
        // Toasts and intents are cleared once reported, so each screen() shows only what came
        // since the previous one.
        toasts.clear()
        started.forEach { out.append("  started: ${it.action} ${it.dataString ?: ""}\n") }
        started.clear()
        return out.toString()
    }
}
