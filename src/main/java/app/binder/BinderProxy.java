package app.binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The remote end of a binder interface: wraps the other process's binder.
 */
public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped remote binder, not this object.
        return remote;
    }
}
