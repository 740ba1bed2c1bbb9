/*
 * Signature drawing view that adds nothing to SignaturePad and exposes only the constructor used
 * for XML inflation.
 */
package com.lorvevik.ui.widget.signature;

import android.content.Context;
import android.util.AttributeSet;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class CustomSignatureView extends SignaturePad {

    public CustomSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
