/*
 * Packs many unrelated background and UI jobs into one Runnable. run() switches on typ and casts
 * tag to the type that branch needs, so a mismatched pair throws ClassCastException; values 0 to
 * 28 match exactly, and any other value runs the background-event branch. Two secondary
 * constructors fix typ for destroying a WebView and for starting a PendingStart. Two private
 * helpers hold the longer work: a backoff-aware fetch and a loop that drains a task dispatcher.
 * Some branches keep running past one call: the scroll branch reposts itself every frame, and the
 * reference branch blocks in a loop until interrupted.
 */
package androidx.leanback.widget

import analytics.AnalyticsHub
import analytics.BackgroundEvent
import analytics.ConnectorAction
import analytics.ConnectorTask
import analytics.Flags
import analytics.LifecycleTracker
import analytics.PendingStart
import analytics.ServiceConnectionHandler
import analytics.SessionTimer
import android.content.ComponentName
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.appcompat.widget.Toolbar
import androidx.work.Worker
import androidx.work.impl.workers.ConstraintTrackingWorker
import apiconnect.ClientConnection
import apiconnect.ConnectionAttempt
import apiconnect.ServiceBinding
import appset.AppSetIdStore
import appui.ToolbarActionController
import autoscroll.ListAutoScroller
import billing.ConnectionTask
import billing.ResultCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.mlkit_vision_face_bundled.ne_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import constraints.ConstraintTracker
import drag.DragHelper
import drawable.ToggleDrawable
import futures.DeferredAction
import holder.ValueHolder
import installs.InstallationSource
import jobs.FailureResult
import jobs.JobLogger
import jobs.RetryResult
import menu.MenuModel
import ref.ObjectRef
import scheduler.ScheduledTask
import scheduler.TaskDispatcher
import sheet.SettlingTracker
import sync.SyncClient
import taskjoin.TaskJoin
import tasks.TaskSource
import updates.UpdateScheduler
import viewsupport.ViewSupport
import weakrefs.TrackedReference
import web.WebViewHolder
import widget.PopupListView
import workimpl.WorkRuntime
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.Date
import java.util.WeakHashMap
import java.util.logging.Level

/** Runnable whose behaviour is selected by [typ], acting on [tag]. */
class k_2(@JvmField val typ: Int, @JvmField val tag: Any?) : Runnable {

    /**
     * Builds the typ 22 runnable, which destroys the holder's WebView when run.
     */
    constructor(holder: WebViewHolder) : this(22, holder.webView)

    /**
     * Builds the typ 26 runnable, which starts start.target; flag is not used.
     */
    constructor(start: PendingStart, flag: Boolean) : this(26, start)

    /**
     * Runs one remote fetch for the SyncClient in tag, unless a request is already allowed
     * elsewhere or the backoff window is still open. The permission check and
     * setRequestInProgress(true) happen in one synchronized block, so two runs cannot both pass
     * it. While the current time is before backoffEndTime, a retry is scheduled and nothing is
     * fetched. Otherwise the installation ID and token tasks are joined, the fetch continues on
     * the client executor once both finish, and a last listener handles the fetch on the same
     * executor.
     */
    private fun fetchAfterBackoff() {
        val client = tag as SyncClient
        val canStart = synchronized(client) {
            val allowed = client.canStartRequest()
            if (allowed) {
                client.setRequestInProgress(true)
            }
            allowed
        }
        if (!canStart) {
            return
        }
        val backoffState = client.metadata.getBackoffState()
        val currentTimeMillis = System.currentTimeMillis()
        if (Date(currentTimeMillis).before(backoffState.backoffEndTime)) {
            client.scheduleRetry()
            return
        }
        val source = client.installations as InstallationSource
        val idTask = source.idTask()
        val tokenTask = source.tokenTask()
        val fetchTask = TaskJoin.whenAllComplete(idTask, tokenTask)
            .continueWithTask(client.executor, com.batch.android.m0.r(client, idTask, tokenTask, 5))
        TaskJoin.whenAllComplete(fetchTask)
            .addOnCompleteListener(client.executor, com.batch.android.m0.n_2(15, client, fetchTask))
    }

