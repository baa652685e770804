package android.databinding;

/**
 * The app's binding component, which data binding 1.3.1 expects the app to supply. The app's
 * bindings use only static binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
