package color.support.v4.e;

import android.support.v4.util.ArrayMap;

/**
 * ArrayMap under its obfuscated name, with the index methods named as the library calls them.
 */
public class a<K, V> extends ArrayMap<K, V> {

    /** indexOfKey */
    public int a(Object key) {
        return indexOfKey(key);
    }

    /** keyAt */
    public K b(int index) {
        return keyAt(index);
    }

    /** valueAt */
    public V c(int index) {
        return valueAt(index);
    }

    /** removeAt */
    public V d(int index) {
        return removeAt(index);
    }
}
