package videomedia.weddingphotovideo.parser;

import java.util.ArrayList;

import videomedia.weddingphotovideo.model.TabList;

/**
 * Receives the list of TabList items produced by the parser.
 */
public interface TabAppListJSONParser$TabListListener {
    void OnTabListReceived(ArrayList<TabList> tabAppLists);
}
