/*
 * Applies flexbox style keys to the view's FlexNode and returns a copy of the style object holding
 * only the keys it did not handle. String values map to integer codes, and unknown strings fall
 * back to a default for each property. The flex shorthand is split into grow, shrink and basis.
 * flexFlow is split and sent back through applyFlexProperty as flexDirection and flexWrap.
 */
package com.dorrobex.layout.style;

import android.view.View;

import com.dorrobex.core.util.BackgroundLayer;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.yoga.mapper.FlexNode;

class FlexStyleResolver extends StyleHandler {

    public FlexStyleResolver(AppContext context) {
    	super(context);
    }

    private static int parseFlexDirection(final String stringValue) {
    	switch(stringValue) {
        case "row": return 0;
        case "row-reverse": return 1;
        case "column": return 2;
        case "column-reverse": return 3;
    	}
    	// Unknown strings give 0, the same code as row.
    	return 0;
    }
    
    private static void setFlexGrow(View view, float floatValue, FlexNode flexNode) {
    	flexNode.setFlexGrow(floatValue);
	}

    // Shorthand "flex": grow, shrink and basis; a basis of -2 stands for auto
    private static void applyFlex(View view, final String stringValue, FlexNode flexNode) {
    	float grow = 0.0f;
    	float shrink = 1.0f;
    	float top = -2.0f;
    	BackgroundLayer layer = ClassNameParser.parse(stringValue);
    	if(layer != null) {
    		BackgroundLayer[] layers = layer.getValues();
    		switch (layers.length) {
    		// No values: basis 0, with grow 0 and shrink 1 kept.
    		case 0:
    			top = 0.0f;
    			break;

    		case 1:
    			layer = layers[0];
        		// One value: type 1 sets grow with basis 0, so "flex: 2" gives grow 2, shrink 1,
        		// basis 0. Type 3 sets basis with grow 1. Type 2 sets shrink 0 when its int is
        		// -12, otherwise grow 1. Anything else gives basis 0.
        		if(1 == layer.getType()) {
        			top = 0.0f;
        			grow = layer.floatValue();
        		} else if(3 == layer.getType()) {
        			top = (float)layer.floatValue();
        			grow = 1.0f;
        		} else if(2 == layer.getType()) {
            		if(-12 == layer.intValue()) {
            			shrink = 0.0f;
            		} else {
            			grow = 1.0f;
            		}
        		} else {
            		top = 0.0f;
        		}
				break;
				
    		case 2:
    			// Two values: the first is grow. The second is shrink with basis 0 when it is type
    			// 1, otherwise it is the basis.
    			grow = (float)layers[0].floatValue();
    			layer = layers[1];
        		if(1 != layer.getType()) {
        			top = layer.floatValue();
        		} else {
    				top = 0.0f;
        			shrink = layer.floatValue();
        		}
				break;

    		default:
    			// Three or more values: the first three are grow, shrink and basis, and extras are
    			// ignored.
    			grow = (float)layers[0].floatValue();
    			shrink = (float)layers[1].floatValue();
    			top = (float)layers[2].floatValue();
    		}
    		// If parsing returns null, nothing is applied.
    		setFlexGrow(view, grow, flexNode);
    		setFlexShrink(view, shrink, flexNode);
    		setFlexBasis(view, top, flexNode);
    	}
    }
    
