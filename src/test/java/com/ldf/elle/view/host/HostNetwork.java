/*
 * Sets Robolectric's connectivity shadows so that the app sees a connected Wi-Fi network with
 * internet access. connect sets the active NetworkInfo, then attaches capabilities to the Network
 * that getActiveNetwork returns, so code reading either API sees the same connection. It changes
 * only shadow state and can be called again to restore the network.
 */
package com.ldf.elle.view.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's network, as a device connected to the internet has it: the active network is a
 * connected Wi-Fi network that reports NET_CAPABILITY_INTERNET (Robolectric's default networks
 * report none). Only Robolectric's shadows are set; the app's code is unchanged. HostRunner calls
 * it before each test; call it yourself after a test has changed the network.
 */
public final class HostNetwork {
  private HostNetwork() {}

  public static void connect() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    // The capabilities below are registered for this Network, the one the app gets when it asks
    // for the active network.
    Network active = cm.getActiveNetwork();
    NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    // VALIDATED is added with INTERNET, as a connection that has passed its check reports both.
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    shadowOf(cm).setNetworkCapabilities(active, caps);
  }
}
