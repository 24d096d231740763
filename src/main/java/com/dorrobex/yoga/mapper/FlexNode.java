/*
 * The default methods turn each named flex setter into one entry in the node's maps, so an
 * implementer supplies only the two maps. Integer enums and plain numbers go into the numeric map.
 * Lengths written as text, percentages and auto go into the string map, sometimes under the same
 * key as a numeric entry. The getters read the numeric map and return a fixed fallback when a key
 * is absent.
 */
package com.dorrobex.yoga.mapper;

import java.util.Map;

// The flex properties of a view, kept by name: numbers in one map, lengths given as text in the other.
// There is no flex layout engine here to read them; the container lays its children out in a plain column.
public interface FlexNode {
    Map<String, Float> getNumericAttributes();

    Map<String, String> getStringAttributes();

    /**
     * This replaces any earlier number for the name and leaves the string map's entry of the same
     * name alone.
     */
    default void setNumber(String name, float value) {
        getNumericAttributes().put(name, value);
    }

    /**
     * The fallback comes back only when no number was ever set for the name.
     */
    default float getNumber(String name, float fallback) {
        Float value = getNumericAttributes().get(name);
        return value != null ? value : fallback;
    }

    /**
     * Integer setters widen to float on the way in, and the int getters below cast back,
     * truncating toward zero: 2.7 gives 2.
     */
    default void setFlexDirection(int direction) {
        setNumber("flexDirection", direction);
    }

    default void setOrder(int order) {
        setNumber("order", order);
    }

    default void setFlexWrap(int wrap) {
        setNumber("flexWrap", wrap);
    }

    default void setJustifyContent(int justify) {
        setNumber("justifyContent", justify);
    }

    default void setAlignContent(int align) {
        setNumber("alignContent", align);
    }

    default void setAlignItems(int align) {
        setNumber("alignItems", align);
    }

    default void setAlignSelf(int align) {
        setNumber("alignSelf", align);
    }

    /**
     * This writes the same alignSelf entry as setAlignSelf.
     */
    default void setAlignment(int align) {
        setAlignSelf(align);
    }

    default void setFlexGrow(float grow) {
        setNumber("flexGrow", grow);
    }

    default void setFlexShrink(float shrink) {
        setNumber("flexShrink", shrink);
    }

    default void setFlexBasis(float basis) {
        setNumber("flexBasis", basis);
    }

    /**
     * This writes the float's text plus a percent sign, so 50 becomes 50.0%. A numeric flexBasis
     * set earlier stays in the other map.
     */
    default void setFlexBasisPercent(float percent) {
        getStringAttributes().put("flexBasis", percent + "%");
    }

    default void setFlexBasisAuto() {
        getStringAttributes().put("flexBasis", "auto");
    }

    default void setPositionType(int type) {
        setNumber("positionType", type);
    }

    default int getPositionType() {
        // With no value set this reads 1, while getZIndex reads 0.
        return (int) getNumber("positionType", 1);
    }

    default void setZIndex(int zIndex) {
        setNumber("zIndex", zIndex);
    }

    default int getZIndex() {
        return (int) getNumber("zIndex", 0);
    }

    default void setDisplay(int display) {
        setNumber("display", display);
    }

    default void setLeft(float left) {
        setNumber("left", left);
    }

    default void setTop(float top) {
        setNumber("top", top);
    }

    default void setRight(float right) {
        setNumber("right", right);
    }

    default void setBottom(float bottom) {
        setNumber("bottom", bottom);
    }

    /**
     * The text forms of the offsets use the same keys in the string map, so a node can hold both a
     * number and a text value for left.
     */
    default void setLeft(String left) {
        getStringAttributes().put("left", left);
    }

    default void setTop(String top) {
        getStringAttributes().put("top", top);
    }

    default void setRight(String right) {
        getStringAttributes().put("right", right);
    }

    default void setBottom(String bottom) {
        getStringAttributes().put("bottom", bottom);
    }

    default void setWidth(String width) {
        getStringAttributes().put("width", width);
    }

    default void setHeight(String height) {
        getStringAttributes().put("height", height);
    }

    default void setMinHeight(int height) {
        setNumber("minHeight", height);
    }

    default void setMarginLeft(String margin) {
        getStringAttributes().put("marginLeft", margin);
    }

    default void setMarginRight(String margin) {
        getStringAttributes().put("marginRight", margin);
    }

    default void setBorder(float width) {
        setNumber("border", width);
    }

    default void setBorderLeft(float width) {
        setNumber("borderLeft", width);
    }

    default void setBorderTop(float width) {
        setNumber("borderTop", width);
    }

    default void setBorderRight(float width) {
        setNumber("borderRight", width);
    }

    default void setBorderBottom(float width) {
        setNumber("borderBottom", width);
    }

    default void setHasShadow(boolean shadow) {
        // Stored in the numeric map as 1 or 0.
        setNumber("shadow", shadow ? 1 : 0);
    }

    // Borders go into padding: no flex engine lays out these nodes.
    default boolean isFlexLayout() {
        return false;
    }

    default boolean hasWidth() {
        // This counts a width from either map, and setWidth writes only the text form.
        return getStringAttributes().containsKey("width") || getNumericAttributes().containsKey("width");
    }

    default boolean hasFixedHeight() {
        // Only the numeric map counts, so a text height from setHeight does not.
        return getNumericAttributes().containsKey("height");
    }

    default int getFixedWidth() {
        // Reads the numeric width and gives -1 when there is none; getFixedHeight gives -2 in the
        // same case.
        return (int) getNumber("width", -1);
    }

    default int getFixedHeight() {
        return (int) getNumber("height", -2);
    }
}
