/*
 * Orders AppItem objects by descending size, for example 500 before 200, with equal sizes tied at
 * 0; explicit comparisons avoid the overflow that subtracting two longs and casting to int could
 * cause.
 */
package app.cache.sort;

import app.model.AppItem;

import java.util.Comparator;

public class SizeComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {

        AppItem r1 = (AppItem) arg0;
        AppItem r2 = (AppItem) arg1;

        long sz1 = r1.getSize();
        long sz2 = r2.getSize();

        // largest first
        return sz1 == sz2 ? 0 : sz1 > sz2 ? -1 : 1;

    }
}
