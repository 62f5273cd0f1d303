package androidx.lifecycle

import actions.CloseAction
import android.net.Uri
import android.view.InputEvent
import api.ApiCall
import api.AuthApi
import api.BaseApi
import api.ContentApi
import api.LoginProvider
import atomics.AtomicHolder
import channels.ClosedResult
import channels.FailedResult
import channels.MessageChannel
import channels.Producer
import channels.ProducerJob
import com.google.android.gms.internal.mlkit_vision_face_bundled.fd_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.of
import com.google.android.gms.internal.mlkit_vision_face_bundled.qf_2
import com.ldf.elle.view.databinding.ItemMenuMagazineBinding
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.CoverResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.model.response.LoginResponse
import coroutines.Builders
import coroutines.JobKey
import coroutines.ParentJob
import coroutines.Scope
import coroutines.StartMode
import datastore.DataState
import datastore.FileWatcher
import datastore.FinalState
import datastore.ReadFailure
import datastore.StateCheck
import datastore.StoreCompletion
import datastore.StoreFlow
import datastore.StoreImpl
import datastore.StoreState
import datastore.StoreTask
import datastore.UnreadState
import datastore.UpdateMessage
import datastore.WatchRelease
import flowops.ChannelFlowSpec
import flows.ChannelEmitter
import flows.Collector
import flows.CompletionFlow
import flows.FailedCollector
import flows.OperatorFlow
import flows.StateStream
import handlers.UiTask
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.ClosedSendChannelException
import login.FormType
import login.LoginTask
import app.login.ui.SocialLoginFragment
import measurement.MeasurementWrapper
import menu.MagazineMenu
import observers.ChangeListener
import preferences.EditTask
import preferences.PreferenceKey
import session.SessionCache
import ads.UserSession
import app.store.SettingsStore
import support.MainRunner
import tasks.ScopedTask
import tasks.StateBlock

