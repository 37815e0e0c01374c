/*
 * Written as the Java that aidl generates from:
 * interface LockScreenInterface {
 *     void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);
 *     void lockScreen();
 *     void unlockScreen();
 * }
 */
package com.android.launcher3;

public interface LockScreenInterface extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements com.android.launcher3.LockScreenInterface {
        private static final java.lang.String DESCRIPTOR = "com.android.launcher3.LockScreenInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.android.launcher3.LockScreenInterface asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.android.launcher3.LockScreenInterface) {
                return (com.android.launcher3.LockScreenInterface) iin;
            }
            return new com.android.launcher3.LockScreenInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    this.basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_lockScreen:
                    data.enforceInterface(DESCRIPTOR);
                    this.lockScreen();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unlockScreen:
                    data.enforceInterface(DESCRIPTOR);
                    this.unlockScreen();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements com.android.launcher3.LockScreenInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(anInt);
                data.writeLong(aLong);
                data.writeInt(aBoolean ? 1 : 0);
                data.writeFloat(aFloat);
                data.writeDouble(aDouble);
                data.writeString(aString);
                call(TRANSACTION_basicTypes, data);
            }

            @Override
            public void lockScreen() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_lockScreen, data);
            }

            @Override
            public void unlockScreen() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_unlockScreen, data);
            }

            private void call(int code, android.os.Parcel data) throws android.os.RemoteException {
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_basicTypes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_lockScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unlockScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException;

    public void lockScreen() throws android.os.RemoteException;

    public void unlockScreen() throws android.os.RemoteException;
}
