package videomedia.weddingphotovideo.parser;

import java.util.ArrayList;

import videomedia.weddingphotovideo.model.TabList;

public class TabAppListJSONParser {

    /**
     * Receives the list of TabList items produced by the parser.
     */
    public interface TabListListener {
        void OnTabListReceived(ArrayList<TabList> tabAppLists);
    }
}
