/*
 * Orders UsageItem objects by label using String.compareTo, so ordering is case-sensitive and
 * uppercase letters sort before lowercase; any other element type throws ClassCastException.
 */
package app.cache.sort;

import app.model.UsageItem;

import java.util.Comparator;

public class LabelComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {

        UsageItem r1 = (UsageItem) arg0;
        UsageItem r2 = (UsageItem) arg1;

        return r1.getLabel().compareTo(r2.getLabel());
    }

}
