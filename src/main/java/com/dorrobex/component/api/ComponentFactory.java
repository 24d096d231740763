package com.dorrobex.component.api;

// What the shell gives a page host: its frames, frame groups and the page objects of the app.
public abstract class ComponentFactory {
    public abstract PageComponent createPage(PageRequest config);

    public abstract ViewComponent createGroup(PageRequest config);

    public abstract Object invokeWithIndex(int index, PageRequest params);

    public abstract Object invokeWithScope(String scope, String action, PageRequest params);

    public abstract Object getByIndex(int index);

    public abstract Object getByName(String name);

    public abstract void notifyChange(String name, String type);

    public abstract void putValue(String name, Object value, boolean deep);

    public abstract Object getValue(String frame, String key);

    /**
     * The code is used as the index.
     */
    public Object invoke(int code, PageRequest params) {
        return invokeWithIndex(code, params);
    }
}