    private boolean applyFlexProperty(View view, String key, String value) {
    	FlexNode flexNode = getFlexNode(view);
    	switch(key) {
    	case "flexDirection":
    		flexNode.setFlexDirection(parseFlexDirection(value));
    		return true;
    	
    	case "order":
    		BackgroundLayer layer = parseValue(value);
    		if(layer != null) {
    			flexNode.setOrder(layer.intValue());
    		}
    		return true;
    	
    	case "flex":
    		applyFlex(view, value, flexNode);
    		return true;
    		
    	case "flexFlow":
    		String[] parts = ClassNameParser.splitValues(value);
    		if(parts == null || parts.length == 0) {
        		return true;
    		}
    		// Only the first two parts are used. Each is dispatched by calling this method again
    		// under its own key.
    		applyFlexProperty(view, "flexDirection", parts[0]);
    		if(parts.length > 1) {
	    		applyFlexProperty(view, "flexWrap", parts[1]);
    		}
    		return true;
    		
    	case "flexBasis":
    		// The parsed number goes through setFlexBasis, which picks absolute, percent or auto
    		// from its value.
    		layer = ClassNameParser.parseNumber(value);
			if(layer != null) {
				setFlexBasis(view, (float)layer.floatValue(), flexNode);
			}
    		return true;
    		
    	case "flexGrow":
    		layer = ClassNameParser.parseNumber(value);
			if(layer != null) {
				setFlexGrow(view, (float)layer.floatValue(), flexNode);
			}
			return true;
    		
    	case "flexShrink":
    		layer = ClassNameParser.parseNumber(value);
			if(layer != null) {
				setFlexShrink(view, (float)layer.floatValue(), flexNode);
			}
			return true;
    		
    	case "flexWrap":
    		flexNode.setFlexWrap(parseFlexWrap(value));
    		return true;
    		
    	case "justifyContent":
    		flexNode.setJustifyContent(parseJustifyContent(value));
    		return true;
    		
    	case "alignContent":
    		flexNode.setAlignContent(parseAlignContent(value));
    		return true;
    		
    	case "alignItems":
    		flexNode.setAlignItems(parseAlignItems(value));
    		return true;
    		
    	case "alignSelf":
    		flexNode.setAlignSelf(parseAlignSelf(value));
    		return true;
    	}
    	return false;
    }
    
    private static void setFlexShrink(View view, float floatValue, FlexNode flexNode) {
		flexNode.setFlexShrink(floatValue);
	}

	// Values above 1 are absolute, 0..1 a fraction, negative means auto
	private static void setFlexBasis(View view, float floatValue, FlexNode flexNode) {
		// Exactly 1 falls into the fraction branch: 1 becomes 100 percent and 0.5 becomes 50
		// percent, while 2 stays an absolute 2.
		if(floatValue > 1.0f){
			flexNode.setFlexBasis(floatValue);
		} else if(floatValue < 0.0f) {
			flexNode.setFlexBasisAuto();
		} else {
			flexNode.setFlexBasisPercent(floatValue * 100);
		}
	}

	private static int parseFlexWrap(final String stringValue) {
    	switch(stringValue) {
        case "nowrap": return 0;
        case "wrap": return 1;
        case "wrap-reverse": return 2;
    	}
    	return 0;
    }

    private static int parseJustifyContent(final String stringValue) {
    	switch(stringValue) {
        case "flex-start": return 0;
        case "flex-end": return 1;
        case "center": return 2;
        case "space-between": return 3;
        case "space-around": return 4;
    	}
    	return 0;
    }

    private static int parseAlignContent(final String stringValue) {
    	switch(stringValue) {
        case "flex-start": return 0;
        case "flex-end": return 1;
        case "center": return 2;
        case "space-between": return 3;
        case "space-around": return 4;
        case "stretch": return 5;
    	}
    	// Unknown values default to 5, the same code as stretch.
    	return 5;
    }

    private static int parseAlignItems(final String stringValue) {
    	switch(stringValue) {
        case "flex-start": return 0;
        case "flex-end": return 1;
        case "center": return 2;
        case "baseline": return 3;
        case "stretch": return 4;
    	}
    	// Unknown values default to 4, the same code as stretch.
    	return 4;
    }

    private static int parseAlignSelf(final String stringValue) {
    	switch(stringValue) {
        case "flex-start": return 0;
        case "flex-end": return 1;
        case "center": return 2;
        case "baseline": return 3;
        case "stretch": return 4;
        case "auto": return -1;
    	}
    	// Unknown values default to -1, the same code as auto.
    	return -1;
    }
	
	@Override
	public final ScriptObject resolve(View view, ScriptObject styleValue) {
		return resolveStyle(view, styleValue);
	}

	protected ScriptObject resolveStyle(View view, ScriptObject src) {
		ScriptObject result = src.copyShell();
		for(String key : src.keys()) {
			Object styleValue = src.get(key);
			// Null values are skipped and also left out of the result. Unhandled keys are copied
			// as they are.
			if(styleValue == null) {
				continue;
			}
			if(!applyFlexProperty(view, key, styleValue.toString())) {
				result.putValue(key, styleValue);
			}
		}
		return result;
	}

}
