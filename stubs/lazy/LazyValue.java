/* Stand-in for the lazy-value helper the files call: a value computed once, on first use. */
package lazy;

import kotlin.Lazy;

public final class LazyValue {

    private final Lazy<?> lazy;

    LazyValue(Lazy<?> lazy) {
        this.lazy = lazy;
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
