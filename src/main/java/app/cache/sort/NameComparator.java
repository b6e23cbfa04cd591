/*
 * Orders AppItem objects by label with case-sensitive String.compareTo; any other element type
 * throws ClassCastException.
 */
package app.cache.sort;

import app.model.AppItem;

import java.util.Comparator;

public class NameComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {

        AppItem r1 = (AppItem) arg0;
        AppItem r2 = (AppItem) arg1;

        return r1.getLabel().compareTo(r2.getLabel());
    }

}
