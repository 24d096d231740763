/*
 * Turns a script node description (type, id, attributes, events, children) into Android views and
 * later pushes data into them. buildViewTree recursively calls createView, which asks the registry
 * for the type's handler, tags the view with a generated id and applies static attributes. It also
 * records "$bind" attributes in a BindingMap stored as a view tag. bindData then walks the tree,
 * either fetching template data for a BindableView root or resolving each recorded binding against
 * the data. Per-view state lives in view tags: the generated id, the BindingMap, an index and a
 * lazily created ViewIdHolder.
 */
package com.dorrobex.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.focus.ScriptSpec;
import com.dorrobex.a.i.a.g.BindableView;
import com.dorrobex.runtime.script.ErrorUtils;
import com.dorrobex.core.model.ViewModel;
import com.dorrobex.operator.ComponentRegistry;
import com.youmi.app.R;

import java.util.List;

public class ViewBuilder {

    /**
     * Length of the "$bind" prefix, which is 5; createView uses it to cut the prefix and one
     * separator character off a bind expression.
     */
    static final int bindPrefixLength = "$bind".length();

    /**
     * Shared by all callers across builds; generateId increments it before use, so the first
     * suffix is 1.
     */
    static int tmpIdCounter;

    /**
     * Returns null for text nodes, for unknown types and when the handler yields no view,
     * reporting an error in the last two cases. The id is assigned and the view attached to the
     * handler before any attributes, so handlers see a tagged view. Static attributes are then
     * applied in one batch, and events are bound last.
     */
    private static View createView(final AppContext context, final ScriptObject node) {
        if (node == null) {
            return null;
        }
        String type = node.getString("type");
        // 处理文本节点
        if (isTextNode(type)) {
            return null;
        }
        ComponentRegistry op = lookupHandler(context, type);
        if (op == null) {
            context.getErrorReporter().report(ErrorUtils.newError("Component create a not suport type: " + type));
            return null;
        }
        String id = node.getString("id");
        View view = (View) op.create(id, node);
        if (view == null) {
            context.getErrorReporter().report(ErrorUtils.newError("Component create failed: " + type));
            return null;
        }
        assignId(view, id);
        op.attach(id, view);
        // attributes
        ScriptObject attributes = getAttributes(node);
        if (attributes != null && !attributes.isOk()) {
            ScriptObject staticAttrs = new ScriptObject();
            for (String key : attributes.keys()) {
                Object value = attributes.get(key);
                if (value == null) {
                    continue;
                }
                String strv = value.toString();
                if (isBindExpression(strv)) {
                    BindingMap bindings = getBindings(view);
                    if (bindings == null) {
                        bindings = new BindingMap(type);
                        setBindings(view, bindings);
                    }
                    // Skips the prefix plus one separator. For example, "$bind.user.name" has
                    // length 15, which is greater than 5, so the path starts at index 6 and gives
                    // "user.name". A bare "$bind" starts at 5 and yields "", which bindAttribute
                    // treats as binding the whole data object.
                    int startPos = strv.length() > bindPrefixLength ? bindPrefixLength + 1
                            : strv.length();
                    // "strv == $bind" means bind self data
                    bindings.put(key, strv.substring(startPos));
                } else {
                    staticAttrs.putValue(key, value);
                }
            }
            op.applyAttributes(view, staticAttrs);
        }
        List<String> events = node.getList("events", String.class);
        if (events != null && events.size() > 0) {
            for (String ev : events) {
                op.bindEvent(id, view, ev, true);
            }
        }
        return view;
    }

    /**
     * With root null, the top view itself must be a BindableView, or the whole build returns null.
     * That root is passed down so that each built descendant is both added to its parent and
     * registered on the root through addChild. Children whose view cannot be created are dropped
     * without a report, and any node with children has its view cast to ViewGroup.
     */
    public static View buildViewTree(final AppContext context, BindableView root,
                                     final ScriptObject node) {
        if (node == null) {
            return null;
        }
        View v = createView(context, node);
        if (v == null) {
            return null;
        }
        if (root == null) {
            if (v instanceof BindableView) {
                root = (BindableView) v;
            } else {
                return null;
            }
        }
        // children
        List<ScriptObject> children = node.getList("children", ScriptObject.class);
        if (children != null) {
            for (ScriptObject child : children) {
                View cv = buildViewTree(context, root, child);
                if (cv != null) {
                    ((ViewGroup) v).addView(cv);
                    root.addChild(cv);
                }
            }
        }
        return v;
    }

