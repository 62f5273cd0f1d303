package ads;

public abstract class BitmapCacheHolder{

    /**
     * With a 256 MB heap limit, the cache gets 65536 KB.
     */
    public static final BitmapCache bitmapCache;

    static {
        // a quarter of the maximum heap, counted in kilobytes
        bitmapCache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 4 / 1024));
    }
}
