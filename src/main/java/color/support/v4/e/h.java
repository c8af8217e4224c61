package color.support.v4.e;

import android.support.v4.util.Pools;

/**
 * Pools under its obfuscated name: {@link a} is Pool, {@link b} is SimplePool.
 */
public final class h {

    private h() {
    }

    public interface a<T> {
        /** acquire */
        T a();

        /** release */
        boolean a(T instance);
    }

    public static class b<T> implements a<T> {
        private final Pools.SimplePool<T> pool;

        public b(int maxPoolSize) {
            pool = new Pools.SimplePool<>(maxPoolSize);
        }

        @Override
        public T a() {
            return pool.acquire();
        }

        @Override
        public boolean a(T instance) {
            return pool.release(instance);
        }
    }
}
