/*
 * Provides the binder plumbing for one IPC interface. A Stub base serves local implementations and
 * a Proxy serves remote ones, and both are tagged with the same descriptor string. Callers turn a
 * raw IBinder into the interface through asInterface.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;

import app.binder.BinderProxy;
import app.binder.BinderStub;

public interface ObjectWrapper extends IInterface {
   public static class Stub extends BinderStub implements ObjectWrapper {
      public Stub() {
         super("com.google.android.gms.dynamic.IObjectWrapper");
      }

      /**
       * A null binder gives null. A binder from the same process hands back its own local object;
       * any other binder is wrapped in a new Proxy.
       */
      public static ObjectWrapper asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return (ObjectWrapper)(localInterface instanceof ObjectWrapper ? (ObjectWrapper)localInterface : new ObjectWrapper.Stub.Proxy(binder));
         }
      }

      public static final class Proxy extends BinderProxy implements ObjectWrapper {
         public Proxy(IBinder binder) {
            super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
         }
      }
   }
}
