/*
 * Declares adding text to a console and showing it.
 */
package melvara;

public interface Melvara {
    public void addConsoleText(String consoleText);
    public void displayConsole();
}
