// Stand-in for the stickyheaders library (a list layout library that no registry here serves): an
// item of the adapter data that implements this is a header. See StickyLayoutManager.
package com.brandongogetap.stickyheaders.exposed;

public interface StickyHeader {
}