    public static ScriptObject getAttributes(final ScriptObject node) {
        return node != null ? node.getObject("attributes") : null;
    }

    public static ComponentRegistry lookupHandler(final AppContext context, String type) {
        return context.getRegistries().find(type);
    }

    /**
     * Returns null only when both arrays are null or empty; an empty array is never set on the
     * spec.
     */
    public static ScriptSpec buildSpec(String[] methods, String[] properties) {
        if ((methods == null || methods.length == 0)
                && (properties == null || properties.length == 0)) {
            return null;
        }
        ScriptSpec spec = new ScriptSpec();
        if (methods != null && methods.length > 0) {
            spec.setMethods(methods);
        }
        if (properties != null && properties.length > 0) {
            spec.setProperties(properties);
        }
        return spec;
    }

    public static String getViewId(final View view) {
        return getViewInfo(view).getId();
    }

    public static String buildScript(String[] m) {
        return buildScriptObject(m, null);
    }

    public static void setIndex(final View view, int idx) {
        view.setTag(R.id.index, idx);
    }

    public static void setAttributes(final View view, final ScriptObject node) {
        ScriptObject attributes = getAttributes(node);
        if (attributes == null) {
            return;
        }
        getViewInfo(view).setAttributes(attributes);
    }

    /**
     * getBindings reads this map back using the same tag key.
     */
    public static void setBindings(final View view, final BindingMap bindings) {
        view.setTag(R.dimen.notification_small_icon_size_as_large, bindings);
    }

    public static void setViewType(final View view, final String type) {
        getViewInfo(view).setViewType(type);
    }

    public static void setAttribute(final View view, final String key, final Object value) {
        getViewInfo(view).setAttribute(key, value);
    }

    /**
     * Works in two modes. For a BindableView, its bind key and the data (converted to a Map if it
     * is a ScriptObject) go to the engine, whose result maps child view ids to attribute objects.
     * Each child found by root.findView then gets those attributes applied through the handler of
     * its recorded binding type, and no recursion follows. Any other view resolves its own
     * bindings against the data and then recurses into every child with the same data and index.
     * An engine failure is reported and leaves nothing applied.
     */
    public static void bindData(final AppContext context, final View view, Object data,
                                int index) {
        if (view instanceof BindableView) {
            BindableView root = (BindableView) view;
            String bindKey = root.getBindKey();
            if (bindKey == null) {
                return;
            }
            if (data instanceof ScriptObject) {
                data = ScriptObject.toMap((ScriptObject) data);
            }
            Object o = null;
            try {
                o = context.getEngine().getTemplateData(bindKey, data, index);
            } catch (Exception e) {
                context.getErrorReporter()
                        .reportError(
                                ErrorUtils.newError(e, "bind cell data error."));
            }
            if (o != null) {
                ScriptObject rs = ScriptObject.wrap(o);
                Iterable<String> id = rs.keys();
                for (String v : id) {
                    View cv = root.findView(v);
                    if (cv != null) {
                        Object i = rs.getObject(v);
                        applyAttributesTo(context, cv,
                                getBindings(cv).getType(), (ScriptObject) i);
                    }
                }
            }
            return;
        }
        BindingMap bindings = getBindings(view);
        if (bindings != null) {
            for (String key : bindings.keySet()) {
                String bindExp = bindings.get(key);
                bindAttribute(context, view, bindings.getType(), key, bindExp, data);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                bindData(context, vg.getChildAt(i), data, index);
            }
        }
    }

    private static void applyAttributesTo(final AppContext context, final View view,
                                          final String type, final ScriptObject attributes) {
        if (attributes == null) {
            return;
        }
        ComponentRegistry cr = lookupHandler(context, type);
        cr.applyAttributes(view, attributes);
    }

    /**
     * A non-empty bindExp is a path looked up in a ScriptObject; for any other data type the value
     * becomes null and the attribute is skipped. An empty bindExp binds the data itself: key
     * "text" with data "hi" applies {text: "hi"} through the type's handler.
     */
    private static void bindAttribute(AppContext context, View view, String type, String key,
                                      String bindExp, Object data) {
        if (!TextUtils.isEmpty(bindExp)) {
            if (data instanceof ScriptObject) {
                data = ((ScriptObject) data).getByPath(bindExp);
            } else {
                data = null;
            }
        }
        if (data == null) {
            return;
        }
        ScriptObject rs = ScriptObject.of(key, data);
        lookupHandler(context, type).applyAttributes(view, rs);
    }

