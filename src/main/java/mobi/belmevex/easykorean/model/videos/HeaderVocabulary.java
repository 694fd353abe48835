/*
 * Groups one lyric line with the words found in it for a two-level list. The header reports item
 * type 0, and its words (Listword, type 1) are appended, in call order, to a list it owns;
 * expanded starts as true.
 */
package mobi.belmevex.easykorean.model.videos;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A lyric line heading its words in the vocabulary list; collapsed, its words are hidden.
 */
public class HeaderVocabulary implements MultiItemEntity {
    public static final int TYPE = 0;

    private final String sentence;
    private final List<ListWordObject.Listword> subItems = new ArrayList<>();
    private boolean expanded = true;

    public HeaderVocabulary(String sentence) {
        this.sentence = sentence;
    }

    public void addSubItem(ListWordObject.Listword word) {
        subItems.add(word);
    }

    public String getSentence() {
        return sentence;
    }

    /**
     * Returns the live list, so any change a caller makes shows in the header.
     */
    public List<ListWordObject.Listword> getSubItems() {
        return subItems;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
