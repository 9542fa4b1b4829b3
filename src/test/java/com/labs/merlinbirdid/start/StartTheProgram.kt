package com.labs.merlinbirdid.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The program's start (README): the web-API replacement comes up, the app boots in Robolectric through its
 * Application class and the launcher activity (or the activity a deep link given as -Dstart.link resolves to),
 * follows the activities it starts, then prints the texts on screen and writes a PNG of the window
 * (-Dstart.screenshot, default target/start-screen.png). A first start, which the launcher routes to the
 * sign-up; with -Dstart.user=returning the user is one who registered and finished the onboarding
 * before (confirmed email), whom the launcher routes to the Identify home. Then the device stays on that screen
 * while the work the app queued runs, and the work's states are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTheProgram {

    @Test
    fun startsAndShowsAScreen() {
        WebApiServer.shared()
        val app = ApplicationProvider.getApplicationContext<Application>()
        if (System.getProperty("start.user") == "returning") {
            SharedPreferenceHelper.setSignupEmail(app, "birder@example.org")
            SharedPreferenceHelper.setEmailStatus(app, "confirmed")
        }
        val link = System.getProperty("start.link").orEmpty()
        val intent = if (link.isBlank()) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        }
        val start = app.packageManager.resolveActivity(intent, 0)
            ?: error("no activity of the app takes $intent")
        intent.setClassName(app, start.activityInfo.name)
        var controller = launch(intent)
        // follow what the app starts, as the system would, until it settles on a screen
        for (step in 0 until 10) {
            val next = shadowOf(controller.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: break
            val component = next.component ?: app.packageManager.resolveActivity(next, 0)
                ?.let { next.setClassName(app, it.activityInfo.name).component } ?: break
            println("start: ${controller.get().javaClass.name} started ${component.className}")
            controller = launch(next)
        }
        // only the screen it settles on is shown: the splash keeps its window from drawing until it is replaced
        controller.visible()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        val texts = mutableListOf<String>()
        collectTexts(activity.window.decorView, texts)
        println("start: on screen: ${activity.javaClass.name}")
        texts.forEach { println("start:   $it") }
        val file = File(System.getProperty("start.screenshot", "target/start-screen.png"))
        screenshot(activity, file)
        println("start: screenshot ${file.absolutePath}")
        assertTrue("nothing is shown", texts.isNotEmpty())
        // the device stays on this screen, its clock running on, while the work queued at the start runs
        val work = WorkManager.getInstance(app)
        fun queued() = work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING,
            WorkInfo.State.BLOCKED)).get()
        val end = System.currentTimeMillis() + 60_000
        while (queued().isNotEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        work.getWorkInfos(WorkQuery.fromStates(*WorkInfo.State.values())).get().forEach { info ->
            println("start: work ${info.tags.filter { '.' in it }.joinToString()} ${info.state}")
        }
    }

    private fun launch(intent: Intent): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume()
        ShadowLooper.idleMainLooper()
        return controller
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString().trim()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
