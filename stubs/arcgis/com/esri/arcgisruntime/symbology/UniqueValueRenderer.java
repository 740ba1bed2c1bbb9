// Stand-in for the ArcGIS Runtime SDK (not served here): a renderer choosing a symbol by the values
// of some fields. It keeps its field names and unique values.
package com.esri.arcgisruntime.symbology;

import java.util.ArrayList;
import java.util.List;

public class UniqueValueRenderer extends Renderer {

    private final List<String> mFieldNames = new ArrayList<>();
    private final List<UniqueValue> mUniqueValues = new ArrayList<>();

    public List<String> getFieldNames() {
        return mFieldNames;
    }

    public List<UniqueValue> getUniqueValues() {
        return mUniqueValues;
    }

    public static class UniqueValue {

        private String mDescription;
        private String mLabel;
        private Symbol mSymbol;
        private final List<Object> mValues = new ArrayList<>();

        public UniqueValue() {
        }

        public UniqueValue(String description, String label, Symbol symbol, List<Object> values) {
            mDescription = description;
            mLabel = label;
            mSymbol = symbol;
            mValues.addAll(values);
        }

        public void setSymbol(Symbol symbol) {
            mSymbol = symbol;
        }
    }
}
