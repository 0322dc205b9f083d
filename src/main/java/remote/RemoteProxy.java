/*
 * The one call on the remote side, which returns text and may fail with RemoteException.
 */
package remote;

import android.os.RemoteException;

/**
 * The remote object's proxy; getText makes the remote call.
 */
public interface RemoteProxy extends RemoteBinder {
    String getText() throws RemoteException;
}