    /**
     * Drains the TaskDispatcher in tag on the calling thread. runCount is raised in the same
     * locked step as the first nextTask(), and the method returns at once when no task is ready.
     * Each task runs with its name as the thread name, and its returned delay is handed to
     * afterRun under the dispatcher lock before the next task is taken.
     */
    private fun runQueuedTasks() {
        val runner = tag as TaskDispatcher
        var task: ScheduledTask = synchronized(runner) {
            runner.runCount++
            runner.nextTask()
        } ?: return
        val thread = Thread.currentThread()
        val oldName = thread.name
        try {
            while (true) {
                thread.name = task.name
                val logger = runner.logger
                val queue = task.queue!!
                // Timing is taken only when FINE logging is on; otherwise startNs stays -1 and is
                // never read.
                val loggable = logger.isLoggable(Level.FINE)
                val startNs: Long
                if (loggable) {
                    startNs = System.nanoTime()
                    ne_2.a(logger, task, queue, "starting")
                } else {
                    startNs = -1L
                }
                // A task that throws is logged if enabled, then rethrown to the outer catch, which
                // reports it to afterRun with delay -1 and false.
                val delayNanos = try {
                    task.runOnce()
                } catch (e: Throwable) {
                    if (loggable) {
                        ne_2.a(logger, task, queue, "failed a run in " + ne_2.b(System.nanoTime() - startNs))
                    }
                    throw e
                }
                if (loggable) {
                    ne_2.a(logger, task, queue, "finished run in " + ne_2.b(System.nanoTime() - startNs))
                }
                val next = synchronized(runner) {
                    TaskDispatcher.afterRun(runner, task, delayNanos, true)
                    runner.nextTask()
                }
                // The original thread name is restored on every exit: here when the queue runs
                // dry, and in the finally below on failure.
                if (next == null) {
                    thread.name = oldName
                    return
                }
                task = next
            }
        } catch (e: Throwable) {
            try {
                synchronized(runner) {
                    TaskDispatcher.afterRun(runner, task, -1L, false)
                }
                // An interrupt is not propagated. The interrupt flag is set again and the method
                // returns, while any other throwable is rethrown after afterRun.
                if (e !is InterruptedException) {
                    throw e
                }
                Thread.currentThread().interrupt()
            } finally {
                thread.name = oldName
            }
        }
    }

