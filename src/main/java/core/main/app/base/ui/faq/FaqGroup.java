package core.main.app.base.ui.faq;

import java.util.List;

/**
 * One FAQ entry: the question and its answers.
 */
public class FaqGroup {
    public String title;
    public List<String> answers;

    public FaqGroup(String title) {
        this.title = title;
    }
}
