/*
 * Lifecycle observer whose behavior depends on an integer kind and acts on a shared
 * MultiKindHolder. Kind 0 clears the holder's third slot on destroy. Any other kind, on create,
 * starts observing the fragment's view lifecycle owner LiveData through a wrapped callback. The
 * remaining lifecycle events do nothing for every kind.
 */
package lifecycle;

import app.account.ObserverWrapper;
import app.account.SwitchLambda;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.multikind.MultiKindHolder;

public final class FragmentLifecycleObserver implements DefaultLifecycleObserver {
    public final int kind;
    public final MultiKindHolder owner;

    public FragmentLifecycleObserver(MultiKindHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        switch (this.kind) {
            case 0:
                return;
            default: {
                MultiKindHolder holder = this.owner;
                // holder.first must be a Fragment or the cast fails; observing with the fragment
                // as owner ties the observation to the fragment's lifecycle.
                Fragment fragment = (Fragment) holder.first;
                // SwitchLambda kind 12 and ObserverWrapper kind 3 select their behaviors, and the
                // same holder is passed on to the lambda.
                fragment.getViewLifecycleOwnerLiveData().observe(fragment, new ObserverWrapper(new SwitchLambda(12, holder), 3));
            }
        }
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        switch (this.kind) {
            case 0:
                // No break follows, but this is the last statement, so control simply leaves the
                // switch.
                this.owner.third = null;
        }
    }
}
