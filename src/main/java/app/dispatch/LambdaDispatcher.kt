/*
 * Runs one of many small, unrelated tasks chosen by an integer. Most branches cast the stored
 * payload to the type that branch expects, then either call into it or build a value from it. The
 * selector and payload are fixed at construction and read on every call, so one instance always
 * runs the same branch, and no state is shared between branches. Results come back as Any?, with
 * Unit where a branch has nothing to return. A payload of the wrong type fails at its cast with a
 * ClassCastException.
 */
package app.dispatch

import adapters.ViewHolderFactory
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Movie
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.h_2
import androidx.lifecycle.i1_2
import androidx.lifecycle.t1_2
import androidx.lifecycle.w1
import androidx.recyclerview.widget.LinearLayoutManager
import bitmaps.BitmapConfigs
import com.google.android.gms.internal.mlkit_vision_face_bundled.gc_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.hf_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.lf_2
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.form.input.CountryInput
import com.ldf.elle.view.ui.form.input.DateInput
import com.ldf.elle.view.ui.splash.SplashActivity
import common.Conversions
import decode.DecodeJob
import decode.DecodeResult
import descriptors.ContextDescriptor
import descriptors.PolymorphicKind
import descriptors.SerialDescriptor
import descriptors.SerialDescriptorImpl
import descriptors.StructureKind
import app.feed.BaseArticleListFragment
import files.FileSystem
import files.Path
import filesystem.ClassLoaderFileSystem
import filesystem.ZipFiles
import forminput.FormInputLayout
import app.account.SwitchFunction1
import app.account.SwitchLambda
import gif.GifDecoder
import gif.GifExtras
import gif.MovieDrawable
import gif.PixelOpacity
import gifanimation.AnimationCallback
import http2.ErrorCode
import http2.Http2Connection
import imaging.ImageExtras
import imaging.RealImageLoader
import io.fenteno.storage.PLYSessionStorage
import io.fenteno.views.PLYTVLinkActivity
import io.fenteno.views.subscriptions.PLYSubscriptionsFragment
import io.fenteno.views.subscriptions.tv.PLYSubscriptionsTvFragment
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import java.util.UUID
import kotlin.jvm.functions.Function0
import loaderconfig.ImageLoaderBuilder
import memorycache.MemoryCacheBuilder
import navcore.SavedStateViewModel
import navhost.DialogFragmentNavigator
import navhost.FragmentNavigator
import navhost.NavHostFragment
import navigation.NavBackStackEntry
import navigation.NavBackStackEntryState
import navigation.NavDeepLink
import navigation.NavHostController
import app.network.LoadMoreScrollListener
import recreation.OwnerLifecycleObserver
import recreation.StateRegistryOwner
import request.ImageRequests
import home.ActionHandler
import serialization.PolymorphicSerializer
import serializers.DescriptorHashes
import serializers.ObjectSerializer
import statesaving.SavedStateProviderLambda
import utils.SavedStateErrors
import utils.SavedStateReads
import utils.SerialDescriptors
import app.view.CompatApi
import viewmodel.ViewModelProviderImpl

/**
 * Several lambda bodies merged into one [Function0]; [selector] picks the body, [payload] is its captured value.
 */
