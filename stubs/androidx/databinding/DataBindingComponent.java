// Stand-in for the data binding runtime's DataBindingComponent (not served here): only its type is used.
package androidx.databinding;

public interface DataBindingComponent {
}
