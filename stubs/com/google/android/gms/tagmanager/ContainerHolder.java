/* Stand-in for Google Tag Manager's container holder (the older API): holds the loaded container. */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ContainerHolder implements Result {
    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder holder, String containerVersion);
    }

    private final Container container;
    private final Status status;
    private ContainerAvailableListener listener;

    ContainerHolder(Container container, Status status) { this.container = container; this.status = status; }

    public Container getContainer() { return container; }
    @Override public Status getStatus() { return status; }
    public void setContainerAvailableListener(ContainerAvailableListener l) { listener = l; }
    /** No newer container is published on this machine: the listener hears of the same one. */
    public void refresh() { if (listener != null && container != null) listener.onContainerAvailable(this, "0"); }
}
