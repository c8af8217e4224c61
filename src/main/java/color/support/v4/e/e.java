package color.support.v4.e;

import android.support.v4.util.LongSparseArray;

/**
 * LongSparseArray under its obfuscated name.
 */
public class e<E> extends LongSparseArray<E> {

    /** clear */
    public void c() {
        clear();
    }

    /** put */
    public void b(long key, E value) {
        put(key, value);
    }

    /** get */
    public E a(long key) {
        return get(key);
    }

    /** size */
    public int b() {
        return size();
    }

    /** valueAt */
    public E c(int index) {
        return valueAt(index);
    }

    /** removeAt */
    public void a(int index) {
        removeAt(index);
    }
}
