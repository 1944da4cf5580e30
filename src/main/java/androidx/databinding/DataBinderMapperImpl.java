/*
 * Resolves layout ids and root tags for the one binding class the app has. A view inflated from
 * activity_capture_personal gets an ActivityCapturePersonalBindingImpl, and any other layout id
 * gets null. getLayoutId does the reverse lookup, from tag to layout, and returns 0 for an unknown
 * tag.
 */
package androidx.databinding;

import android.view.View;

import com.dorritor.ja.catalogue.R;
import com.dorritor.ja.catalogue.databinding.ActivityCapturePersonalBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * Maps the app's data-binding layouts to their binding classes; DataBindingUtil loads it by this
 * name. The layout's root carries the tag "layout/activity_capture_personal_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG = "layout/activity_capture_personal_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.activity_capture_personal) {
            return null;
        }
        // The root's tag is checked before binding. A missing or different tag throws instead of
        // returning null.
        if (!TAG.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for activity_capture_personal is invalid. Received: " + view.getTag());
        }
        return new ActivityCapturePersonalBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several roots are not mapped, so this always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG.equals(tag) ? R.layout.activity_capture_personal : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