class LambdaDispatcher(
    @JvmField val selector: Int,
    @JvmField val payload: Any?,
) : Function0<Any?> {
    /**
     * Dispatches on selector alone, so each selector must be paired with the payload type its
     * branch casts to. Branch 16 ignores the payload, and branch 7 returns it with no cast.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> {
            val activity = payload as SplashActivity
            // A destroyed splash activity is skipped, so a late call opens nothing.
            if (!activity.isDestroyed) {
                activity.openMain(false)
            }
            Unit
        }
        1 -> {
            val serializer = payload as ObjectSerializer<*>
            // Builds an object-kind descriptor named kotlin.Unit with no element descriptors,
            // passing a SwitchLambda built from index 2 and the serializer as the last argument.
            SerialDescriptors.buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT, arrayOf<SerialDescriptor>(), SwitchLambda(2, serializer))
        }
        2 -> {
            (payload as h_2).m = null
            Unit
        }
        3 -> {
            i1_2.g(payload as w1)
        }
        4 -> {
            PLYTVLinkActivity.j(payload as PLYTVLinkActivity)
        }
        5 -> {
            // Builds the list of roots to search: directory roots first, then one zip file system
            // for each jar that carries a manifest.
            val resourceFileSystem = payload as ClassLoaderFileSystem
            val classLoader = resourceFileSystem.classLoader
            val systemFileSystem = resourceFileSystem.systemFileSystem
            // Directory roots on the class path
            val fileRoots = ArrayList<Pair<FileSystem, Path>>()
            // Only file: URLs among the resources for the empty name are kept, each converted to a
            // path on the system file system. Any other protocol yields null and is dropped.
            for (url in Collections.list(classLoader.getResources(""))) {
                val root = if (url.protocol != "file") {
                    null
                } else {
                    systemFileSystem to Conversions.toPath(File(url.toURI()))
                }
                if (root != null) {
                    fileRoots.add(root)
                }
            }
            // Jar roots, found through the manifest each jar carries
            val jarRoots = ArrayList<Pair<FileSystem, Path>>()
            for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                val urlString = url.toString()
                // For jar:file:/libs/a.jar!/META-INF/MANIFEST.MF, index is the position of the
                // last '!', and substring(4, index) drops the leading "jar:" to leave
                // file:/libs/a.jar. A URL not starting with jar:file:, or one with no '!', gets -1
                // and is skipped.
                val index = if (urlString.startsWith("jar:file:", false)) urlString.lastIndexOf("!") else -1
                val root = if (index != -1) {
                    val zipFileSystem = ZipFiles.openZip(
                        Conversions.toPath(File(URI.create(urlString.substring(4, index)))),
                        systemFileSystem,
                        SwitchFunction1(3),
                    )
                    // Each jar is paired with the shared ROOT path, while each directory root
                    // carries its own path.
                    zipFileSystem to ClassLoaderFileSystem.ROOT
                } else {
                    null
                }
                if (root != null) {
                    jarRoots.add(root)
                }
            }
            // Directory roots come before jar roots, each group in the class loader's enumeration
            // order.
            fileRoots + jarRoots
        }
        6 -> {
            val fragment = payload as BaseArticleListFragment
            // A missing RecyclerView, or a layout manager that is not a LinearLayoutManager,
            // yields null instead of a listener.
            val manager = fragment.recyclerView?.getLayoutManager() as? LinearLayoutManager
            if (manager != null) {
                LoadMoreScrollListener().apply {
                    layoutManager = manager
                    onLoadMore = ViewHolderFactory(4, fragment)
                }
            } else {
                null
            }
        }
        7 -> {
            payload
        }
        8 -> {
            // The cast only checks that the payload is a List, then returns the same object.
            payload as List<*>
        }
        9 -> {
            PLYSessionStorage.a(payload as PLYSessionStorage)
        }
        10 -> {
            PLYSubscriptionsFragment.T(payload as PLYSubscriptionsFragment)
        }
        11 -> {
            PLYSubscriptionsTvFragment.O(payload as PLYSubscriptionsTvFragment)
        }
        12 -> {
            val backStackEntry = (payload as NavBackStackEntry).impl
            // The checks run in this order: an unattached saved-state registry fails first, and
            // only an attached entry is then checked for a DESTROYED lifecycle.
            if (!backStackEntry.savedStateRegistryAttached) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
            }
            if (backStackEntry.lifecycleRegistry.state == Lifecycle.State.DESTROYED) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
            }
            // Reading defaultFactoryLazy.value creates the entry's default factory on first use,
            // and the provider is built from the entry and that factory.
            val provider = Conversions.createViewModelProvider(backStackEntry.entry, backStackEntry.defaultFactoryLazy.value as t1_2)
            val modelClass = SavedStateViewModel::class
            val providerImpl = provider.a as ViewModelProviderImpl
            val canonicalName = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The lookup key is the default-key prefix plus the class's qualified name, e.g.
            // androidx.lifecycle.ViewModelProvider.DefaultKey:navcore.SavedStateViewModel. Every
            // call therefore asks for the same key.
            val stateHandle = (providerImpl.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".plus(canonicalName)) as SavedStateViewModel).handle
            stateHandle
        }
        13 -> {
            lf_2.d(payload as Pair<*, *>)
        }
        14 -> {
            val builderSource = payload as ImageLoaderBuilder
            val memoryCacheBuilder = MemoryCacheBuilder()
            val context = builderSource.context as Context
            // maxSizePercent receives 0.2, or 0.15 on a low-RAM device. Any exception while
            // reading ActivityManager, including the !! on a null service, keeps 0.2.
            var percent = 0.2
            try {
                val systemService = context.getSystemService(ActivityManager::class.java)!!
                if (systemService.isLowRamDevice) {
                    percent = 0.15
                }
            } catch (e: Exception) {
                // Keep the default percentage
            }
            memoryCacheBuilder.maxSizePercent(percent, context)
            memoryCacheBuilder.build()
        }
        15 -> {
            DecodeJob.execute(payload as DecodeJob)
        }
        16 -> {
            // Returns a fresh random UUID string on every call.
            UUID.randomUUID().toString()
        }
        17 -> {
            val fragment = payload as NavHostFragment
            // The fragment must be attached, because its context backs the controller, the two
            // navigators and the class loader used for restored state.
            val context = fragment.context
                ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
            val navController = NavHostController(context)
            val controllerImpl = navController.impl
            val lifecycleObserver = controllerImpl.lifecycleObserver
            val navigatorProvider = controllerImpl.navigatorProvider
            // Moves the lifecycle observer from any previous owner to this fragment. When the
            // fragment already owns it, nothing changes, so the observer is not added twice.
            if (fragment != controllerImpl.lifecycleOwner) {
                controllerImpl.lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
                controllerImpl.lifecycleOwner = fragment
                fragment.lifecycle.addObserver(lifecycleObserver)
            }
            val viewModelStore = fragment.viewModelStore
            // The view model is replaced from the fragment's store only while the back queue is
            // empty. Replacing it with entries already queued throws.
            if (controllerImpl.viewModel != gc_2.a(viewModelStore)) {
                if (!controllerImpl.backQueue.isEmpty()) {
                    throw IllegalStateException("ViewModelStore should be set before setGraph call")
                }
                controllerImpl.viewModel = gc_2.a(viewModelStore)
            }
            navigatorProvider.addNavigator(DialogFragmentNavigator(fragment.requireContext(), fragment.childFragmentManager))
            val dialogContext = fragment.requireContext()
            val childFragmentManager = fragment.childFragmentManager
            val id = fragment.id
            // A fragment id of 0 or -1 hosts destinations in R.id.nav_host_fragment_container. Any
            // other id is used as the container itself.
            val containerId = if (id == 0 || id == -1) R.id.nav_host_fragment_container else id
            navigatorProvider.addNavigator(FragmentNavigator(dialogContext, childFragmentManager, containerId))
            // The restored bundle is consumed once. When it is present, it refills navigator
            // state, the back stack, the saved back-stack maps and the deep-link flag before any
            // graph is set below. A null bundle skips all of this.
            val savedState = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
            if (savedState != null) {
                savedState.classLoader = context.classLoader
                val backStackStates = controllerImpl.backStackStates
                // A present key whose value is null goes to SavedStateErrors.keyOrValueNotFound.
                // An absent key gives null.
                controllerImpl.navigatorStateToRestore = if (savedState.containsKey("android-support-nav:controller:navigatorState")) {
                    savedState.getBundle("android-support-nav:controller:navigatorState")
                        ?: SavedStateErrors.keyOrValueNotFound("android-support-nav:controller:navigatorState")
                } else {
                    null
                }
                controllerImpl.backStackToRestore = if (savedState.containsKey("android-support-nav:controller:backStack")) {
                    SavedStateReads.getSavedStateList(savedState, "android-support-nav:controller:backStack").toTypedArray()
                } else {
                    null
                }
                // Cleared before refilling, so states held before the restore never mix with
                // restored ones.
                backStackStates.clear()
                if (savedState.containsKey("android-support-nav:controller:backStackDestIds")
                    && savedState.containsKey("android-support-nav:controller:backStackIds")
                ) {
                    val destIds = savedState.getIntArray("android-support-nav:controller:backStackDestIds")
                        ?: SavedStateErrors.keyOrValueNotFound("android-support-nav:controller:backStackDestIds")
                    val backStackIds = savedState.getStringArrayList("android-support-nav:controller:backStackIds")
                        ?: SavedStateErrors.keyOrValueNotFound("android-support-nav:controller:backStackIds")
                    // Dest ids and back-stack ids are paired by position, and an empty string is
                    // stored as null. For example, destIds [5, 7] with ids ["a", ""] give 5 -> "a"
                    // and 7 -> null.
                    var index = 0
                    for (destId in destIds) {
                        controllerImpl.backStackMap[destId] = if (backStackIds[index] != "") backStackIds[index] else null
                        index++
                    }
                }
                if (savedState.containsKey("android-support-nav:controller:backStackStates")) {
                    val stateIds = savedState.getStringArrayList("android-support-nav:controller:backStackStates")
                        ?: SavedStateErrors.keyOrValueNotFound("android-support-nav:controller:backStackStates")
                    // Each listed id is read from its own prefixed key. An id whose key is absent
                    // is skipped and gets no deque.
                    for (stateId in stateIds) {
                        val key = "android-support-nav:controller:backStackStates:$stateId"
                        if (savedState.containsKey(key)) {
                            val states = SavedStateReads.getSavedStateList(savedState, "android-support-nav:controller:backStackStates:$stateId")
                            // addLast keeps the saved order of entries within each deque.
                            val entryStates = ArrayDeque<NavBackStackEntryState>(states.size)
                            for (state in states) {
                                entryStates.addLast(NavBackStackEntryState(state))
                            }
                            backStackStates[stateId] = entryStates
                        }
                    }
                }
                val deepLinkHandled = savedState.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                // Null when the key was never saved
                val restoredDeepLinkHandled: Boolean? =
                    if (!deepLinkHandled && savedState.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                        null
                    } else {
                        deepLinkHandled
                    }
                navController.deepLinkHandled = restoredDeepLinkHandled ?: false
            }
            // Registered under the same key that was just consumed, so what is saved next is what
            // the branch reads on the following restore.
            fragment.savedStateRegistry.registerSavedStateProvider(
                "android-support-nav:fragment:navControllerState",
                SavedStateProviderLambda(1, navController),
            )
            // A restored graph id overwrites fragment.graphId before it is read below.
            val graphIdState = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:graphId")
            if (graphIdState != null) {
                fragment.graphId = graphIdState.getInt("android-support-nav:fragment:graphId")
            }
            fragment.savedStateRegistry.registerSavedStateProvider(
                "android-support-nav:fragment:graphId",
                SavedStateProviderLambda(2, fragment),
            )
            val graphId = fragment.graphId
            val navInflater = navController.navInflaterLazy
            // A nonzero graphId wins and is inflated without start arguments. Only when it is 0
            // are the fragment arguments read, and that path also passes startDestinationArgs.
            if (graphId != 0) {
                controllerImpl.setGraph(navInflater.value.inflate(graphId), null)
            } else {
                val arguments = fragment.arguments
                val argumentGraphId = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                val startDestinationArgs = arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                // With no id from either source, no graph is set and the controller is returned
                // without one.
                if (argumentGraphId != 0) {
                    controllerImpl.setGraph(navInflater.value.inflate(argumentGraphId), startDestinationArgs)
                }
            }
            navController
        }
        18 -> {
            // Builds a deep link from the payload string, passing null for the other two
            // constructor arguments.
            NavDeepLink(payload as String, null, null)
        }
        19 -> {
            (payload as CountryInput).inputLayout?.notifyChanged()
            Unit
        }
        20 -> {
            (payload as DateInput).inputLayout?.notifyChanged()
            Unit
        }
        21 -> {
            val inputView = payload as FormInputLayout
            // The view's context must be an Activity, or the cast throws. The keyboard is hidden
            // before the edit text loses focus.
            CompatApi.hideKeyboard(inputView.context as Activity)
            inputView.getEditText().clearFocus()
            Unit
        }
        22 -> {
            val decoder = payload as GifDecoder
            val data = decoder.source
            val options = decoder.options
            val source = hf_2.a(data, true)
            // use closes the source after decoding, including when decodeStream throws.
            val decodeStream = source.use { Movie.decodeStream(it.source().inputStream()) }
            // A null movie, or one whose width or height is zero or negative, counts as a failed
            // decode.
            if (decodeStream == null || decodeStream.width() <= 0 || decodeStream.height() <= 0) {
                throw IllegalStateException("Failed to decode GIF.")
            }
            // Config choice: an opaque movie with ALLOW_RGB_565 set uses RGB_565. Otherwise a
            // hardware config in the options becomes ARGB_8888. Any other case uses the
            // BITMAP_CONFIG extra, which may be null.
            val drawable = MovieDrawable(decodeStream, (if (decodeStream.isOpaque && (ImageExtras.getExtra(options, ImageRequests.ALLOW_RGB_565) as Boolean)) {
                Bitmap.Config.RGB_565
            } else if (BitmapConfigs.isHardware(ImageRequests.bitmapConfig(options))) {
                Bitmap.Config.ARGB_8888
            } else {
                ImageExtras.getExtra(options, ImageRequests.BITMAP_CONFIG) as Bitmap.Config?
            }), options.scale)
            // A repeat count of -2 leaves the drawable's own repeatCount untouched. Values of -1
            // or more are stored, and anything below -1 throws IllegalArgumentException.
            if ((ImageExtras.getExtra(options, GifExtras.REPEAT_COUNT) as Number).toInt() != -2) {
                drawable.repeatCount = (ImageExtras.getExtra(options, GifExtras.REPEAT_COUNT) as Number).toInt().also {
                    if (it < -1) {
                        throw IllegalArgumentException("Invalid repeatCount: $it")
                    }
                }
            }
            val onStart = ImageExtras.getExtra(options, GifExtras.ANIMATION_START_CALLBACK) as Function0<*>?
            val onEnd = ImageExtras.getExtra(options, GifExtras.ANIMATION_END_CALLBACK) as Function0<*>?
            if (onStart != null || onEnd != null) {
                drawable.callbacks.add(AnimationCallback(onStart, onEnd))
            }
            if (ImageExtras.getExtra(options, GifExtras.ANIMATED_TRANSFORMATION) != null) {
                throw ClassCastException()
            }
            drawable.animatedTransformation = null
            drawable.pixelOpacity = PixelOpacity.UNCHANGED
            drawable.pictureDirty = false
            // invalidateSelf runs after the transformation, opacity and dirty flag are reset, so
            // the next draw uses those values.
            drawable.invalidateSelf()
            // The drawable is wrapped as an image and returned with false as the result's second
            // argument.
            DecodeResult(ImageExtras.asImage(drawable), false)
        }
        // Returns an iterator over the array's elements in index order.
        23 -> {
            (payload as Array<Any?>).iterator()
        }
        24 -> {
            val connection = payload as Http2Connection
            try {
                // An IOException while writing the ping closes the connection, with PROTOCOL_ERROR
                // as both error codes and the exception passed along. The branch returns Unit
                // either way.
                connection.writer.ping(2, 0, false)
            } catch (e: IOException) {
                connection.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
            }
            Unit
        }
        25 -> {
            (payload as RealImageLoader).options.diskCacheLazy.value
        }
        26 -> {
            val serializer = payload as PolymorphicSerializer<*>
            // Builds an open polymorphic descriptor with no element descriptors, then wraps it in
            // a ContextDescriptor together with the serializer's base class.
            val descriptor = SerialDescriptors.buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic",
                PolymorphicKind.OPEN,
                arrayOf<SerialDescriptor>(),
                ActionHandler(0, serializer),
            )
            ContextDescriptor(descriptor, serializer.baseClass)
        }
        27 -> {
            val descriptor = payload as SerialDescriptorImpl
            // The hash combines the descriptor with its type parameter descriptors.
            DescriptorHashes.hashCodeImpl(descriptor, descriptor.typeParametersDescriptors)
        }
        else -> {
            // Every selector not matched above lands here, including negatives, so the payload
            // must be a StateRegistryOwner. Each call adds a new OwnerLifecycleObserver, so
            // invoking it twice registers two observers.
            val owner = payload as StateRegistryOwner
            owner.lifecycle.addObserver(OwnerLifecycleObserver(0, owner))
            Unit
        }
    }
}
