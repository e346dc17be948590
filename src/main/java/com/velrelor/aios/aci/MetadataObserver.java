/*
 * Reports metadata changes: all at once, by index, by a range starting at first, or as a new
 * record.
 */
package com.velrelor.aios.aci;

public interface MetadataObserver {
    
    void onMetadataChanged();

    void onMetadataIdChanged(int index);

    void onMetadataRangeChanged(int first, int noOfItems);

    void onMetadataUpdated(Metadata metadata);
}
