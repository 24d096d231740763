/*
 * Walks a view tree depth-first, each parent before its children. Each view of the visitor's type
 * is cast to that type and passed to visit.
 */
package com.dorrobex.core.traversal;

import android.view.View;
import android.view.ViewGroup;

// Visits a view and all its descendants of the visitor's type.
public class ViewTraverser {

    public static <T> void traverse(View view, ViewVisitor<T> visitor) {
        if (visitor.type.isInstance(view)) {
            visitor.onView(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children go in index order, and each child's whole subtree is finished before the
            // next child.
            for (int i = 0; i < group.getChildCount(); i++) {
                traverse(group.getChildAt(i), visitor);
            }
        }
    }

    public static abstract class ViewVisitor<T> {
        final Class<T> type;

        public ViewVisitor(Class<T> type) {
            this.type = type;
        }

        public void visit(T item) {
        }

        public void onView(View view) {
            // The cast cannot fail here, because traverse calls onView only after isInstance has
            // passed.
            visit(type.cast(view));
        }
    }
}
