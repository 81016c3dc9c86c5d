/*
 * Holds a title value and a text value as ints. Both are mutable through setters.
 */
package ru.elbevik.app.torravo.model;

public class ErrorMessage {

    private int text;
    private int title;

    /**
     * The title comes first here, the reverse of the field order.
     */
    public ErrorMessage(int title, int text) {
        this.title = title;
        this.text = text;
    }

    public int getText() {
        return text;
    }

    public int getTitle() {
        return title;
    }

    public void setText(int text) {
        this.text = text;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
