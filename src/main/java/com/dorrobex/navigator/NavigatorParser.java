/*
 * Copies navigator attributes from a script object onto a Navigator component. applyAttributes
 * walks the object's keys once and hands each recognized key to a private apply method. That
 * method reads the same key back out of the object with a typed getter and passes the result to
 * the matching setter. Strings pass through unchanged, delta and the two hover times are unboxed
 * to primitives, and hover-stop-propagation goes through BooleanParser. Reads are left entirely to
 * the base handler.
 */
package com.dorrobex.navigator;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.evdavex.common.convert.BooleanParser;

import java.util.Iterator;

public class NavigatorParser extends AttrHandler<Navigator> {

    public NavigatorParser(AppContext host) {
        super(host);
    }

    private void applyTarget(Navigator target, ScriptObject attrs) {
        target.setTarget(attrs.getString("target"));
    }

    private void applyUrl(Navigator target, ScriptObject attrs) {
        target.setUrl(attrs.getString("url"));
    }

    private void applyOpenType(Navigator target, ScriptObject attrs) {
        target.setOpenType(attrs.getString("open-type"));
    }

    /**
     * delta is read as an Integer and unboxed, so the setter receives a plain int.
     */
    private void applyDelta(Navigator target, ScriptObject attrs) {
        target.setDelta(attrs.getInteger("delta").intValue());
    }

    private void applyAppId(Navigator target, ScriptObject attrs) {
        target.setAppId(attrs.getString("app-id"));
    }

    private void applyPath(Navigator target, ScriptObject attrs) {
        target.setPath(attrs.getString("path"));
    }

    private void applyExtraData(Navigator target, ScriptObject attrs) {
        target.setExtraData(attrs.getString("extra-data"));
    }

    private void applyVersion(Navigator target, ScriptObject attrs) {
        target.setVersion(attrs.getString("version"));
    }

    private void applyShortLink(Navigator target, ScriptObject attrs) {
        target.setShortLink(attrs.getString("short-link"));
    }

    private void applyHoverClass(Navigator target, ScriptObject attrs) {
        target.setHoverClass(attrs.getString("hover-class"));
    }

    /**
     * The raw value, not a string, is handed to BooleanParser, so the attribute may arrive as any
     * value that parser accepts.
     */
    private void applyHoverStopPropagation(Navigator target, ScriptObject attrs) {
        target.setHoverStopPropagation(BooleanParser.toBoolean(attrs.getValue("hover-stop-propagation")));
    }

    /**
     * Read as a Long and unboxed; hover-stay-time below follows the same path.
     */
    private void applyHoverStartTime(Navigator target, ScriptObject attrs) {
        target.setHoverStartTime(attrs.getLong("hover-start-time").longValue());
    }

    private void applyHoverStayTime(Navigator target, ScriptObject attrs) {
        target.setHoverStayTime(attrs.getLong("hover-stay-time").longValue());
    }

    /**
     * Adds no navigator-specific properties: every lookup returns whatever the base handler
     * yields.
     */
    @Override
    public Object getAttribute(Navigator target, String propertyName) {
        Object v = super.getAttribute(target, propertyName);
        return v;
    }

    /**
     * Handles exactly the thirteen keys listed in the switch, and any other key matches no case
     * and is ignored. The base class's applyAttributes is not called here. Keys are applied in the
     * order the object's key set iterates, with one setter call per key.
     */
    @Override
    public void applyAttributes(Navigator target, ScriptObject attrs) {
        Iterator<String> iterator = attrs.keys().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Each branch passes the whole attribute object, not the value, so the apply method
            // fetches the value itself by the same key.
            switch (key) {
                case "target":
                    this.applyTarget(target, attrs);
                    break;
                case "url":
                    this.applyUrl(target, attrs);
                    break;
                case "open-type":
                    this.applyOpenType(target, attrs);
                    break;
                case "delta":
                    this.applyDelta(target, attrs);
                    break;
                case "app-id":
                    this.applyAppId(target, attrs);
                    break;
                case "path":
                    this.applyPath(target, attrs);
                    break;
                case "extra-data":
                    this.applyExtraData(target, attrs);
                    break;
                case "version":
                    this.applyVersion(target, attrs);
                    break;
                case "short-link":
                    this.applyShortLink(target, attrs);
                    break;
                case "hover-class":
                    this.applyHoverClass(target, attrs);
                    break;
                case "hover-stop-propagation":
                    this.applyHoverStopPropagation(target, attrs);
                    break;
                case "hover-start-time":
                    this.applyHoverStartTime(target, attrs);
                    break;
                case "hover-stay-time":
                    this.applyHoverStayTime(target, attrs);
            }
        }

    }
}
