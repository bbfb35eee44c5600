/*
 * Immutable holder for one section of the agreement text, a title plus a body; the prefix flag
 * tells the list adapter to show the body without its title, and the two-argument constructor
 * leaves it false.
 */
package la.iok.hzsvn.lewin.smarthome.launch.model;

public class AgreementSubItem {

    private String title;

    private String content;

    private boolean prefix;

    public AgreementSubItem(String title, String content, boolean prefix) {
        this.title = title;
        this.content = content;
        this.prefix = prefix;
    }
    public AgreementSubItem(String title, String content) {
        this.title = title;
        this.content = content;
        this.prefix = false;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isPrefix() {
        return prefix;
    }
}
