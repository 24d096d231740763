package com.dorrobex.component.api;

// A console message of a page: text, source, line and Android log level.
public class TouchEvent {
    private final String name;
    private final String data;
    private final int line;
    private final int level;

    /**
     * ComponentHost passes the log message as name and the page as data.
     */
    public TouchEvent(String name, String data, int line, int level) {
        this.name = name;
        this.data = data;
        this.line = line;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public int getLine() {
        return line;
    }

    public int getLevel() {
        return level;
    }
}
