// Stand-in for the stickyheaders library (a list layout library): see StickyLayoutManager.
package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

public interface StickyHeaderHandler {
    /** The items the adapter shows, in order; those that implement StickyHeader are headers. */
    List<?> getAdapterData();
}
