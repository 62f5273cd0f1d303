/*
 * A resource that is Closeable and also a lifecycle observer, so close runs when an observed
 * lifecycle reaches ON_DESTROY once the resource is registered with it.
 */
package face.model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import api.ModuleApi;

import java.io.Closeable;

public interface FaceResource extends Closeable, LifecycleObserver, ModuleApi
{
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
