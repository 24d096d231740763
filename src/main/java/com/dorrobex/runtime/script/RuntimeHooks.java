package com.dorrobex.runtime.script;

import java.util.ArrayList;
import java.util.List;

// Things to close together with the runtime.
public class RuntimeHooks {
    private final List<AutoCloseable> resources = new ArrayList<>();

    public static RuntimeHooks create() {
        return new RuntimeHooks();
    }

    public void add(AutoCloseable resource) {
        resources.add(resource);
    }

    public void close() {
        for (AutoCloseable resource : resources) {
            try {
                resource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        resources.clear();
    }
}
