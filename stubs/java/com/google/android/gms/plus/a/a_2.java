// Stand-in for Google Play services' +1 button creator interface (IPlusOneButtonCreator).
package com.google.android.gms.plus.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface a_2 extends IInterface {

    IObjectWrapper a(IObjectWrapper context, int size, int annotation, String url, int activityRequestCode)
            throws RemoteException;
}
