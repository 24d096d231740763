package com.dorrobex.core.component.support;

import java.util.HashMap;

// The measures of a text, as measureText gives them to the script.
public class TextMetrics extends HashMap<String, Object> {
}
