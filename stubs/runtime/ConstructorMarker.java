/* Stand-in for the Kotlin runtime's marker type of default-argument constructors; it does nothing. */
package runtime;

public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
