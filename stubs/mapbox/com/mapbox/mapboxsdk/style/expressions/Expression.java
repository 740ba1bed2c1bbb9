// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a style expression, kept as its
// operator and arguments.
package com.mapbox.mapboxsdk.style.expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Expression {
    private final String mOperator;
    private final Object[] mArguments;

    public Expression(String operator, Object... arguments) {
        mOperator = operator;
        mArguments = arguments;
    }

    public static Expression color(int color) {
        return new Expression("to-color", color);
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    /**
     * ["match", input, label1, output1, ..., fallback]
     */
    public static Expression match(Expression input, Expression defaultOutput, Stop... stops) {
        List<Object> arguments = new ArrayList<>();
        arguments.add(input);
        for (Stop stop : stops) {
            arguments.add(stop.mInput);
            arguments.add(stop.mOutput);
        }
        arguments.add(defaultOutput);
        return new Expression("match", arguments.toArray());
    }

    public static Stop stop(Object input, Object output) {
        return new Stop(input, output);
    }

    @Override
    public String toString() {
        // Arguments print inside their own brackets, so get("name") gives ["get", [name]], whereas
        // the SDK lists each argument directly after the operator.
        return "[\"" + mOperator + "\", " + Arrays.deepToString(mArguments) + "]";
    }

    public static class Stop {
        private final Object mInput;
        private final Object mOutput;

        public Stop(Object input, Object output) {
            mInput = input;
            mOutput = output;
        }
    }
}
