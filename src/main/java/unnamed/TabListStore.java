package unnamed;

import java.util.ArrayList;

import videomedia.weddingphotovideo.model.TabList;

/**
 * The tab list that WeddingTabActivity received last.
 */
public class TabListStore {
    public static ArrayList<TabList> tabLists;
}
