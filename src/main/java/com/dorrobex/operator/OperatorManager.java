/*
 * Routes script calls on objects named by string ids to a per-type component registry. The values
 * store maps each id to its object, its type name and its event set, and the type lookup maps a
 * type name to its registry. An id must first go through createValue, which stores it; the get,
 * set, invoke and flag calls then resolve the id through requireOperator and throw if the id or
 * its type is unknown.
 */
package com.dorrobex.operator;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.runtime.script.ErrorUtils;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.runtime.script.InvokeContext;
import com.evdavex.log.Logger;

public class OperatorManager {
    private final AppContext app;
    private final DomQuery types;
    private final OperatorValues values;

    public OperatorManager(AppContext app) {
        this.app = app;
        this.types = app.getDomQuery();
        this.values = app.getValues();
    }

    /**
     * Returns null rather than throwing, so removeValue on an unknown id does nothing.
     */
    private ComponentRegistry findOperatorForId(String objectId) {
        String objectType = this.values.getType(objectId);
        if (objectType == null) {
            return null;
        }
        return findOperatorForType(objectType);
    }

    public final Object getValue(String objectId, String property) {
        ComponentRegistry operator = requireOperator(objectId);
        Object object = this.values.get(objectId);
        // The object's own resolver is asked first; a null result, including a property whose real
        // value is null, falls back to the registry's getProperty.
        OperatorResult resolver = operator.getResolver(object);
        Object retVal = null;
        if (resolver != null) {
            retVal = resolver.getProperty(object, property);
        }
        if (retVal == null) {
            return operator.getProperty(object, property);
        }
        return retVal;
    }

    public final Object createValue(String objectId, String type, Object args) {
        ComponentRegistry operator = findOperatorForType(type);
        if (operator == null) {
            // In debug builds the error is also sent to the reporter, on top of the log line.
            if (this.app.isDebug()) {
                this.app.getErrorReporter().report(ErrorUtils.create("create type not suport: " + type));
            }
            Logger.error("create type not suport: " + type, (Throwable) null);
            return null;
        }
        ScriptObject so = ScriptObject.wrap(args);
        Object object = operator.create(objectId, so);
        // When create returns null, nothing is stored and null is returned.
        if (object != null) {
            // Stored before onCreated and apply run, so the id already resolves to this object and
            // type during those calls.
            this.values.put(objectId, object, type);
            operator.onCreated(objectId, object);
            // The wrapped arguments go to apply only when isOk returns false; setValue uses the
            // same check.
            if (!so.isOk()) {
                operator.apply(object, so);
            }
        }
        return object;
    }

    public final Object invokeValue(String objectId, String operation, Object args, InvokeContext callback) {
        ScriptObject so = ScriptObject.wrap(args);
        return requireOperator(objectId).invoke(this.values.get(objectId), operation, so, callback);
    }

    public final void onDispose(Object value) {
    }

    public final void removeValue(String objectId) {
        ComponentRegistry operator = findOperatorForId(objectId);
        if (operator != null) {
            // The registry destroys the object before its entry is removed from the values store.
            operator.destroy(this.values.get(objectId));
            this.values.remove(objectId);
        }
    }

    public final void setValue(String objectId, Object args) {
        ScriptObject so = ScriptObject.wrap(args);
        ComponentRegistry operator = requireOperator(objectId);
        Object object = this.values.get(objectId);
        if (!so.isOk()) {
            operator.apply(object, so);
        }
    }

    public final void setFlag(String objectId, String key, boolean value) {
        ComponentRegistry operator = requireOperator(objectId);
        EventDispatcher dispatcher = this.values.getEvents(objectId);
        // The id's event set is updated first, then the registry is told so it can change the
        // object itself.
        if (value) {
            dispatcher.add(key);
        } else {
            dispatcher.remove(key);
        }
        operator.setEvent(objectId, this.values.get(objectId), key, value);
    }

    /**
     * An id with no stored type throws the "with id" error; an id whose type has no registry
     * throws the "for object type" error.
     */
    ComponentRegistry requireOperator(String objectId) {
        String objectType = this.values.getType(objectId);
        if (objectType == null) {
            throw new RuntimeException("Could not find operator with id \"" + objectId + "\"");
        }
        ComponentRegistry operator = findOperatorForType(objectType);
        if (operator != null) {
            return operator;
        }
        throw new RuntimeException("Could not find operator for object type \"" + objectType + "\"");
    }

    ComponentRegistry findOperatorForType(String type) {
        return this.types.get(type);
    }
}
