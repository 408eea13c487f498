/* Stand-in for the AndroidX data binding runtime's DataBindingUtil, which no registry serves in a
   usable jar. It inflates a layout, then asks the app's binder mappers for the binding that the
   root's tag "layout/<name>_0" names: the generated root mapper DataBinderMapperImpl, the app's
   mapper it adds and, recursively, every mapper their collectDependencies return (each class
   once). The first binding a mapper returns wins; null means no mapper knows the layout. */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataBindingUtil {

    private DataBindingUtil() {
    }

    private static final class Mappers {
        static final List<DataBinderMapper> ALL = new ArrayList<>();

        static {
            add(new DataBinderMapperImpl(), new HashSet<>());
        }

        /** Adds mapper, then its dependencies depth first, skipping classes already added. */
        private static void add(DataBinderMapper mapper, Set<Class<?>> seen) {
            if (!seen.add(mapper.getClass())) {
                return;
            }
            ALL.add(mapper);
            List<DataBinderMapper> dependencies = mapper.collectDependencies();
            if (dependencies != null) {
                for (DataBinderMapper dependency : dependencies) {
                    add(dependency, seen);
                }
            }
        }
    }

    /**
     * Inflates layoutId into parent (attached when attachToParent) and returns its binding, or
     * null if no mapper knows it. When attached, the binding is that of the views the layout added.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        boolean attached = parent != null && attachToParent;
        int childrenBefore = attached ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attached) {
            return bindChildren(parent, childrenBefore);
        }
        return bind(view);
    }

    /** Sets layoutId as the activity's content and returns its binding, or null. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindChildren(content, 0);
    }

    /** The binding of the children of parent from index start on: one root, or several. */
    private static <T extends ViewDataBinding> T bindChildren(ViewGroup parent, int start) {
        int added = parent.getChildCount() - start;
        if (added <= 0) {
            return null;
        }
        if (added == 1) {
            return bind(parent.getChildAt(start));
        }
        View[] roots = new View[added];
        for (int i = 0; i < added; i++) {
            roots[i] = parent.getChildAt(start + i);
        }
        return bind(roots);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root) {
        // The layout is found from the root's tag, not from the layoutId given. A root without a
        // string tag gives null here, where the real runtime throws.
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            return null;
        }
        for (DataBinderMapper mapper : Mappers.ALL) {
            int layoutId = mapper.getLayoutId((String) tag);
            if (layoutId != 0) {
                ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
                if (binding != null) {
                    return (T) binding;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View[] roots) {
        Object tag = roots[0].getTag();
        if (!(tag instanceof String)) {
            return null;
        }
        for (DataBinderMapper mapper : Mappers.ALL) {
            int layoutId = mapper.getLayoutId((String) tag);
            if (layoutId != 0) {
                ViewDataBinding binding = mapper.getDataBinder(null, roots, layoutId);
                if (binding != null) {
                    return (T) binding;
                }
            }
        }
        return null;
    }
}
