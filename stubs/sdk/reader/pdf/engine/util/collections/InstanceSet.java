// Stand-in: the older PDF reader SDK's set of live instances (not served), which
// com/evdarix/lib/pdfreader/ui/articles/ArticleWebView keeps its web views in: adding, removing and
// iterating; it holds them weakly, so a view nobody else holds drops out.
package sdk.reader.pdf.engine.util.collections;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class InstanceSet<T> extends AbstractSet<T> {
    private final Set<T> instances = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public synchronized boolean add(T instance) {
        return instances.add(instance);
    }

    @Override
    public synchronized boolean remove(Object instance) {
        return instances.remove(instance);
    }

    /** Iterates over a copy, so an instance may add or remove itself meanwhile. */
    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayList<>(instances).iterator();
    }

    @Override
    public synchronized int size() {
        return instances.size();
    }
}
