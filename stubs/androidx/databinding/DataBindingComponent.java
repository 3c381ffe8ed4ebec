/* Replacement for the interface that the data-binding compiler (not served) generates for each app; this app binds no adapters. */
package androidx.databinding;

public interface DataBindingComponent {
}
