// Stand-in for Google Play services' local +1 button: a plain button that reads "+1".
package com.google.android.gms.plus;

import android.content.Context;
import android.widget.Button;

public class a_2 extends Button {

    /** The size is not used: the plain button has one look. */
    public a_2(Context context, int size) {
        super(context);
        setText("+1");
    }
}
