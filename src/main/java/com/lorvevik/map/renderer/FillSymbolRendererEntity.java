/*
 * Plain bean for one entry of a value-based fill style: the field value it matches, fill and
 * outline colors, and the describe and label texts for the legend.
 */
package com.lorvevik.map.renderer;

/**
 * 要素图层按字段值填充的样式：字段值、填充颜色、边线颜色(如 "#99ade03f")，以及图例的描述和标签
 */
public class FillSymbolRendererEntity {
    /**
     * Field value this style applies to, kept as text.
     */
    private String value;
    /**
     * Colors are kept as hex strings and are not parsed in this class.
     */
    private String fullColor;
    private String outLineColor;
    private String describe;
    private String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFullColor() {
        return fullColor;
    }

    public void setFullColor(String fullColor) {
        this.fullColor = fullColor;
    }

    public String getOutLineColor() {
        return outLineColor;
    }

    public void setOutLineColor(String outLineColor) {
        this.outLineColor = outLineColor;
    }

    public String getDescribe() {
        return describe;
    }

    public String getLabel() {
        return label;
    }
}
