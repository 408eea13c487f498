/* Stand-in for the AndroidX data binding runtime's DataBindingComponent, which no registry serves
   in a usable jar: a marker type only. The project's bindings merely pass it along (always null). */
package androidx.databinding;

public interface DataBindingComponent {
}
