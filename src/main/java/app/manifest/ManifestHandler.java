/*
 * SAX handler that turns each "product" element into a ContentEntry and records it in the store.
 * Each entry's location is resolved against the owner's base Uri, and every entry shares the
 * store's key pair. counts tracks how many elements of each local name are open, rising in
 * startElement and falling in endElement.
 */
package app.manifest;

import android.net.Uri;
import android.util.Log;

import serializer.ComponentContainer;

import java.util.ArrayList;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ManifestHandler extends DefaultHandler {
    public final ComponentContainer store;

    // Number of currently open elements per local name.
    public final Hashtable counts = new Hashtable();

    public ManifestHandler(ComponentContainer store) {
        this.store = store;
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) {
        this.counts.put(localName, this.counts.containsKey(localName) ? ((Integer) this.counts.get(localName)).intValue() + 1 : 1);
        if (localName.equals("product")) {
            Log.d("MLFoundation", "ContentManifest() -> product " + attributes.getValue("", "href"));
            ComponentContainer store = this.store;
            ComponentContainer owner = (ComponentContainer) store.owner;
            String href = attributes.getValue("", "href");
            String readername = attributes.getValue("", "readername");
            String readerversion = attributes.getValue("", "readerversion");
            String type = attributes.getValue("", "type");
            boolean out = (attributes.getValue("", "encrypted") == null || attributes.getValue("", "encrypted").equals("0") || attributes.getValue("", "encrypted").isEmpty() || !attributes.getValue("", "encrypted").equals("false")) ? false : true;
            String path = attributes.getValue("", "key");
            // Every entry holds the same key pair object from the store.
            MultiCallback key = (MultiCallback) store.keys;
            String title = attributes.getValue("", "title");
            String subtitle = attributes.getValue("", "subtitle");
            ContentEntry entry =
                new ContentEntry();
            // -1 tells ContentEntry.openStream that no driver exists yet.
            entry.driverId = -1;
            entry.owner = owner;
            // The href is appended to the owner's base Uri, while the key attribute stays a bare
            // name that openStream resolves later.
            entry.uri = Uri.withAppendedPath((Uri) owner.base, href);
            entry.path = path;
            entry.key = key;
            // The finished entry is added to the list and to the href table. A repeated href keeps
            // both entries in the list but only the later one in the table, and Hashtable rejects
            // a null href.
            entry.title = title;
            ((ArrayList) store.entries).add(entry);
            ((Hashtable) store.entriesByHref).put(href, entry);

        }
    }

    @Override
    public final void endElement(String uri, String localName, String name) {
        if (this.counts.containsKey(localName)) {
            // Example: two nested a elements leave a count of 2; the first end stores 1, the
            // second removes the name. Names never counted are ignored.
            if (((Integer) this.counts.get(localName)).intValue() <= 1) {
                this.counts.remove(localName);
            } else {
                this.counts.put(localName, ((Integer) this.counts.get(localName)).intValue() - 1);
            }
        }
    }
}
