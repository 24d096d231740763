package com.dorrobex.core.component.focus;

import java.util.HashMap;

// The values of a form's fields by name, as a submit event sends them.
public class FormValues extends HashMap<String, Object> {
}
