/* Stand-in for the Google Play services IObjectWrapper binder interface, which is not rebuilt here:
   Stub.asInterface turns a binder into an IObjectWrapper through android.os, as a binder interface
   does. */
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    /**
     * Unlike the SDK's Stub, this is not a Binder and cannot be subclassed.
     */
    final class Stub {
        private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        private Stub() {
        }

        /** Returns null for a null binder, the local object when the binder is in this process,
            and otherwise a wrapper around the remote binder. */
        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IObjectWrapper) {
                return (IObjectWrapper) local;
            }
            return () -> binder;
        }
    }
}
