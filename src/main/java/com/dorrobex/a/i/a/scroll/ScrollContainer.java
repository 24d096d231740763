package com.dorrobex.a.i.a.scroll;

// a view whose children are placed in its scrolled content
interface ScrollContainer {
}
