package com.lorvevik.picc.main;

/**
 * One segment of a cubic spline: a + b*u + c*u^2 + d*u^3 for u from 0 to 1.
 */
public class Cubic {

    private float a;
    private float b;
    /**
     * u runs from 0 to 1, so eval(0) is a and eval(1) is a + b + c + d.
     */
    private float c;
    private float d;

    public Cubic(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /**
     * The value at u, by Horner's rule.
     */
    public float eval(float u) {
        // Example: a=1, b=2, c=3, d=4 and u=0.5 give ((4*0.5+3)*0.5+2)*0.5+1 = 3.25.
        return ((d * u + c) * u + b) * u + a;
    }
}
