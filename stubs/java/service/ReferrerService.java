package service;

import android.os.Bundle;
import android.os.RemoteException;

/** Stand-in for an app-measurement SDK service type (renamed in this copy; not served and not rebuilt): the Play Store's install-referrer service. */
public interface ReferrerService {
    Bundle fetchReferrer(Bundle request) throws RemoteException;
}