class w0_2(
    private val receiver: Any?,
    private val captured1: Any?,
    private val captured2: Any?,
    private val stage: Int,
) {

    /** The launch form: the values, the completion of a suspend lambda, then the stage. */
    constructor(receiver: Any?, captured1: Any?, captured2: Any?, @Suppress("UNUSED_PARAMETER") completion: Any?, stage: Int) :
        this(receiver, captured1, captured2, stage)

    constructor(lifecycle: x_2, block: StateBlock) : this(null, lifecycle, block, 0)

    constructor(store: StoreImpl, function: Function2<*, *, *>) : this(null, store, function, 2)

    /**
     * This is the only constructor that takes the stage from its caller. The others fix it at 0, 2
     * or 7.
     */
    constructor(captured: Any?, stage: Int) : this(null, null, captured, stage)

    constructor(collector: Collector, flow: ChannelFlowSpec) : this(null, collector, flow, 7)

    // Stages 4, 5, 6 and 8 work on the value given at construction, the others on the invocation argument.
    suspend operator fun invoke(o: Any?): Any? =
        when (stage) {
            0 -> stage0(o)
            1 -> stage1(o)
            2 -> stage2(o)
            3 -> stage3(o)
            4 -> stage4(receiver)
            5 -> stage5(receiver)
            6 -> stage6(receiver)
            7 -> stage7(o)
            else -> stage8(receiver)
        }

    private suspend fun stage0(o: Any?): Any? {
        // The caller's context must carry a job, or this fails before anything is set up.
        val parentJob = (o as Scope).coroutineContext.get(JobKey.instance) as ParentJob?
            ?: throw IllegalStateException("when[State] methods should have a parent job")
        val dispatcher = v0_2()
        val controller = z_2(captured1 as x_2, dispatcher.b, parentJob)
        try {
            return Builders.runWithContext(dispatcher, captured2 as StateBlock)
        } finally {
            // Runs in finally so the controller is released even when the block throws or is
            // cancelled.
            controller.a()
        }
    }

    private suspend fun stage1(o: Any?): Any? {
        val collector = o as Collector
        val store = captured2 as StoreImpl
        val state = Builders.runWithContext(store.scope.coroutineContext, StoreTask(store, null, 2)) as StoreState
        // Only a data state emits a value right away. Unread and failed states throw, and a final
        // state returns without emitting or subscribing.
        if (state is DataState) {
            collector.emit(state.value)
        } else {
            if (state is UnreadState) {
                throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: " +
                        "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                )
            }
            if (state is ReadFailure) {
                throw state.error
            }
            if (state is FinalState) {
                return Unit
            }
        }
        val updates = store.cache.stateFlow as StateStream
        val started = OperatorFlow(0, StoreTask(store, null, 0), updates)
        val checked = OperatorFlow(3, started, StateCheck(2, 0, null))
        val mapped = OperatorFlow(2, checked, ScopedTask(state, null, 15))
        val flow = CompletionFlow(StoreFlow(mapped), StoreCompletion(store, null))
        // A collector that already failed rethrows its error instead of collecting.
        if (collector is FailedCollector) {
            throw collector.error
        }
        flow.collectTo(collector)
        return Unit
    }

    private suspend fun stage2(o: Any?): Any? {
        val store = captured1 as StoreImpl
        val scope = o as Scope
        val ack = Builders.createResultSlot()
        @Suppress("UNCHECKED_CAST")
        val message = UpdateMessage(
            captured2 as Function2<Any?, Any?, Any?>,
            ack,
            store.cache.currentState(),
            scope.coroutineContext,
        )
        val actor = store.writer
        val result = (actor.messages as MessageChannel).offer(message)
        // A closed channel rethrows its own cause when there is one, and a plain closed-send
        // exception otherwise.
        if (result is ClosedResult) {
            throw result.cause ?: ClosedSendChannelException("Channel was closed normally")
        }
        if (result is FailedResult) {
            throw IllegalStateException("Check failed.")
        }
        // The first pending message starts the consumer.
        if (((actor.pendingCount as AtomicHolder).value as AtomicInteger).getAndIncrement() == 0) {
            Builders.launchTask(actor.scope as Scope, null, null, b_2(actor, null, 15), 3)
        }
        // Suspends until the consumer completes this message's result slot, and returns that
        // result.
        return ack.awaitResult()
    }

    private suspend fun stage3(o: Any?): Any? {
        val producer = o as Producer
        val file = captured2 as File
        val listener = ChangeListener(2, file, producer)
        val parentFile = file.parentFile!!
        val path = parentFile.canonicalFile.path
        // One watcher is shared per parent directory.
        synchronized(FileWatcher.LOCK) {
            val watchers = FileWatcher.watchers
            var watcher = watchers.get(path)
            if (watcher == null) {
                watcher = FileWatcher(path)
                watchers.put(path, watcher)
            }
            val fileWatcher = watcher as FileWatcher
            fileWatcher.callbacks.add(listener)
            if (fileWatcher.callbacks.size == 1) {
                fileWatcher.startWatching()
            }
        }
        // The listener is registered before the first signal is sent, so changes made in the
        // meantime still reach it.
        val release = WatchRelease(0, path, listener)
        (producer as ProducerJob).channel.send(Unit)
        qf_2.a(producer, CloseAction(6, release))
        return Unit
    }

    private suspend fun stage4(o: Any?): Any? {
        val provider = o as LoginProvider
        val fragment = captured2 as SocialLoginFragment
        // Ordinal 0 uses an access token and ordinals 1 and 2 use an ID token. Any other ordinal
        // throws.
        val tokenType = when (provider.ordinal) {
            0 -> "access_token"
            1, 2 -> "id_token"
            else -> throw NoWhenBranchMatchedException()
        }
        val response = AuthApi.instance.login(provider, tokenType, captured1 as String?) as BaseResponse?
        if (response is LoginResponse) {
            UserSession.saveLogin(response)
            // Cached session data and its range are cleared, with -1 marking them unset, so
            // nothing from before this login is reused.
            SessionCache.cachedData = null
            SessionCache.cacheStart = -1L
            SessionCache.cacheEnd = -1L
            // Code 200 opens the welcome form and 201 opens the profile sign-up form. Any other
            // code hands off to the login task on the main runner.
            when (response.code) {
                200 -> fd_2.a(fragment.requireContext(), FormType.WELCOME_SIGN_IN)
                201 -> fd_2.a(fragment.requireContext(), FormType.SIGN_UP_PROFILE)
                else -> MainRunner.run(LoginTask(fragment, null, 1))
            }
        } else if (response is ErrorResponse) {
            MainRunner.run(ScopedTask(fragment, response, null, 16))
        }
        return Unit
    }

    private suspend fun stage5(o: Any?): Any? {
        val dataStore = (o as SettingsStore).dataStore
        val task = UiTask(captured1 as PreferenceKey?, captured2 as Long?, null, 1)
        return dataStore.update(EditTask(task, null, 1))
    }

    private suspend fun stage6(o: Any?): Any? {
        (o as MeasurementWrapper).client.register(captured1 as Uri?, captured2 as InputEvent?)
        return Unit
    }

    private suspend fun stage7(o: Any?): Any? {
        val scope = o as Scope
        val collector = captured1 as Collector
        val spec = captured2 as ChannelFlowSpec
        val context = spec.context
        // A capacity of -3 is replaced by -2 before the channel is built, while every other value,
        // including the overflow setting, passes through unchanged.
        val capacity = if (spec.capacity == -3) -2 else spec.capacity
        val start = StartMode.ATOMIC
        val block = b_2(spec, null, 26)
        val channel = of.a(capacity, 4, spec.overflow)
        val producer = ProducerJob(Builders.combineContext(scope, context), channel)
        producer.start(start, producer, block)
        ChannelEmitter.emitFrom(collector, producer, true)
        return Unit
    }

    private suspend fun stage8(o: Any?): Any? {
        val response = BaseApi.execute(ContentApi.instance, ApiCall(o as String?, 1, null), 3) as BaseResponse?
        if (response is CoverResponse) {
            MainRunner.run(
                UiTask(captured1 as ItemMenuMagazineBinding?, response, captured2 as MagazineMenu?, null, 2)
            )
        }
        return Unit
    }
}
