// Stand-in for Google Play services' parcel helper: writes an interface as a strong binder.
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.Parcel;

public final class bfy {

    private bfy() {
    }

    /** Writes the interface's binder, or null, as a strong binder. */
    public static void a(Parcel parcel, IInterface iface) {
        parcel.writeStrongBinder(iface == null ? null : iface.asBinder());
    }
}
