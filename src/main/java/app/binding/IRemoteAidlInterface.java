/*
 * Implements the receiving side of a Binder interface with a single call, getMessage. Stub
 * registers itself under a descriptor string. Incoming transactions are then routed by code to
 * getMessage, and the result is written to the reply parcel.
 */
package app.binding;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteAidlInterface extends android.os.IInterface {

    public abstract static class Stub extends Binder implements IRemoteAidlInterface {

        public Stub() {
            this.attachInterface(this, "com.sylanor.hbgk_app.IRemoteAidlInterface");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.sylanor.hbgk_app.IRemoteAidlInterface");
                    return true;
                // Transaction code 1 first checks the caller's interface token against the
                // descriptor. It then writes a no-exception header before the string, in the order
                // the proxy side reads them back.
                case 1: //自定义的方法
                    data.enforceInterface("com.sylanor.hbgk_app.IRemoteAidlInterface");
                    String _result = getMessage();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    //自定义的方法
    public String getMessage() throws RemoteException;

}
