package com.evdavex.common.view;

// A view that can scroll back to its top.
public interface TopScrollable {
    boolean scrollToTop();
}
