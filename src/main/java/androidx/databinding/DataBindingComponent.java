package androidx.databinding;

/** The app's binding component: it has no binding adapters, so no members. */
public interface DataBindingComponent {
}
