/* Stand-in for the lazy-value helper the files call; hands on to kotlin-stdlib's lazy. */
package lazy;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class LazyFactory {

    private LazyFactory() {
    }

    public static LazyValue create(Function0<?> initializer) {
        return new LazyValue(LazyKt.lazy(initializer));
    }
}