    /**
     * Each branch relies on tag holding the type it casts to; typ alone picks the branch.
     */
    override fun run() {
        when(typ){
            0->{
                (tag as GridLayoutManager).requestLayout()
            }
            1->{
                val parent=(tag as h0_2).a
                parent.j = true
                parent.b.requestFocus()
            }
            2->{
                val listener = (tag as SearchEditText).h
                if (listener != null) {
                    val searchBar = (listener as ObjectRef).value as SearchBar
                }
            }
            3->{
                val parent = tag as com.bumptech.glide.m_2
                parent.c.a(parent)
            }
            4->{
                val parent = tag as ConnectionTask
                val client = parent.client
                // The client state is reset before the failure is logged with codes 24 and 6 and
                // then passed to onResult.
                client.setState(0)
                val failure = ResultCodes.FAILURE
                client.logEvent(24, 6, failure)
                parent.onResult(failure)
            }
            5->{
                val parent = tag as ListAutoScroller
                val target = parent.target
                val scroller = parent.scroller
                // Each run scrolls by one frame and posts itself again with postOnAnimation. The
                // loop lasts until this branch clears animating.
                if (parent.animating) {
                    // needsReset starts a new ramp: startTime and lastTime both get the current
                    // animation time, and stopTime -1 means no stop has been requested yet.
                    if(parent.needsReset) {
                        parent.needsReset = false
                        scroller.startTime = AnimationUtils.currentAnimationTimeMillis()
                        val startTime = scroller.startTime
                        scroller.stopTime = -1L
                        scroller.lastTime = startTime
                        scroller.stopValue = 0.5f
                    }

                    // Scrolling stops once a requested stop is older than the ramp-down duration,
                    // or when shouldAnimate() returns false.
                    if (!(scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration) && parent.shouldAnimate()) {
                        // The target gets a single ACTION_CANCEL event on the first scrolling
                        // frame after needsCancel is set, so it drops any touch gesture in
                        // progress.
                        if(parent.needsCancel) {
                            parent.needsCancel = false
                            val now = SystemClock.uptimeMillis()
                            val cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                            target.onTouchEvent(cancelEvent)
                            cancelEvent.recycle()
                        }
                        // lastTime of 0 means the ramp was never started, and no delta can be
                        // measured from it.
                        if(scroller.lastTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val t = AnimationUtils.currentAnimationTimeMillis()
                        val s = scroller.valueAt(t)
                        val dt = t - scroller.lastTime
                        scroller.lastTime = t
                        // The delta scales elapsed time by 4s(1-s), which is 0 at s = 0 or 1 and
                        // peaks at 1 when s = 0.5. For example, dt 16, s 0.25 and targetVelocity 2
                        // give 16 * 0.75 * 2 = 24 pixels; toInt() truncates toward zero.
                        val delta:Int = (dt*(-4.0f*s*s + 4.0f*s)*scroller.targetVelocity).toInt()
                        parent.listView.scrollListBy(delta)
                        @Suppress("UNUSED_VARIABLE")
                        val registry: WeakHashMap<*, *> = ViewSupport.registry
                        target.postOnAnimation(this)
                    }else{
                        parent.animating = false
                    }

                }
            }
            6->{
                // Runs the worker named by the class-name input argument, but only when its
                // constraints hold. A missing class name, a factory that returns null or a missing
                // WorkSpec ends the work with FailureResult, and unmet constraints end it with
                // RetryResult.
                val worker = tag as ConstraintTrackingWorker
                val className: String? =
                    worker.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")

                if (TextUtils.isEmpty(className)) {
                    JobLogger.get().error(
                        ConstraintTrackingWorker.k,
                        "No worker to delegate to."
                    )
                    worker.i.i(FailureResult())
                } else {
                    worker.j = worker.workerFactory.a(
                        worker.applicationContext, className,
                        worker.f
                    )
                    if (worker.j == null) {
                        JobLogger.get().debug(
                            ConstraintTrackingWorker.k,
                            "No worker to delegate to."
                        )
                        worker.i.i(FailureResult())
                    } else {
                        val workSpec =
                            WorkRuntime.getInstance(worker.applicationContext).database.workSpecDao()
                                .getWorkSpec(worker.id.toString())
                        if (workSpec == null) {
                            worker.i.i(FailureResult())
                        } else {
                            val trackers =
                                ConstraintTracker(worker.applicationContext, worker.taskExecutor, worker)
                            // The tracker is loaded with only this work's spec and then asked
                            // whether every constraint for this work ID is met.
                            trackers.replace(listOf(workSpec))
                            if (trackers.areAllConstraintsMet(worker.id.toString())) {
                                JobLogger.get().debug(
                                    ConstraintTrackingWorker.k,
                                    "Constraints met for delegate $className"
                                )
                                try {
                                    val innerFuture =
                                        worker.j.startWork()
                                    // The delegate's future completes this worker through a
                                    // DeferredAction run on the background executor, not on the
                                    // calling thread.
                                    innerFuture.addListener(
                                        DeferredAction(worker, innerFuture, 9, false),
                                        worker.backgroundExecutor
                                    )
                                } catch (th: Throwable) {
                                    JobLogger.get().debug(
                                        ConstraintTrackingWorker.k, ("Delegated worker $className threw exception in startWork."), th)
                                    // When startWork throws, h is read under the lock g: if it is
                                    // set the error becomes a retry, otherwise a failure.
                                    synchronized(worker.g) {
                                        if (worker.h) {
                                            JobLogger.get()
                                                .debug(
                                                    ConstraintTrackingWorker.k,
                                                    "Constraints were unmet, Retrying."
                                                )
                                            worker.i.i(RetryResult())
                                        } else {
                                            worker.i.i(FailureResult())
                                        }
                                    }
                                }
                            } else {
                                JobLogger.get().debug(
                                    ConstraintTrackingWorker.k,
                                    String.format(
                                        "Constraints not met for delegate %s. Requesting retry.",
                                        className
                                    )
                                )
                                worker.i.i(RetryResult())
                            }
                        }
                    }
                }
            }
            7->{
                val parent = tag as SettlingTracker
                parent.posted = false
                val behavior = parent.behavior as BottomSheetBehavior<*>
                val dragHelper = behavior.O
                // While the drag helper is still settling, settling continues toward targetState.
                // Once it stops, L(targetState) is called only if N is 2.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    parent.continueSettlingToState(parent.targetState)
                } else if (behavior.N == 2) {
                    behavior.L(parent.targetState)
                }
            }
            8->{
                (tag as TextInputLayout).c.g.apply {
                    performClick()
                    jumpDrawablesToCurrentState()
                }
            }
            9->{
                fetchAfterBackoff()
            }
            10->{
                // Expiry is measured from the stored last-used time. A missing timestamp reads as
                // -1, and then the ID never expires here.
                val context = (tag as AppSetIdStore).context as Context
                val lastUsedTime = AppSetIdStore.getPreferences(context).getLong("app_set_id_last_used_time", -1L)
                val expirationTimeMillis =
                    if (lastUsedTime != -1L) lastUsedTime + 33696000000L else -1L

                // Clear the stored ID once it has gone unused past its lifetime
                if (expirationTimeMillis != -1L && System.currentTimeMillis() > expirationTimeMillis) {
                    // commit() writes synchronously and returns false on failure, which is only
                    // logged. The timestamp removal below is still attempted.
                    if (!AppSetIdStore.getPreferences(context).edit().remove("app_set_id").commit()) {
                        val msg: String = "Failed to clear app set ID generated for App " +
                                context.packageName
                        Log.e("AppSet", msg)
                    }

                    // The timestamp is removed from the app_set_id_storage file by name,
                    // separately from the ID removal above.
                    if (!context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE)
                            .edit()
                            .remove("app_set_id_last_used_time")
                            .commit()
                    ) {
                        val msg: String = "Failed to clear app set ID last used time for App " +
                                context.packageName
                        Log.e("AppSet", msg)
                    }
                }
            }
            11->{
                (tag as DragHelper).setDragState(0)
            }
            12->{
                val actionBar = tag as ToolbarActionController
                val callback = actionBar.windowCallback
                val menu = actionBar.getMenu()
                // When the menu is a MenuModel, item-change notifications are held back while it
                // is cleared and refilled. They are resumed in finally even if a callback throws.
                val menuModel: MenuModel? = if (menu is MenuModel) menu else null
                if (menuModel != null) {
                    menuModel.suspendItemsChanged()
                }
                try {
                    menu.clear()
                    // The menu is emptied again if the callback declines either to create or to
                    // prepare the options panel, so a partly filled menu is not kept.
                    // onPreparePanel receives no view.
                    if (!callback.onCreatePanelMenu(
                            Window.FEATURE_OPTIONS_PANEL,
                            menu
                        ) || !callback.onPreparePanel(
                            Window.FEATURE_OPTIONS_PANEL,
                            null, menu
                        )
                    ) {
                        menu.clear()
                    }
                } finally {
                    if (menuModel != null) {
                        menuModel.resumeItemsChanged()
                    }
                }
            }
            13->{
                (tag as ToggleDrawable).apply {
                    // The drawable is updated first, then invalidated so it redraws with the new
                    // state.
                    update(true)
                    invalidateSelf()
                }
            }
            14->{
                // Blocks this thread for as long as it runs, handing each enqueued
                // TrackedReference to release().
                val holder = tag as ValueHolder
                while (true) {
                    try {
                        // remove() blocks until a reference is enqueued. An interrupt ends this
                        // loop with the interrupt flag restored.
                        holder.release(
                            (holder.third as ReferenceQueue<*>).remove() as TrackedReference
                        )
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt() // ignore/reset
                        return
                    }
                }
            }
            15->{
                runQueuedTasks()
            }
            16->{
                (tag as UpdateScheduler).apply{
                    pending=false
                    dispatch()
                }
            }
            17->{
                // Fails the pending task with IOException("TIMEOUT"). The warning is logged only
                // when trySetException returns true.
                val e=IOException("TIMEOUT")
                if ((tag as TaskSource).trySetException(e)) {
                    Log.w("Rpc", "No response")
                }
            }
            18->{
                (tag as PopupListView).apply {
                    hoverResolver = null
                    drawableStateChanged()
                }
            }
            19->{
                val parent = tag as SearchAutoComplete
                // The keyboard is requested only while f is set. f is cleared afterwards, so later
                // runs do nothing until it is set again.
                if (parent.f) {
                    val imm = parent.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(parent, 0)
                    parent.f = false
                }
            }
            20->{
                (tag as Toolbar).u()
            }
            21->{
                val parent = tag as Worker
                try {
                    // Completes f through i with doWork()'s result, or through j with the
                    // throwable if doWork() throws.
                    parent.f.i(parent.doWork())
                } catch (th: Throwable) {
                    parent.f.j(th)
                }
            }
            22->{
                (tag as WebView).destroy()
            }
            23-> {
                (tag as ClientConnection).runPending()
            }
            24->{
                // The disconnect reason names the client's runtime class.
                val client = ((tag as ObjectRef).value as ClientConnection).client
                client.disconnect(
                    "${client.javaClass.name} disconnecting because it was signed out."
                )
            }
            25->{
                (tag as ConnectionAttempt).callbacks.onConnectionFailed(
                    ConnectionResult(
                        4,
                        null,
                        null
                    )
                )
            }
            26->{
                (tag as PendingStart).apply {
                    target.start()
                }
            }
            27->{
                // Tells the connector the service disconnected, naming it with a ComponentName
                // built from the hub's context and the measurement service class.
                val connector = (tag as ServiceConnectionHandler).connector
                connector.onServiceDisconnected(
                    ComponentName(
                        (connector.hub as AnalyticsHub).context,
                        "com.google.android.gms.measurement.AppMeasurementService"
                    )
                )
            }
            28->{
                val connector = ((tag as ServiceBinding).owner as ServiceConnectionHandler).connector
                val scheduler = (connector.hub as AnalyticsHub).scheduler
                // checkActive runs on the scheduler right before the ConnectorTask is posted to
                // it.
                AnalyticsHub.checkActive(scheduler)
                scheduler.post(ConnectorTask(connector, 0))
            }
            else->{
                // Handles the app moving to the background on the worker thread. It logs the move,
                // sets the stored background flag and the tracker's inBackground, and, unless the
                // config skips session updates, passes the event's elapsed realtime to the timer
                // and cancels its SessionTimer.
                val event = tag as BackgroundEvent
                val tracker = event.callback.target as LifecycleTracker
                tracker.checkOnWorkerThread()
                val hub = tracker.hub as AnalyticsHub
                val log = hub.log
                val context = hub.context
                AnalyticsHub.checkActive(log)
                log.stateLog.log("Application going to the background")
                val prefs = hub.prefs
                // prefs must pass checkReady before backgroundFlag is written.
                AnalyticsHub.checkReady(prefs)
                prefs.backgroundFlag.set(true)
                tracker.checkOnWorkerThread()
                tracker.inBackground = true
                val config = hub.config
                if (!config.skipsSessionUpdates()) {
                    val elapsedRealtime: Long = event.elapsedRealtime
                    val timer = tracker.timer
                    timer.h(elapsedRealtime, false, false)
                    (timer.c as SessionTimer).cancel()
                }
                // The wall-clock timestamp is only logged; session timing above uses
                // elapsedRealtime instead.
                val timestampMillis = event.timestampMillis
                AnalyticsHub.checkActive(log)
                log.timeLog.logValue(timestampMillis, "Application backgrounded at: timestamp_millis")
                val stateSync = hub.stateSync
                AnalyticsHub.checkStarted(stateSync)
                stateSync.checkOnWorkerThread()
                val syncHub = stateSync.hub as AnalyticsHub
                stateSync.checkInitialized()
                // The state sync and the connector must both be on the worker thread and
                // initialized before the connector is asked whether the service is available.
                val connector = syncHub.getServiceConnector()
                connector.checkOnWorkerThread()
                connector.checkInitialized()
                // App info is only sent when the service is unavailable or recent enough
                run appInfo@{
                    if (connector.isServiceAvailable()) {
                        val utils = (connector.hub as AnalyticsHub).utils
                        AnalyticsHub.checkReady(utils)
                        if (utils.getServiceVersion() < 242600) {
                            return@appInfo
                        }
                    }
                    // A connector is fetched again and checked before the app info is built with
                    // true and enqueued in a ConnectorAction with 2.
                    val appInfoConnector = syncHub.getServiceConnector()
                    appInfoConnector.checkOnWorkerThread()
                    appInfoConnector.checkInitialized()
                    val appInfo = appInfoConnector.buildAppInfo(true)
                    appInfoConnector.enqueue(ConnectorAction(appInfoConnector, appInfo, 2))
                }
                // A batch upload is scheduled only when the BATCH_UPLOAD flag is on. The minimum
                // latency is 1000 ms when usesImmediateUpload returns true for this package,
                // otherwise the configured UPLOAD_MIN_LATENCY, and it is logged before scheduling.
                if (config.isEnabled(null, Flags.BATCH_UPLOAD)) {
                    val utils = hub.utils
                    AnalyticsHub.checkReady(utils)
                    val latencyMillis: Long =
                        if (utils.usesImmediateUpload(context.packageName, config.overrides)) {
                            1000L
                        } else {
                            config.getLong(context.packageName, Flags.UPLOAD_MIN_LATENCY)
                        }
                    AnalyticsHub.checkActive(log)
                    log.uploadLog.logValue(latencyMillis, "[sgtm] Scheduling batch upload with minimum latency in millis")
                    // The uploader must pass checkCreated before scheduleUpload is called on it.
                    AnalyticsHub.checkCreated(hub.uploader)
                    hub.uploader.scheduleUpload(latencyMillis)
                }
            }
        }
    }
}
