package androidx.databinding;

/**
 * The app's binding component. No layout binds through a component-supplied adapter, so it
 * declares nothing; DataBindingUtil's default component stays null.
 */
public interface DataBindingComponent {
}