    /**
     * This is a plain prefix test, so any string starting with "$bind" qualifies, "$binding"
     * included.
     */
    public static boolean isBindExpression(String value) {
        return value != null && value.startsWith("$bind");
    }

    public static String getViewType(final View view) {
        return getViewInfo(view).getViewType();
    }

    /**
     * Builds JavaScript object-literal source in which each method becomes a function that
     * forwards its name and first two arguments to callMethod, and each property becomes a getter
     * that does the same. For methods {"play","stop"} and no properties, the result is
     * ({play:function(){this.callMethod('play', arguments[0],
     * arguments[1]);},stop:function(){...}}). When both arrays are null or empty it returns "{}"
     * without parentheses.
     */
    public static String buildScriptObject(final String[] methods, final String[] properties) {
        if ((methods == null || methods.length == 0)
                && (properties == null || properties.length == 0)) {
            return "{}";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("({");
        int mlen = methods == null ? 0 : methods.length;
        for (int i = 0; i < mlen; i += 1) {
            String m = methods[i];
            sb.append(m
                    + ":function(){this.callMethod('"
                    + m
                    + "', arguments[0], arguments[1]);}"
            );
            if (i != mlen - 1) {
                sb.append(",");
            }
        }
        int plen = properties == null ? 0 : properties.length;
        for (int i = 0; i < plen; i += 1) {
            String n = properties[i];
            sb.append("get "
                    + n
                    + "(){return this.callMethod('"
                    + n
                    + "', arguments[0], arguments[1]);}"
            );
            if (i != plen - 1) {
                sb.append(",");
            }
        }
        sb.append("})");
        return sb.toString();
    }

    public static void removeAttribute(final View view, final String key) {
        getViewInfo(view).removeAttribute(key);
    }

    /**
     * Only the exact type "#text" counts, and createView builds no view for such nodes.
     */
    public static boolean isTextNode(final String type) {
        return type != null && "#text".equals(type);
    }

    /**
     * Creates and stores a holder on first access, so later calls on the same view return that
     * same object.
     */
    public static ViewIdHolder getViewInfo(View view) {
        ViewIdHolder tag = (ViewIdHolder) (view.getTag(R.dimen.notification_subtext_size));
        if (tag == null) {
            tag = new ViewIdHolder();
            view.setTag(R.dimen.notification_subtext_size, tag);
        }
        return tag;
    }

    /**
     * Returns the text before the first underscore, reversing generateId: "title_t_1" gives
     * "title". An id that itself contains '_' yields only its first segment.
     */
    public static String getPrefix(String viewId) {
        return viewId.substring(0, viewId.indexOf('_'));
    }

    /**
     * The generated string is kept as a tag for getStoredId, and its hashCode becomes the Android
     * view id. For example, id "title" becomes "title_t_1", and the view gets
     * setId("title_t_1".hashCode()). A null id becomes "null_t_N" through string concatenation.
     */
    public static void assignId(final View view, final String id) {
        String real = generateId(id);
        view.setTag(R.dimen.notification_top_pad_large_text, real);
        view.setId(real.hashCode());
    }

    /**
     * Reads the tag directly rather than through getViewInfo, so a view with no holder yet returns
     * null and no holder is created.
     */
    public static ViewModel getViewModel(final View view) {
        ViewIdHolder info = (ViewIdHolder) view.getTag(R.dimen.notification_subtext_size);
        if (info != null) {
            return info.getViewModel();
        }
        return null;
    }

    // appends a running counter so that every generated id is unique
    private static String generateId(String prefix) {
        tmpIdCounter = tmpIdCounter + 1;
        return prefix + "_t_" + tmpIdCounter;
    }

    public static boolean hasAttribute(final View view, final String name) {
        ViewIdHolder holder = getViewInfo(view);
        return holder != null && holder.hasAttribute(name);
    }

    public static BindingMap getBindings(final View view) {
        return (BindingMap) view.getTag(R.dimen.notification_small_icon_size_as_large);
    }

    public static String getStoredId(View view) {
        return (String) view.getTag(R.dimen.notification_top_pad_large_text);
    }

    /**
     * Returns null when setIndex was never called for this view.
     */
    public static Integer getIndex(final View view) {
        return (Integer) view.getTag(R.id.index);
    }

}
