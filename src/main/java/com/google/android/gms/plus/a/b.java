/*
 * Client-side proxy for a button-creation call over an IBinder: arguments are written into a
 * Parcel and sent with a(1, data), and the binder read from the reply is returned as an
 * IObjectWrapper.
 */
package com.google.android.gms.plus.a;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.bfw;
import com.google.android.gms.internal.bfy;

/**
 * Clase usada para construir el boton
 */
public final class b extends bfw
  implements a_2
{
  b(IBinder binder)
  {
    super(binder, "com.google.android.gms.plus.internal.IPlusOneButtonCreator");
  }

  @Override
  public final IObjectWrapper a(IObjectWrapper wrapper, int i, int j, String url, int k)
  {
    Parcel data = t();
    // The write order (wrapper, i, j, url, k) must match the order in which the receiving side
    // reads the arguments.
    bfy.a(data, wrapper);
    data.writeInt(i);
    data.writeInt(j);
    data.writeString(url);
    data.writeInt(k);
    Parcel reply = a(1, data);
    wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return wrapper;
  }
}
