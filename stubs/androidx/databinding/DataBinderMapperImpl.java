/* Stand-in for the class that the Android build tool generates in an app using data binding,
   androidx.databinding.DataBinderMapperImpl; it is written by hand here because this project is
   not built by that tool. As the generated one does, it only adds the app's own root mapper,
   com.welrovan.os14.launcher.DataBinderMapperImpl, whose collectDependencies brings in the rest.
   DataBindingUtil starts its walk of the mappers here. */
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.welrovan.os14.launcher.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Always 0, unlike the generated mapper, which asks the mappers it added.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
