/*
 * Turns integer codes into the layout library's enum constants, one static method per property,
 * and turns a position type back into its code. Each method switches on the code and sends any
 * code it does not list to a fixed fallback, so out-of-range input returns a constant instead of
 * throwing. The numbering belongs to each method: code 3 is BASELINE in toAlignItems but
 * SPACE_BETWEEN in toAlignContent. The last two methods pass string parsing to YogaValue.parse.
 */
package com.dorrobex.yoga.mapper;

import com.dorrobex.third.yoga.YogaAlign;
import com.dorrobex.third.yoga.YogaDisplay;
import com.dorrobex.third.yoga.YogaEdge;
import com.dorrobex.third.yoga.YogaFlexDirection;
import com.dorrobex.third.yoga.YogaJustify;
import com.dorrobex.third.yoga.YogaOverflow;
import com.dorrobex.third.yoga.YogaPositionType;
import com.dorrobex.third.yoga.YogaValue;
import com.dorrobex.third.yoga.YogaWrap;

public class YogaEnumMapper {

    /**
     * Codes 0 to 3 give the four directions in the order shown; any other code, such as 4 or -1,
     * gives COLUMN, the same as 2.
     */
    public static YogaFlexDirection toFlexDirection(int flexDirection) {
        switch (flexDirection) {
            case 0:
                return YogaFlexDirection.ROW;
            case 1:
                return YogaFlexDirection.ROW_REVERSE;
            case 2:
                return YogaFlexDirection.COLUMN;
            case 3:
                return YogaFlexDirection.COLUMN_REVERSE;
            default:
                return YogaFlexDirection.COLUMN;
        }
    }

    /**
     * Code 0 and every code other than 1 and 2 give NO_WRAP.
     */
    public static YogaWrap toWrap(int wrap) {
        switch (wrap) {
            case 1:
                return YogaWrap.WRAP;
            case 2:
                return YogaWrap.WRAP_REVERSE;
            default:
                return YogaWrap.NO_WRAP;
        }
    }

    /**
     * Codes 0 to 7 name single edges or axis pairs; any other code, for example 8 or -1, gives
     * ALL.
     */
    public static YogaEdge toEdge(int edge) {
        switch (edge) {
            case 0:
                return YogaEdge.LEFT;
            case 1:
                return YogaEdge.TOP;
            case 2:
                return YogaEdge.RIGHT;
            case 3:
                return YogaEdge.BOTTOM;
            case 4:
                return YogaEdge.START;
            case 5:
                return YogaEdge.END;
            case 6:
                return YogaEdge.HORIZONTAL;
            case 7:
                return YogaEdge.VERTICAL;
            default:
                return YogaEdge.ALL;
        }
    }

    /**
     * Codes 0 to 5 follow the constant order shown; anything else gives FLEX_START, the same as
     * code 0.
     */
    public static YogaAlign toAlignItems(int alignItems) {
        switch (alignItems) {
            case 0:
                return YogaAlign.FLEX_START;
            case 1:
                return YogaAlign.FLEX_END;
            case 2:
                return YogaAlign.CENTER;
            case 3:
                return YogaAlign.BASELINE;
            case 4:
                return YogaAlign.STRETCH;
            case 5:
                return YogaAlign.AUTO;
            default:
                return YogaAlign.FLEX_START;
        }
    }

    /**
     * Here -1, not 5, selects AUTO, and code 3 shares the default label, so 3 and any unlisted
     * code return FLEX_START.
     */
    public static final YogaAlign toAlignSelf(int alignSelf) {
        switch (alignSelf) {
            case 0:
                return YogaAlign.FLEX_START;
            case 1:
                return YogaAlign.FLEX_END;
            case 2:
                return YogaAlign.CENTER;
            case 3:
            default:
                return YogaAlign.FLEX_START;
            case 4:
                return YogaAlign.STRETCH;
            case -1:
                return YogaAlign.AUTO;
        }
    }

    /**
     * Code 0 has no case of its own and reaches the default FLEX_START, as does any code above 6,
     * so FLEX_END starts at 1 in this numbering.
     */
    public static YogaAlign toAlignContent(int alignContent) {
        switch (alignContent) {
            case 1:
                return YogaAlign.FLEX_END;
            case 2:
                return YogaAlign.CENTER;
            case 3:
                return YogaAlign.SPACE_BETWEEN;
            case 4:
                return YogaAlign.SPACE_AROUND;
            case 5:
                return YogaAlign.STRETCH;
            case 6:
                return YogaAlign.AUTO;
            default:
                return YogaAlign.FLEX_START;
        }
    }

    /**
     * Codes 0 to 5 map to the six justify modes; any other code falls back to FLEX_START.
     */
    public static YogaJustify toJustify(int justifyContent) {
        switch (justifyContent) {
            case 0:
                return YogaJustify.FLEX_START;
            case 1:
                return YogaJustify.FLEX_END;
            case 2:
                return YogaJustify.CENTER;
            case 3:
                return YogaJustify.SPACE_BETWEEN;
            case 4:
                return YogaJustify.SPACE_AROUND;
            case 5:
                return YogaJustify.SPACE_EVENLY;
            default:
                return YogaJustify.FLEX_START;
        }
    }

    /**
     * Unknown codes give VISIBLE, the same as 0.
     */
    public static final YogaOverflow toOverflow(int overflow) {
        switch (overflow) {
            case 0:
                return YogaOverflow.VISIBLE;
            case 1:
                return YogaOverflow.HIDDEN;
            case 2:
                return YogaOverflow.SCROLL;
            default:
                return YogaOverflow.VISIBLE;
        }
    }

    /**
     * Only code 1 gives NONE; every other code gives FLEX.
     */
    public static final YogaDisplay toDisplay(int display) {
        switch (display) {
            case 0:
                return YogaDisplay.FLEX;
            case 1:
                return YogaDisplay.NONE;
            default:
                return YogaDisplay.FLEX;
        }
    }
	
	/**
	 * 0 gives STATIC and 2 gives ABSOLUTE; the second test holds for 1 and for any code except 2,
	 * so 7 or -1 also return RELATIVE.
	 */
	public static final YogaPositionType toPositionType(int positionType) {
	    if (positionType == 0) {
	        return YogaPositionType.STATIC;
	    }
	    if (positionType == 1 || positionType != 2) {
	        return YogaPositionType.RELATIVE;
	    }
	    return YogaPositionType.ABSOLUTE;
	}
	
	/**
	 * Inverse of toPositionType for its three constants, so a round trip keeps 0, 1 and 2; a null
	 * argument makes the enum switch throw NullPointerException.
	 */
	public static final int positionTypeCode(YogaPositionType positionType) {
	    switch (positionType) {
	        case STATIC:
	            return 0;
	        case RELATIVE:
	            return 1;
	        case ABSOLUTE:
	            return 2;
	        default:
	            return 1;
	    }
	}
	
	public static YogaValue parseYogaValue(String jsonValue) {
	    return YogaValue.parse(jsonValue);
	}
	
	/**
	 * Returns only the numeric value field of the parsed result, so any other information that
	 * result holds is dropped.
	 */
	public static float parseFloat(String json) {
	    return parseYogaValue(json).value;
	}

}
