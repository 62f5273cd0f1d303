// Stand-in for the paywall SDK's event property "url" (io.fenteno.network.UrlProperty), absent from
// the copy: the address an event concerns (a web page a paywall opened), serialised by Moshi.
package io.fenteno.network;

public final class UrlProperty {
    public final String url;

    public UrlProperty(String url) {
        this.url = url;
    }
}
