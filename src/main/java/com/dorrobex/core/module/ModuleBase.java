/*
 * Adapts ComponentRegistry's type, create, destroy and invoke hooks by sending each one down a
 * chain of overridable methods. Views are found through the view tree of the AppContext given at
 * construction.
 */
package com.dorrobex.core.module;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.operator.ComponentRegistry;
import com.dorrobex.runtime.script.InvokeContext;

// Base of the modules that make script objects without a view. Its subclasses name the same roles
// differently, so each role's names follow one another here down to the plain default.
public abstract class ModuleBase<T> extends ComponentRegistry<T> {
    private final AppContext context;

    public ModuleBase(AppContext context) {
        this.context = context;
    }

    public AppContext getContext() {
        return context;
    }

    @Override
    public String getType() {
        // Overriding getType directly skips getModuleName; with neither overridden, the type is
        // null.
        return getModuleName();
    }

    public String getModuleName() {
        return null;
    }

    @Override
    public Object create(String id, ScriptObject args) {
        // create passes to createContext and then to createBitmap, which returns null; overriding
        // any link cuts off the links after it.
        return createContext(id, args);
    }

    public Object createContext(String id, ScriptObject args) {
        return createBitmap(id, args);
    }

    public Object createBitmap(String id, ScriptObject args) {
        return null;
    }

    @Override
    public void destroy(Object object) {
        // destroy ends at release, which does nothing by default.
        disposeContext(object);
    }

    public void disposeContext(Object object) {
        release(object);
    }

    public void release(Object object) {
    }

    @Override
    public Object invoke(T object, String method, ScriptObject args, InvokeContext invokeContext) {
        // invoke returns null for every method name unless createImageBitmap is overridden.
        return createImageBitmap(object, method, args, invokeContext);
    }

    public Object createImageBitmap(T object, String method, ScriptObject args, InvokeContext invokeContext) {
        return null;
    }

    public <V> V findView(String id, Class<V> type) {
        return context.getViewTree().getView(id, type);
    }

    public <V> V getInstance(String id, Class<V> type) {
        // Does the same lookup as findView, by id and expected class.
        return findView(id, type);
    }
}
