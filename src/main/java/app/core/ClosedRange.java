/*
 * Range with comparable start and end bounds, both ends included.
 */
package app.core;

public interface ClosedRange {
   Comparable getStart();

   Comparable getEndInclusive();
}
