/* Stand-in for the AndroidX data binding runtime's DataBinderMapper, which no registry serves in a
   usable jar: the contract each module's mapper fulfils. DataBindingUtil asks the app's mappers
   through it. */
package androidx.databinding;

import android.view.View;

import java.util.List;

public abstract class DataBinderMapper {

    /** Mappers of the modules this one depends on; DataBindingUtil asks them too. */
    public abstract List<DataBinderMapper> collectDependencies();

    /** The binding for a layout with one root view, or null if this mapper does not know layoutId. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /** The binding for a layout with several root views (a merge layout), or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    /** The layout id for a root tag "layout/<name>_0", or 0 if this mapper does not know it. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR id, or null. */
    public abstract String convertBrIdToString(int id);
}
