/*
 * Returns a button View built by a remotely loaded creator, and falls back to a local view
 * whenever anything on that path throws. getRemoteCreator turns the binder into an a_2: it uses
 * the in-process object when queryLocalInterface returns one, and otherwise wraps the binder in
 * the b proxy.
 */
package com.google.android.gms.plus.a;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.RemoteCreator;

public final class c extends RemoteCreator
{
  private static final c a = new c();

  private c()
  {
    super("com.google.android.gms.plus.plusone.PlusOneButtonCreatorImpl");
  }

  public static View a(Context context, int i, int j, String url, int k)
  {
    try
    {
      // A null url throws here and is caught below, so a null url always yields the fallback view.
      if (url == null)
        throw new NullPointerException();

      a_2 buttonCreator = (a_2) a.getRemoteCreatorInstance(context);

      return (View) ObjectWrapper.unwrap(buttonCreator.a(ObjectWrapper.wrap(context), i, j, url, k));
    }
    catch (Exception e)
    {
    }
    // The fallback uses only context and i; j, url and k are dropped.
    return new com.google.android.gms.plus.a_2(context, i);
  }

  @Override
  protected final Object getRemoteCreator(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
    if ((localInterface instanceof a_2))
      return (a_2)localInterface;
    return new b(binder);
  }
}
